package solsavo.viewer.gui;

/**
 * How a sound parameter of the bar graph follows the bars: fixed, by the
 * position of the bar or by its value, rising or falling.
 */
enum ScaleMode
{
    FIXED,
    POSITION_INCREASING,
    POSITION_DECREASING,
    VALUE_INCREASING,
    VALUE_DECREASING
}
