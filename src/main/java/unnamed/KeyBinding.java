package unnamed;

/** The key that starts an action ({@link ActionEntry}). */
public interface KeyBinding {
}
