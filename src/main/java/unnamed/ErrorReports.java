package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Makes the report of an error that ends the program or an action. */
final class ErrorReports {

    private ErrorReports() {
    }

    /** The text of an error report, the owner of its action. */
    record Report(String text) implements ActionOwner {
    }

    /**
     * The report of an error: the version of Java and the error, with its stack trace if asked.
     * @param t the error
     * @param major the feature version of Java
     * @param minor the interim version of Java
     * @param increment the update version of Java
     * @param name the name of the report's action
     * @param tooltip the tooltip of the report's action
     * @param withTrace whether the stack trace goes in the report
     * @return the action of the report; its owner is the {@link Report}
     */
    static ActionEntry createReport(Throwable t, int major, int minor, int increment, String name, String tooltip,
            boolean withTrace) {
        StringWriter text = new StringWriter();
        text.append("Java ").append(major + "." + minor + "." + increment).append('\n');
        if (withTrace) {
            t.printStackTrace(new PrintWriter(text, true));
        } else {
            text.append(t.toString()).append('\n');
        }
        return new ActionEntry(new Report(text.toString()), name, tooltip, null);
    }
}
