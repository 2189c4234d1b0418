/*
 * Holds the scaling settings for a bar graph. Each scale method takes the fraction from
 * BarGraphView.scaleFraction for its mode and maps it linearly onto that setting's min-to-max
 * range, then truncates the result to int.
 */
package solsavo.viewer.gui;

class BarGraphSettings
{
    String title;
    String label;
    ScaleMode xMode = ScaleMode.VALUE_DECREASING;
    ScaleMode yMode = ScaleMode.FIXED;
    ScaleMode valueMode = ScaleMode.FIXED;
    int xMin = 20;
    int xMax = 100;
    int yMin = 64;
    /**
     * With yMin equal to yMax the span is 0, so scaleY returns 64 whatever fraction its mode
     * gives.
     */
    int yMax = 64;
    int valueMinLog = 250;
    int valueMaxLog = 250;

    final int scaleX(final int i, final int valueMin, final int valueMax,
                     final int minI, final int maxI,
                     final int maxIndex)
    {
        // For example, xMin 20, xMax 100 and a fraction of 0.5 give 20 + 0.5 * 80 = 60.
        return (int)(xMin + BarGraphView.scaleFraction(xMode, i,
            valueMin, valueMax, minI, maxI, maxIndex)
            * (xMax - xMin));
    }

    final int scaleY(final int i, final int valueMin, final int valueMax,
                     final int minI, final int maxI,
                     final int maxIndex)
    {
        return (int)(yMin + BarGraphView.scaleFraction(yMode, i,
            valueMin, valueMax, minI, maxI, maxIndex)
            * (yMax - yMin));
    }

    final int scaleValue(final int i, final int valueMin, final int valueMax,
                         final int minI, final int maxI,
                         final int maxIndex)
    {
        // The log settings count in steps of 1/500 of a power of ten. For example, 250 gives
        // 10^0.5 * 100 - 100, about 216.2, and 0 gives 0.
        final double valueMinScale = Math
            .pow(10, valueMinLog / 500.0)
            * 100 - 100;
        final double valueMaxScale = Math
            .pow(10, valueMaxLog / 500.0)
            * 100 - 100;
        // With the default equal logs, both ends are about 216.2, so the result is 216 for any
        // fraction.
        return (int)(valueMinScale + BarGraphView.scaleFraction(valueMode,
            i, valueMin, valueMax, minI, maxI, maxIndex)
            * (valueMaxScale - valueMinScale));
    }
}
