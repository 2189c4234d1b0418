package unnamed;

import java.util.List;

/**
 * Pairs a list of arguments with a type.
 */
class BoundArguments
{
    final ArgumentType type;
    final List<?> items;

    BoundArguments(List<?> items, ArgumentType type)
    {
        this.items = items;
        this.type = type;
    }
}
