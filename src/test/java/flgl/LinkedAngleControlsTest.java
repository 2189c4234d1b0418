/*
 * Links two recording controls to an AngleElement and checks how angle changes are passed around:
 * the element takes them, every linked control except the one that made the change is told, and a
 * removed control hears nothing more.
 */
package flgl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** L3: a change made in one angle control reaches the element and every other control, not the source. */
class LinkedAngleControlsTest {

    /**
     * Records the element it is connected to, the last angles it was given and how many times it
     * was given angles.
     */
    static class Control implements AngleControl {
        AngleElement element;
        double[] angles;
        int updates;

        public void connect(AngleElement s) { element = s; }
        public void setAngles(double theta, double phi) { angles = new double[] { theta, phi }; updates++; }
    }

    @Test
    void anglesFromOneControlReachTheOthers() {
        double[] shown = new double[2];
        AngleElement element = new AngleElement() {
            public void setAngles(double theta, double phi) { shown[0] = theta; shown[1] = phi; }
            public void setAdjusting(boolean b) {}
        };
        Control a = new Control(), b = new Control();
        element.addAngleControl(a);
        element.addAngleControl(b);
        assertEquals(element, a.element);
        // Adding a control connects it and hands it the element's current angles, here still (0,
        // 0).
        assertArrayEquals(new double[] { 0, 0 }, b.angles);

        element.setAngles(0.5, 1.25, a);
        assertArrayEquals(new double[] { 0.5, 1.25 }, shown);
        assertArrayEquals(new double[] { 0.5, 1.25 }, b.angles);
        assertEquals(1, a.updates); // only the initial value: a was the source
        assertEquals(0.5, element.getTheta());
        assertEquals(1.25, element.getPhi());

        element.removeAngleControl(b);
        // With a null source, the new angles go to every control still linked, a included.
        element.setAngles(2, 3, null);
        assertEquals(null, b.element);
        assertArrayEquals(new double[] { 0.5, 1.25 }, b.angles);
        assertArrayEquals(new double[] { 2, 3 }, a.angles);
    }
}
