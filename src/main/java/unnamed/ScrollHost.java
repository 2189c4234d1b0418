package unnamed;

/**
 * The component that scrolls a {@link WidePanel}.
 */
class ScrollHost extends javax.swing.JScrollPane {
}
