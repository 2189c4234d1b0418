package unnamed;

/**
 * The toolbar of a debug session view (ProjectView.getToolbar).
 */
public interface Toolbar {
}
