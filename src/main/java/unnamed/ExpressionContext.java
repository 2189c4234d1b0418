/*
 * Holds what is known about an expression shown in the debug viewer. Each constructor fills a
 * different subset of fields, so getters return null for the rest. resolveName picks the best
 * available label, and clearTitle is the only mutator.
 */
package unnamed;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;

public class ExpressionContext {
  private DebugNodeController host;
  private ArrayValue source;
  private Value value;
  private Type type;
  private String title;
  private String subtitle;
  private Scope scope;
  private String sourceName;
  private String text;
  private Document document;
  private String name;
  /**
   * Set only by the name constructor; every other constructor leaves it false.
   */
  private boolean usable;

  public ExpressionContext(String name, boolean usable) {
    this.name = name;
    this.usable = usable;
  }

  public ExpressionContext(DebugNodeController host, Value value, Type type, String title, String subtitle, Scope scope, String description, Document doc) {
    this.host = host;
    this.value = value;
    this.type = type;
    this.title = title;
    this.subtitle = subtitle;
    this.scope = scope;
    this.text = description;
    this.document = doc;
  }

  public ExpressionContext(DebugNodeController host, ArrayValue source, String title, String subtitle, Scope scope) {
    this.host = host;
    this.source = source;
    this.title = title;
    this.subtitle = subtitle;
    this.scope = scope;
    // Needs a non-null source; the full name captured here takes priority in resolveName.
    this.sourceName = this.source.getFullName();
  }

  public ExpressionContext(ViewerInitData viewData, Value value, Type type, String title, String subtitle, Scope scope, String description) {
    // Works only when viewData is a ViewerModel; any other type makes the cast throw
    // ClassCastException.
    this.host = ((ViewerModel)viewData).getDataSource();
    this.value = value;
    this.type = type;
    this.title = title;
    this.subtitle = subtitle;
    this.scope = scope;
    this.text = description;
  }

  public DebugNodeController getHost() {
    return this.host;
  }

  public Type getType() {
    return this.type;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Falls back from the array source's full name to the subtitle, then to the plain name. A
   * context built with a subtitle but no source returns that subtitle, and one from the name
   * constructor returns its name.
   */
  public String resolveName() {
    if (sourceName != null) {
      return this.sourceName;
    } else if (subtitle != null) {
      return this.subtitle;
    } else {
      return this.name;
    }
  }

  public String getTitle() {
    return this.title;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public Scope getScope() {
    return this.scope;
  }

  public ArrayValue getSource() {
    return this.source;
  }

  public Value getValue() {
    return this.value;
  }

  public Document getDocument() {
    return this.document;
  }

  public boolean hasName() {
    return this.name != null;
  }

  public boolean isUsable() {
    return this.usable;
  }

  public String getText() {
    return this.text;
  }

  public void clearTitle() {
    this.title = null;
  }
}
