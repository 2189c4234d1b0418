/*
 * Turns a Tool's actions into one JMenu and two lists of toolbar buttons, and remembers the
 * actions flagged COMPILE, RUN and DEBUG so that runCompile, runProgram and runDebug can fire them
 * directly. The constructor makes one pass over the actions for menu items and a second pass for
 * buttons. componentActions maps each created component back to its action, and actionHighlights
 * maps an action to its button. Each listener fetches a fresh context from the ActionContextSource
 * at click time, keeping menu and toolbar contexts separate. applyConditions later toggles the
 * visibility of the items and of the whole menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

public class ToolActionBinder {

  /**
   * Texts filled by the static block: index 2 is the menu error text, index 0 the toolbar error
   * text and index 1 the label of the trailing menu entry.
   */
  private static final String[] messages;
  static {
    String[] decoded = new String[3];
    int n = 0;
    String encoded = "";
    int length = "".length();
    char partLength = '\u001a';
    int offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(20,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }
    messages = decoded;
  }

  private final ActionContextSource contextSource;
  private final ActionMenu menu;
  private final Tool toolRef;

  /**
   * Each of these stays null if no action carries its flag. When several actions match, the last
   * one in the array wins.
   */
  private ToolAction compileAction;
  private ToolAction debugAction;
  private ToolAction runAction;

  /**
   * Holds menu items, separators and toolbar buttons alike; applyConditions tells them apart by
   * type.
   */
  private final Map<JComponent, ToolAction> componentActions;
  /**
   * Only actions with a toolbar icon get an entry, so an action without a button executes with a
   * null highlight.
   */
  private final Map<ToolAction, Highlightable> actionHighlights;
  private final List<ToolbarButton> projectItems;
  private final List<ToolbarButton> toolbarItems;

  /**
   * Builds the menu items and toolbar buttons for the actions of a tool.
   *
   * @throws ToolException      If an action does not implement
   *                            {@link ToolAction#hasFlag}
   */
  public ToolActionBinder(Tool t, ActionContextSource contextSource)
      throws ToolException {
    this.toolRef = t;
    this.contextSource = contextSource;

    menu = new ActionMenu(toolRef.getMenuName());
    componentActions = new HashMap<JComponent, ToolAction>();
    actionHighlights = new HashMap<ToolAction, Highlightable>();

    ToolAction[] actions = toolRef.getToolActions();
    // A tool that returns null counts as having no actions, so the menu then holds only the
    // trailing default entry.
    if (actions == null) {
      actions = new ToolAction[0];
    }

    for (final ToolAction action : actions) {
      String menuName = action.getMenuName();
      final JComponent item;
      // A null menu name yields a separator. It still gets a listener and a componentActions
      // entry, so applyConditions shows or hides it like any item.
      if (menuName == null) {
        item = new JSeparator();
      }
      else {
        item = new ActionMenuItem(menuName);
      }

      // The action is captured from the loop, while the highlight is found by looking the event
      // source up in componentActions.
      final ActionListener listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          Object src = e.getSource();
          if (!(src instanceof JComponent)) {
            throw new InternalError(messages[2]);
          }
          ToolAction sourceAction = componentActions.get(src);
          ActionContext context = contextSource.getMenuContext();
          action.execute(context, actionHighlights.get(sourceAction));
        }
      };

      menu.addItem(item, listener, false);
      componentActions.put(item, action);

      // AbstractMethodError: the action class does not implement hasFlag
      try {
        // Because of the else-if order, an action flagged both COMPILE and RUN becomes only the
        // compile action.
        if (action.hasFlag(ToolAction.Flag.COMPILE)) {
          compileAction = action;
        }
        else if (action.hasFlag(ToolAction.Flag.RUN)) {
          runAction = action;
        }
        else if (action.hasFlag(ToolAction.Flag.DEBUG)) {
          debugAction = action;
        }
      }
      catch (AbstractMethodError e) {
        throw new ToolException(ExceptionMessages.messageOf(e));
      }
    }

    // Appended after all action items; it asks the project view to describe the tool.
    final ActionListener defaultListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        AppContext.getProjectView().describe(toolRef);
      }
    };

    ActionMenuItem defaultTool = new ActionMenuItem(messages[1]);
    menu.addItem(defaultTool, defaultListener);

    toolbarItems = new ArrayList<ToolbarButton>();
    projectItems = new ArrayList<ToolbarButton>();

    // Second pass: only actions that have a toolbar icon become buttons.
    for (final ToolAction action : actions) {
      AutosizedIcon icon = action.getToolbarIcon();
      if (icon == null) {
        continue;
      }

      String name = action.getToolbarLabel();
      String hint = action.getToolbarHint();
      ToolbarButton button = new ToolbarButton(name, hint, icon);
      componentActions.put(button, action);

      ActionListener listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          Object src = e.getSource();
          if (!(src instanceof JComponent)) {
            throw new InternalError(messages[0]);
          }
          ToolAction sourceAction = componentActions.get(src);
          ActionContext context = contextSource.getToolbarContext();
          action.execute(context, actionHighlights.get(sourceAction));
        }
      };

      button.addActionListener(listener);

      try {
        // PROJECT-flagged buttons go to projectItems and all others to toolbarItems, so each
        // button lands in exactly one list.
        if (action.hasFlag(ToolAction.Flag.PROJECT)) {
          projectItems.add(button);
        }
        else {
          toolbarItems.add(button);
        }
      }
      catch (AbstractMethodError e) {
        throw new ToolException(ExceptionMessages.messageOf(e));
      }

      // The button itself is the Highlightable that later gets passed to execute.
      actionHighlights.put(action, button);
    }
  }

  public void closeWindows() {
    toolRef.closeWindows();
  }

  /**
   * Behaves like a menu click: it uses the menu context and the action's button, if any, as the
   * highlight. It does nothing when there is no compile action.
   */
  public void runCompile() {
    if (compileAction == null) {
      return;
    }

    ActionContext context = contextSource.getMenuContext();
    compileAction.execute(context, actionHighlights.get(compileAction));
  }

  public void runDebug() {
    if (debugAction == null) {
      return;
    }

    ActionContext context = contextSource.getMenuContext();
    debugAction.execute(context, actionHighlights.get(debugAction));
  }

  public void runProgram() {
    if (runAction == null) {
      return;
    }

    ActionContext context = contextSource.getMenuContext();
    runAction.execute(context, actionHighlights.get(runAction));
  }

  /**
   * @return  May be null
   */
  public ToolAction getCompileAction() {
    return compileAction;
  }

  /**
   * @return  May be null
   */
  public ToolAction getDebugAction() {
    return debugAction;
  }

  /**
   * @return  Never null
   */
  public JMenu getMenu() {
    return menu;
  }

  /**
   * Returns buttons that target a project.
   *
   * @return  Never null
   */
  public List<ToolbarButton> getProjectItems() {
    return projectItems;
  }

  /**
   * @return  May be null
   */
  public ToolAction getRunAction() {
    return runAction;
  }

  /**
   * Returns buttons that don't target a project.
   *
   * @return  Never null
   */
  public List<ToolbarButton> getToolbarItems() {
    return toolbarItems;
  }

  public String getMenuName() {
    return toolRef.getMenuName();
  }

  /**
   * Passes the conditions to the tool first. Buttons then follow showToolbarItem, while menu items
   * and separators follow showMenuItem. The menu is shown only if at least one menu component is
   * visible, so with no actions it is hidden. The trailing default entry is not in
   * componentActions and keeps its current visibility.
   */
  public void applyConditions(Conditions conditions) {
    toolRef.applyConditions(conditions);
    boolean showMenu = false;

    for (Map.Entry<JComponent, ToolAction> entry : componentActions.entrySet()) {
      JComponent comp = entry.getKey();
      if (comp instanceof ToolbarButton) {
        ToolAction actions = entry.getValue();
        comp.setVisible(actions.showToolbarItem());
      }
      else {
        ToolAction actions = entry.getValue();
        boolean vis = actions.showMenuItem();
        comp.setVisible(vis);
        showMenu |= vis;
      }
    }

    menu.setVisible(showMenu);
  }

  /**
   * Delegates to the tool; the menu and buttons built here are not changed.
   */
  public void unload() {
    toolRef.unload();
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 'N');
    }
    return chars;
  }

  private static String xorDecode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ (key ^ ((i % 7 == 0) ? 99 : (i % 7 == 1) ? 31 : (i % 7 == 2) ? 95 : (i % 7 == 3) ? 21 : (i % 7 == 4) ? 13 : (i % 7 == 5) ? 98 : 78)));
    }
    return new String(chars).intern();
  }
}
