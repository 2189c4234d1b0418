package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

/**
 * The debug session as the origin of session events and the source of viewer
 * data; the same object as its DebugNodeController.
 */
public interface ViewerSettings extends DebugNodeController {
    /** The depth of the current frame in the stack of the stopped thread, 0 for the top frame. */
    int getDepth();

    /** Whether a program is joined to the session. */
    boolean isRunning();

    /** Whether objects can be made and methods invoked: the program is stopped. */
    boolean isCreatable();

    /** Whether values can be changed: the program is stopped. */
    boolean isChangeable();

    /** The canvas window that the value windows opened from a value menu belong to. */
    int getOwnerFrame();

    /** Tells the views of the current stop again. */
    void refresh();

    /** Ends the editing of a row of the value tree and shows the stop again. */
    void applyEdit(HandlerRegistry tree, VariableInfo variable);

    /** Starts editing the value of the row at the path. */
    void applyEdit(TreePath path, VariableInfo variable, HandlerRegistry tree);

    /** Sets or clears a watch of the variable: on its modification or its access, of this or all objects. */
    void applyFlags(VariableInfo variable, boolean selected, boolean modification, boolean all);

    /** Shows what is known of the variable. */
    void showDetails(VariableInfo variable);

    void addWatchExpression(HandlerRegistry tree, VariableInfo variable, String expression);

    void removeWatchExpression(HandlerRegistry tree, VariableInfo variable, String expression);

    void editExpression(HandlerRegistry tree, VariableInfo variable, String expression);

    /** Shows a message in a dialog over the component. */
    void showMessage(String title, String message, Component parent);
}
