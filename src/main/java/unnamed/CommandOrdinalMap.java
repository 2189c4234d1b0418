package unnamed;

/**
 * Maps CommandType ordinals to the indices used when switching on a command type.
 */
class CommandOrdinalMap
{
    static final int[] indexByOrdinal = new int[CommandType.values().length];

    static
    {
        try
        {
            indexByOrdinal[CommandType.COMPILE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indexByOrdinal[CommandType.RUN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
