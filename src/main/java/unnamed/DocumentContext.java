/*
 * Holds a document and a charset, with the charset starting as
 * DefaultCharsets.getDefaultCharset(). Disposing releases the document only when one is set.
 */
package unnamed;

import java.nio.charset.Charset;

public class DocumentContext implements Disposable {
	
	public DefaultCharsets document;
	public Charset charset = DefaultCharsets.getDefaultCharset();
	
	public Charset getCharset() {
		return this.charset;
	}
	
	public DefaultCharsets getDocument() {
		return this.document;
	}
	
	@Override
	public void dispose() {
		if (this.document != null) {
			this.document.release();
		}
	}
}
