package unnamed;

/**
 * What the buttons of a {@link ZoomControls} panel control: its {@link ZoomController}.
 */
interface ControlHost {
}
