package unnamed;

/**
 * An option item that a debug session view sets (ProjectView.setOption).
 */
public interface Setting {
}
