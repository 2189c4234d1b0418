/*
 * A form panel reporting twice its laid-out preferred width, height unchanged, and holding a
 * reference to its scroll host.
 */
package unnamed;

import java.awt.Dimension;

class WidePanel extends FormPanel {
    final ScrollHost scrollHost;
    WidePanel(ScrollHost outer, double randomDouble) {
        scrollHost = outer;
        super(randomDouble
        );
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension original = super.getPreferredSize();
        original.width *= 2;
        return original;
    }
}
