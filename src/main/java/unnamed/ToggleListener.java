package unnamed;

/**
 * Notified with the new on/off state.
 */
public interface ToggleListener {

	void onStateChanged(boolean isOn);
}
