package flgl;

/**
 * An object that can track the virtual position within a Layout.
 *
 */
public interface LayoutPositionListener {
    public void positionChanged(LayoutPositionEvent e);
}
