package unnamed;

import java.util.EnumSet;

/**
 * A type declared in a source file: its kind, name, the offsets where it starts and ends, and its modifiers.
 */
public class DeclarationInfo {
    public final DeclKind kind;
    public final String name;
    public final int start;
    public final int end;
    public final EnumSet<ModifierKind> modifiers;

    public DeclarationInfo(DeclKind kind, String name, int start, int end, EnumSet<ModifierKind> modifiers) {
        this.kind = kind;
        this.name = name;
        this.start = start;
        this.end = end;
        this.modifiers = modifiers;
    }
}
