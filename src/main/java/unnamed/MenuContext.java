package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/**
 * What a value menu ({@link ValueMenus}) was opened on: the session, the tree, the row's path
 * and variable, the scope and the component it shows on.
 */
class MenuContext {
    final ViewerSettings settings;
    final HandlerRegistry viewer;
    final TreePath path;
    final VariableInfo variable;
    final Scope scope;
    final Component component;

    MenuContext(ViewerSettings settings, HandlerRegistry viewer, TreePath path, VariableInfo variable, Scope scope, Component component) {
        this.settings = settings;
        this.viewer = viewer;
        this.path = path;
        this.variable = variable;
        this.scope = scope;
        this.component = component;
    }
}
