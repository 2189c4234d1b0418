package solsavo.tool;

import java.awt.Frame;
import java.io.File;
import java.util.Collection;

/**
 * A {@link Conditions} object you can use to execute commands.
 */
public interface ActionContext extends Conditions {

    /**
     * Checks that source files are up to date with respect to target files.
     * @param testType how to compare the dates.
     * @param ofLabel a label to describe the target files for the user.
     * @param targets the target files to check.
     * @param sources the source files to check.
     * @return <code>true</code> to continue with the operation or <code>false</code> to
     * cancel it.
     */
    boolean checkDates(DateTestType testType, String ofLabel, Collection<? extends File>
            targets, Collection<? extends File> sources);


    /**
     * Checks that the source file of the active tab is up to date.
     * @param objectLabel a label for what is out of date.
     * @return <code>true</code> to continue and <code>false</code> to cancel.
     */
    boolean checkDates(String objectLabel);


    /**
     * Checks source files for dates in the future.
     * @param action a label indicating for which action this is being done.
     * @param sources the source files.
     * @param ofLabel a label for what is out of date.
     * @return <code>true</code> to continue and <code>false</code> to cancel.
     */
    boolean checkFutureDates(String action, Collection<? extends File> sources, String
            ofLabel);


    /**
     * Compiles the current project.
     * @param execData the action to perform after execution.
     * @param classOfInterest the name of any class file of interest.
     * @return <code>true</code> for success and <code>false</code> for abort.
     */
    boolean compileProject(PostExecAction execData, String classOfInterest);


    /**
     * Executes a command line and captures its output.
     * @param cmdLine the command and arguments to execute.
     * @param type the type of execution to perform.
     * @param workingDir the working directory in which to execute the process.
     * @param testAction the test action.
     * @param targetLabel a label for what is being updated.
     * @param header a heading to be printed before the command output.
     * @param outputHighlightable the output highlighter.
     * @param onSuccess an action to perform when the command finishes.
     * @param outputListener a destination for the process output while the process is
     * running. Each call to {@link OutputListener#processLine(String)} will pass a
     * single line.
     * @param encoding the encoding.
     * @param dateTestType how to compare the dates.
     * @param targets a list of target files to check.
     * @param sources the source files to check.
     */
    void executeCommand(String cmdLine, ExecType type, String workingDir, String
            testAction, String targetLabel, String header, Highlightable
            outputHighlightable, PostExecAction onSuccess, OutputListener
            outputListener, String encoding, DateTestType dateTestType, Collection<?
            extends File> targets, Collection<? extends File> sources);


    /**
     * Gets the frame to use as a parent for dialogs.
     * @return the frame.
     */
    Frame getDialogParent();


    /**
     * Gives the name of the main window.
     * @return the name.
     */
    String getTitle();


    /**
     * Prepares for execution.
     * @param promptType the execution type to use when prompting.
     * @param cmdLine the default command to use when prompting.
     * @return <code>true</code> to proceed, or <code>false</code> to abort.
     */
    boolean prepareExec(ExecType promptType, String cmdLine);
}
