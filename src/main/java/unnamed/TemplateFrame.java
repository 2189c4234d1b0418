package unnamed;

/**
 * A string template whose <code>${ ... }</code> expression the lexer is in:
 * how deep the braces are, the kind of string and where it started.
 */
class TemplateFrame {

    /** Open braces of the expression not closed yet. */
    int braceDepth = 1;

    /** Whether the string is triple-quoted. */
    final boolean tripleQuoted;

    /** The offset the string starts at. */
    final int start;

    TemplateFrame(boolean tripleQuoted, int start) {
        this.tripleQuoted = tripleQuoted;
        this.start = start;
    }

    TemplateFrame copy() {
        TemplateFrame copy = new TemplateFrame(tripleQuoted, start);
        copy.braceDepth = braceDepth;
        return copy;
    }
}
