package unnamed;

/**
 * Maps ActionType ordinals to the indices used when switching on a command type.
 */
class CommandOrdinalMap
{
    static final int[] indexByOrdinal = new int[ActionType.values().length];

    static
    {
        try
        {
            indexByOrdinal[ActionType.COMPILE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indexByOrdinal[ActionType.RUN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
