package solsavo.viewer.gui;

/**
 * Scaling of the bar graph's sound: maps a bar to a fraction of the range
 * of a sound parameter (see {@link BarGraphSettings}).
 */
final class BarGraphView
{
    private BarGraphView()
    {
    }

    /**
     * @param mode how the parameter follows the bar
     * @param value the value of the bar
     * @param valueMin the smallest value of the bars
     * @param valueMax the largest value of the bars
     * @param minI the first index played
     * @param maxI the last index played
     * @param index the index of the bar
     * @return a fraction from 0 to 1; the middle for a fixed mode or an empty range
     */
    static double scaleFraction(final ScaleMode mode, final int value,
                                final int valueMin, final int valueMax,
                                final int minI, final int maxI,
                                final int index)
    {
        switch (BarGraphOrderMap.orderIndex[mode.ordinal()])
        {
        case 1:
            return fraction(index, minI, maxI);
        case 2:
            return 1 - fraction(index, minI, maxI);
        case 3:
            return fraction(value, valueMin, valueMax);
        case 4:
            return 1 - fraction(value, valueMin, valueMax);
        default:
            return 0.5;
        }
    }

    private static double fraction(final int x, final int min, final int max)
    {
        if (max <= min)
            return 0.5;
        final double f = (x - (double)min) / ((double)max - min);
        return Math.max(0, Math.min(1, f));
    }
}
