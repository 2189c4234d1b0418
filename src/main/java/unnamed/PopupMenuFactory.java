package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/**
 * Supplies popup menus for entries shown in a viewer tree.
 */
public interface PopupMenuFactory
    {
		/**
         * Creates the popup menu for the given tree entry.
         */
        public abstract JPopupMenu createPopupMenu(ViewerSettings settings, HandlerRegistry panel, TreePath path, VariableInfo info, boolean running, Scope scope, Component component);
    }
