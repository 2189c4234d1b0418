/*
 * One dotted segment of a qualified name, with its source buffer and an optional copied target
 * buffer.
 */
package unnamed;

class NamePart {
    final String text;
    final ParseBuffer source;
    ParseBuffer target;

    NamePart(String text, ParseBuffer source, ParseBuffer target) {
        this.text = text;
        this.source = source;
        if (target != null) {
            this.target = target.copy();
        }
    }
}
