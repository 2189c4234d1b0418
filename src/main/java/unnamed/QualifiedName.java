/*
 * Builds a dotted name from parts and tracks one source range that grows as parts are appended,
 * plus an optional alias with its own buffer. join and toString rebuild the text from the leading
 * parts, and resolve expands the first part through an import map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class QualifiedName {
    final List<NamePart> parts = new ArrayList<NamePart>();
    String alias;
    ParseBuffer aliasTarget;
    final ParseBuffer scope;

    public QualifiedName(String text, ParseBuffer scope) {
        this.scope = scope.copy();
        parts.add(new NamePart(text, scope, null));
    }

    public QualifiedName(String text, ParseBuffer scope, String aliasName, ParseBuffer aliasScope) {
        this.scope = scope.copy();
        parts.add(new NamePart(text, scope, null));
        this.alias = aliasName;
        this.aliasTarget = aliasScope;
    }

    public void append(String text, ParseBuffer scope, ParseBuffer targetScope) {
        // Only the end moves, so the range spans from the first part to the last part appended.
        this.scope.end = scope.end;
        parts.add(new NamePart(text, scope, targetScope));
    }

    public String partAt(int index) {
        return parts.get(index).text;
    }

    public int partCount() {
        return parts.size();
    }

    @Override
    public String toString() {
        return join(parts.size());
    }

    public String join(int count) {
        StringBuilder b = new StringBuilder();
        // For example, with parts a, b, c, a count of 2 gives a.b and a count of 0 gives an empty
        // string.
        for (int i = 0; i < count; i++) {
            if (i > 0) b.append('.');
            b.append(parts.get(i).text);
        }
        return b.toString();
    }

    /**
     * Returns the qualified name this name stands for, its first part expanded through the imports.
     */
    public String resolve(java.util.Map<String, String> imports) {
        String first = parts.get(0).text;
        String full = imports.get(first);
        if (full == null) {
            return toString();
        }
        // For example, imports that map List to java.util.List turn List.Entry into
        // java.util.List.Entry.
        return full + toString().substring(first.length());
    }

    /** The text of the whole name in the source it was read from (its scope's end is inclusive). */
    public String toText(char[] source) {
        return new String(source, scope.start, scope.end - scope.start + 1);
    }
}
