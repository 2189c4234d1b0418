/*
 * Checks how BarGraphSettings turns a bar's value or position into sound parameters. scaleX works
 * on a range from 20 to 100, and scaleY gives 64 under the default settings. Each test sets a mode
 * through a public field and checks chosen points against numbers worked out by hand.
 */
package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The bar graph's sound parameters scaled from a bar's position and value. */
class BarGraphSoundScaleTest {

    @Test
    void defaultSettingsFollowTheValueDownwardsAndKeepVelocity() {
        BarGraphSettings s = new BarGraphSettings();
        // x falls with the value: the largest value gives the lowest note
        assertEquals(100, s.scaleX(0, 0, 10, 0, 9, 4));
        // With a value range of 0 to 10, x runs linearly from 100 down to 20, so the value 10
        // gives 20 and the value 5 lands halfway, at 60.
        assertEquals(20, s.scaleX(10, 0, 10, 0, 9, 4));
        assertEquals(60, s.scaleX(5, 0, 10, 0, 9, 4));
        // y is fixed at its single setting
        assertEquals(64, s.scaleY(3, 0, 10, 0, 9, 4));
    }

    @Test
    void positionModesFollowTheIndexWithinThePlayedRange() {
        BarGraphSettings s = new BarGraphSettings();
        s.xMode = ScaleMode.POSITION_INCREASING;
        // Index 2 opens the played range 2 to 6 and gets the low end, 20, while index 6 gets the
        // high end, 100; the value 7 plays no part in these modes.
        assertEquals(20, s.scaleX(7, 0, 10, 2, 6, 2));
        assertEquals(100, s.scaleX(7, 0, 10, 2, 6, 6));
        s.xMode = ScaleMode.POSITION_DECREASING;
        assertEquals(100, s.scaleX(7, 0, 10, 2, 6, 2));
        // Index 4 sits halfway between 2 and 6, so in the reversed mode it maps to 60.
        assertEquals(60, s.scaleX(7, 0, 10, 2, 6, 4));
    }

    @Test
    void valuesOutsideTheRangeAreClampedAndEmptyRangesSitInTheMiddle() {
        BarGraphSettings s = new BarGraphSettings();
        s.xMode = ScaleMode.VALUE_INCREASING;
        // The value 50 lies above 0 to 10 and is held at the top, 100; the value -5 is held at the
        // bottom, 20.
        assertEquals(100, s.scaleX(50, 0, 10, 0, 9, 0));
        assertEquals(20, s.scaleX(-5, 0, 10, 0, 9, 0));
        // When min and max are both 3 there is no span to scale over, and the result is the middle
        // of the scale, 60.
        assertEquals(60, s.scaleX(3, 3, 3, 0, 9, 0));
    }

    @Test
    void valueScaleIsLogarithmicBetweenItsBounds() {
        BarGraphSettings s = new BarGraphSettings();
        s.valueMode = ScaleMode.VALUE_INCREASING;
        s.valueMinLog = 0;     // 10^0 * 100 - 100 = 0
        s.valueMaxLog = 500;   // 10^1 * 100 - 100 = 900
        assertEquals(0, s.scaleValue(0, 0, 10, 0, 9, 0));
        assertEquals(900, s.scaleValue(10, 0, 10, 0, 9, 0));
        // The value 5 is halfway through 0 to 10 and gets 450, halfway between the two bounds, so
        // only the bounds are logarithmic.
        assertEquals(450, s.scaleValue(5, 0, 10, 0, 9, 0));
    }
}
