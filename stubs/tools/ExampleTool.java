// Example plugin tool (stand-in for a third-party tool): the build compiles it into the tools
// folder of the install layout (target/classes/tools), where the main window loads it from.
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.EnumSet;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.AbstractToolAction;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;
import solsavo.tool.ToolCreateData;

/**
 * Shows what its action works on, compiles the current project as its COMPILE action and runs the
 * active file with the java launcher, a command line of the tool, as its RUN action.
 */
public class ExampleTool implements Tool {

    private final ToolCreateData data;

    public ExampleTool(ToolCreateData data) {
        this.data = data;
    }

    private static final class SquareIcon extends AutosizedIcon {
        @Override
        public void paintImage(Graphics2D g, int width, int height) {
            g.setColor(new Color(0x3c7fb1));
            g.fillRect(2, 2, width - 4, height - 4);
        }
    }

    @Override
    public String getMenuName() {
        return "Example Tool";
    }

    @Override
    public ToolAction[] getToolActions() {
        return new ToolAction[] {
            new AbstractToolAction("Show Context", "Context", "What the example tool works on", new SquareIcon()) {
                @Override
                public void execute(ActionContext context, Highlightable highlight) {
                    data.showMessage(context.getDialogParent(), getMenuName(),
                            "Title: " + context.getTitle() + "\nIn a project: " + context.isInProject()
                            + "\nActive file: " + (context.getActiveFile() == null ? "none" : context.getActiveFile().getFile()));
                }
            },
            new AbstractToolAction("Compile Project", null, null, null, EnumSet.of(ToolAction.Flag.COMPILE)) {
                @Override
                public void execute(ActionContext context, Highlightable highlight) {
                    context.compileProject((done, result) -> { }, null);
                }
            },
            new AbstractToolAction("Run Active File", null, null, null, EnumSet.of(ToolAction.Flag.RUN)) {
                @Override
                public void execute(ActionContext context, Highlightable highlight) {
                    if (context.getActiveFile() == null) {
                        return;
                    }
                    java.io.File file = context.getActiveFile().getFile().getAbsoluteFile();
                    String command = "\"" + System.getProperty("java.home") + "/bin/java\" \"" + file + "\"";
                    if (context.prepareExec(ExecType.RUN, command)) {
                        context.executeCommand(command, ExecType.RUN, file.getParent(), null, null, command, highlight,
                                null, null, null, null, null, null);
                    }
                }
            },
        };
    }

    @Override
    public void closeWindows() {
    }

    @Override
    public void applyConditions(Conditions conditions) {
    }

    @Override
    public void unload() {
    }

    @Override
    public String getClasspath() {
        return null;
    }

    @Override
    public String getDataId() {
        return "example";
    }
}
