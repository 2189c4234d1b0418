package unnamed;

import java.awt.Dimension;

/**
 * A component that takes a share of the space of its container between
 * a minimum and a maximum weight.
 */
public interface WeightedComponent {
    /**
     * @return the smallest share of the container's space the component takes
     */
    double getMinimumWeight();

    /**
     * @return the largest share of the container's space the component takes
     */
    double getMaximumWeight();

    /**
     * @return the size that shows the whole content of the component
     */
    Dimension computePreferredSize();
}
