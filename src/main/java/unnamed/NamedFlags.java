/*
 * Immutable pairing of a name with a set of javax.lang.model Modifier flags; the set is kept and
 * returned as passed, with no copy, so callers share it.
 */
package unnamed;

import java.util.EnumSet;

import javax.lang.model.element.Modifier;

public class NamedFlags
{
    public NamedFlags(String name, EnumSet<Modifier> flags)
    {
        this.name = name;
        this.flags = flags;
    }

    public String getName()
    {
        return name;
    }

    public EnumSet<Modifier>  getFlags()
    {
        return flags;
    }
    private final String name;
    private final EnumSet<Modifier> flags;
}
