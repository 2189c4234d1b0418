/*
 * Stores a TreePath and selects it in the AppContext tree when run. The tree must be non-null by
 * the time run is called.
 */
package unnamed;

import javax.swing.tree.TreePath;

/** Deferred selection of a tree path. */
public class SelectTreePathTask implements Runnable {

	private final TreePath path;
	final AppContext app;

	public SelectTreePathTask(AppContext app, TreePath path) {
		this.app = app;
		this.path = path;
	}

	@Override
	public void run() {
		app.tree.setSelectionPath(path);
	}
}
