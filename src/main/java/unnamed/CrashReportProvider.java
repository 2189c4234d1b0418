package unnamed;

import java.awt.Component;

/** The facts of the program and the machine that go into a crash report. */
public interface CrashReportProvider {

    /** The folders, display, font and state of the program, as text. */
    String buildSystemReport();

    /** The label of the version, or null. */
    String getVersionLabel();

    /** The vendor, or null. */
    String getVendorName();

    /** The version of the program. */
    String getAppVersion();

    /** The name of the platform. */
    String getPlatformName();

    /** The flags the program runs with. */
    String getRuntimeFlags();

    /** More facts, or null. */
    String getExtraInfo();

    /** The report of an error, as an action that sends or shows it. */
    ActionEntry createErrorReport(Throwable t);

    /** The component that the report's dialogs belong to. */
    Component getDialogParent();
}
