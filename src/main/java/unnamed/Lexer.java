package unnamed;

import java.util.Objects;

/**
 * Reads the tokens of an XML text for a {@link SourceParser}. In markup it hands out spaces,
 * names, <code>#</code> keywords, quoted values, comments, processing instructions,
 * <code>&lt;!</code>, <code>&lt;/</code>, <code>/&gt;</code> and single characters; in the content
 * of an element ({@link #setRecovering}) runs of text (CDATA sections among them), comments,
 * processing instructions, <code>&lt;</code> and <code>&lt;/</code>. A quoted value, comment or
 * section that the text does not close is an error token. The first error reported is kept with
 * its line.
 */
public class Lexer {
    private char[] source;
    private int pos;
    private String resource;
    private Reporter reporter;
    private String errorMessage;
    private boolean inContent;

    /**
     * Starts reading a text.
     * @param start the offset to read from; the text ends with the array.
     * @param resource the name of the text in messages.
     * @param reporter told each error, or <code>null</code>.
     */
    public void init(ParseContext context, char[] source, int start, String resource, Reporter reporter) {
        this.source = source;
        this.pos = start;
        this.resource = resource;
        this.reporter = reporter;
        this.errorMessage = null;
        this.inContent = false;
    }

    /** Whether the tokens are read as the content of an element rather than as markup. */
    public void setRecovering(boolean inContent) {
        this.inContent = inContent;
    }

    /** The first error reported, with the name of the text and its line, or <code>null</code>. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports an error at a span of the text. */
    public void report(String message, int start, int end) {
        if (reporter != null) {
            reporter.report(message, start, end);
        }
        if (errorMessage == null) {
            int line = 1;
            for (int i = 0; i < start && i < source.length; i++) {
                if (source[i] == '\n') {
                    line++;
                }
            }
            errorMessage = resource + ":" + line + ": " + Objects.toString(message, "");
        }
    }

    /**
     * Reads the next token.
     * @param token receives its span.
     * @return its kind, 0 at the end of the text.
     */
    public int scan(ParseBuffer token) {
        token.start = pos;
        int type = pos >= source.length ? 0 : inContent ? scanContent() : scanMarkup();
        token.end = pos;
        return type;
    }

    private int scanContent() {
        if (source[pos] != '<') {
            while (pos < source.length && source[pos] != '<') {
                pos++;
            }
            return SourceParser.TOKEN_COMMENT;
        }
        if (startsWith("<![CDATA[")) {
            return until(9, "]]>", SourceParser.TOKEN_COMMENT);
        }
        return scanTag();
    }

    private int scanMarkup() {
        char c = source[pos];
        if (Character.isWhitespace(c)) {
            while (pos < source.length && Character.isWhitespace(source[pos])) {
                pos++;
            }
            return SourceParser.TOKEN_SPACE;
        }
        if (isNameChar(c) || c == '#') {
            pos++;
            while (pos < source.length && isNameChar(source[pos])) {
                pos++;
            }
            return c == '#' ? SourceParser.TOKEN_LITERAL : SourceParser.TOKEN_NAME;
        }
        if (c == '"' || c == '\'') {
            return until(1, String.valueOf(c), SourceParser.TOKEN_TYPE_KEYWORD);
        }
        if (startsWith("/>")) {
            pos += 2;
            return SourceParser.TOKEN_NUMBER;
        }
        return c == '<' ? scanTag() : source[pos++];
    }

    /** A comment, a processing instruction, <code>&lt;!</code>, <code>&lt;/</code> or <code>&lt;</code>. */
    private int scanTag() {
        if (startsWith("<!--")) {
            return until(4, "-->", SourceParser.TOKEN_OPERATOR);
        }
        if (startsWith("<?")) {
            return until(2, "?>", SourceParser.TOKEN_MODIFIER);
        }
        if (startsWith("<!") || startsWith("</")) {
            pos += 2;
            return source[pos - 1] == '!' ? SourceParser.TOKEN_PUNCT : SourceParser.TOKEN_KEYWORD;
        }
        pos++;
        return '<';
    }

    /**
     * Reads past the opening text up to the end of the closing text; the error token when the text
     * does not close.
     */
    private int until(int open, String close, int type) {
        for (int i = pos + open; i + close.length() <= source.length; i++) {
            if (new String(source, i, close.length()).equals(close)) {
                pos = i + close.length();
                return type;
            }
        }
        pos = source.length;
        return SourceParser.TOKEN_BLOCK;
    }

    private boolean startsWith(String text) {
        return pos + text.length() <= source.length && new String(source, pos, text.length()).equals(text);
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
    }
}
