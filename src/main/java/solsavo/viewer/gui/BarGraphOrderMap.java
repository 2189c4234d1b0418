/*
 * Maps each ScaleMode ordinal to a slot number from 1 to 4 for the two position orders and the two
 * value orders. Every other mode keeps 0.
 */
package solsavo.viewer.gui;

class BarGraphOrderMap
{
    static final int[] orderIndex;
    static
    {
        orderIndex = new int[ScaleMode.values().length];
        // Each entry is guarded separately. If a constant is missing at run time, its
        // NoSuchFieldError leaves only that slot at 0 and class setup still finishes.
        try
        {
            orderIndex[ScaleMode.POSITION_INCREASING.ordinal()] = 1;
        }
        catch (final NoSuchFieldError nsfex)
        {
            // NoSuchFieldError ignored
        }
        try
        {
            orderIndex[ScaleMode.POSITION_DECREASING.ordinal()] = 2;
        }
        catch (final NoSuchFieldError ex)
        {
            // NoSuchFieldError ignored
        }
        try
        {
            orderIndex[ScaleMode.VALUE_INCREASING.ordinal()] = 3;
        }
        catch (final NoSuchFieldError ex)
        {
            // NoSuchFieldError ignored
        }
        try
        {
            orderIndex[ScaleMode.VALUE_DECREASING.ordinal()] = 4;
        }
        catch (final NoSuchFieldError ex)
        {
            // NoSuchFieldError ignored
        }
    }
}
