package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import solsavo.AutosizedIcon;

/**
 * A window of the program: a content panel with a header (the title bar
 * buttons with the window menu, and the window's tool bar), shown either as an
 * internal frame on the desktop of the main window (desktop mode, when the
 * main window has a {@link FrameDesktopPane}) or as a frame of its own.
 */
public class BaseWindow {

    /** The window whose frame is active, or {@code null}. */
    static BaseWindow activeWindow;

    /** The open windows, in the order they were opened. */
    static final List<BaseWindow> openWindows = new ArrayList<>();

    /** The icon sizes the user chose, the latest last. */
    static final List<Integer> iconSizes = new ArrayList<>();

    /** The size of the icons of the windows' tool bars. */
    static int iconSize = Config.baseSize;

    /** The key under which the window's place and state are kept. */
    final String bundleName;
    /** The kind of the window, for its icon. */
    final ComponentType documentType;
    /** How the window was asked to be shown (bit flags of the creator). */
    final int splitType;
    final int leadingOffset;
    final int caretIndex;

    /** The frame of the window when it is shown on its own, else {@code null}. */
    WindowFrame frame;
    /** The internal frame of the window when it is shown on the desktop, else {@code null}. */
    DesktopFrame internalFrame;
    /** Whether the window is maximized while it has no frame. */
    boolean maximized;
    /** The items of the window menu that show and select this window. */
    JMenuItem[] menuItems = new JMenuItem[1];

    private String title;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final HeaderPanel header = new HeaderPanel();
    private final JPanel content = new JPanel(new BorderLayout());
    private final Location location = new Location();
    private final Dimension desktopSize = new Dimension(500, 350);
    private final Dimension windowSize = new Dimension(600, 400);
    private TitleBarButtons titleBarButtons;
    private boolean docked = isDesktopMode();
    private boolean pinned;
    private boolean open;
    private boolean minimized;
    private List<JMenu> menus = new ArrayList<>();
    /** Where the window's frame is placed when it opens, or {@code null} for the usual place. */
    private Point position;

    /**
     * @param title the title of the window.
     * @param bundleName the key under which the window's state is kept, or {@code null}.
     * @param splitType bit flags of how the window is shown.
     * @param documentType the kind of the window.
     * @param leadingOffset the offset of the window's first frame.
     * @param caretIndex the index of the window's first focused part, or -1.
     */
    public BaseWindow(String title, String bundleName, int splitType, ComponentType documentType, int leadingOffset,
            int caretIndex) {
        this.title = title;
        this.bundleName = bundleName;
        this.splitType = splitType;
        this.documentType = documentType;
        this.leadingOffset = leadingOffset;
        this.caretIndex = caretIndex;
        panel.add(header, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        panel.setFocusCycleRoot(true);
        menuItems[0] = new JCheckBoxMenuItem(title);
        menuItems[0].addActionListener(e -> activate());
    }

    // ---------------------------------------------------------------- statics

    /**
     * Reads an icon size typed by the user.
     *
     * @throws NumberFormatException if the text is no size from 1 to the largest icon size.
     */
    static int parse(String text) {
        int size = Integer.parseInt(text.trim());
        if (size < 1 || size > AutosizedIcon.getMaxSize()) {
            throw new NumberFormatException(text);
        }
        return size;
    }

    /** Makes a size the size of the windows' tool bar icons and remembers it. */
    static void addEntry(int size) {
        iconSizes.remove(Integer.valueOf(size));
        iconSizes.add(size);
        iconSize = size;
        for (BaseWindow window : new ArrayList<>(openWindows)) {
            window.refreshToolbar();
        }
    }

    /** Whether windows are shown on the desktop of the main window. */
    public static boolean isDesktopMode() {
        AppContext context = AppContext.getInstance();
        return context != null && context.desktop instanceof FrameDesktopPane;
    }

    /** The window whose frame is active, or {@code null}. */
    public static BaseWindow getFocusedWindow() {
        return activeWindow;
    }

    /** The layout of the windows' tool bars. */
    public static LayoutManager getToolbarLayout() {
        return new FlowLayout(FlowLayout.LEADING, 0, 0);
    }

    // ---------------------------------------------------------------- showing

    /** Shows the window, on the desktop in desktop mode, else in a frame of its own. */
    public void attach() {
        if (open) {
            activate();
            return;
        }
        open = true;
        openWindows.add(this);
        refreshToolbar();
        if (docked && isDesktopMode()) {
            showInternalFrame();
        } else {
            showFrame();
        }
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().addDropPanel(titleBarButtons);
        }
        onLayoutChanged();
        activate();
    }

    private void showInternalFrame() {
        JDesktopPane desktop = AppContext.getInstance().desktop;
        internalFrame = new DesktopFrame(this, getTitle());
        internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        internalFrame.setContentPane(panel);
        internalFrame.addInternalFrameListener(new FrameActivationListener(this));
        internalFrame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                dispose();
            }
        });
        installFocusKeys(internalFrame.getRootPane(), internalFrame);
        titleBarButtons = new TitleBarButtons(new InternalFrameModel(internalFrame), menuIcon(), menuIcon(), null);
        header.setTitleBarButtons(titleBarButtons);
        int offset = 20 * (Math.max(leadingOffset, 0) + openWindows.size() % 10);
        internalFrame.setBounds(position != null ? position.x : offset, position != null ? position.y : offset,
                desktopSize.width, desktopSize.height);
        desktop.add(internalFrame);
        internalFrame.setVisible(true);
        if (maximized) {
            try {
                internalFrame.setMaximum(true);
            } catch (PropertyVetoException e) {
                // the frame keeps its size
            }
        }
    }

    private void showFrame() {
        frame = new WindowFrame(this, getTitle());
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setContentPane(panel);
        if (!menus.isEmpty()) {
            JMenuBar menuBar = new JMenuBar();
            for (JMenu menu : menus) {
                menuBar.add(menu);
            }
            frame.setJMenuBar(menuBar);
        }
        installFocusKeys(frame.getRootPane(), null);
        titleBarButtons = new TitleBarButtons(new FrameModel(frame, getTitle(), null), menuIcon(), menuIcon(), null);
        header.setTitleBarButtons(titleBarButtons);
        frame.setSize(windowSize);
        if (position != null) {
            frame.setLocation(position);
        } else {
            frame.setLocationByPlatform(true);
        }
        if (maximized) {
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        }
        frame.setDisplayed(true);
    }

    /** The icon of the button that opens the window menu. */
    private static Icon menuIcon() {
        return UIManager.getIcon("InternalFrame.icon");
    }

    private void installFocusKeys(JComponent root, DesktopFrame desktopFrame) {
        InputMap keys = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),
                "focusDownCycle");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),
                "focusUpCycle");
        root.getActionMap().put("focusDownCycle", new FocusDownCycleAction(this, desktopFrame));
        root.getActionMap().put("focusUpCycle", new FocusUpCycleAction(this, desktopFrame));
    }

    /**
     * Closes the window; a document window ({@link WorkspaceWindow}) first asks whether its changes
     * may go when told to, and lets go of its document.
     *
     * @param ask whether to ask first
     */
    public void activate(boolean ask) {
        dispose();
    }

    /** Brings the window to the front and makes it the active one. */
    public void activate() {
        if (internalFrame != null) {
            if (internalFrame.isIcon()) {
                restore();
            }
            internalFrame.select();
        } else if (frame != null) {
            frame.toFront();
        }
        onActivate();
    }

    /** Makes the window the active one, as {@link #activate()}. */
    public void setActive(boolean activatePinned) {
        activate();
    }

    /** Makes the window the active one. */
    protected void onActivate() {
        if (activeWindow != null && activeWindow != this) {
            activeWindow.setMenuChecked(false);
        }
        activeWindow = this;
        setMenuChecked(true);
    }

    /** The window is no longer the active one. */
    public void deactivate() {
        if (activeWindow == this) {
            activeWindow = null;
        }
        setMenuChecked(false);
    }

    /** Asked to close the window (its close button, its close key). */
    public void onClosing() {
        onFocusGained();
    }

    /** Hides the window and forgets it. */
    public void dispose() {
        if (!open) {
            return;
        }
        open = false;
        onHide();
        openWindows.remove(this);
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().panelIndices.remove(titleBarButtons);
        }
        if (activeWindow == this) {
            activeWindow = null;
        }
        if (internalFrame != null) {
            internalFrame.dispose();
            internalFrame = null;
        }
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    /** Called when the window is hidden. */
    protected void onHide() {
    }

    /** The request to close the window, which closes it, asking first ({@link #activate(boolean)}). */
    protected void onFocusGained() {
        activate(true);
    }

    /** Called when the size or the place of the window has changed. */
    protected void onLayoutChanged() {
        refreshVisibility();
    }

    /** Moves the focus into the window's content. */
    public void transferFocusDownCycle() {
        Component focus = getFocusComponent();
        if (focus != null) {
            focus.requestFocusInWindow();
        }
    }

    /** Moves the focus out of the window, to the window that holds it. */
    public void transferFocusUpCycle() {
        Container root = getRootContainer();
        if (root != null) {
            root.transferFocusUpCycle();
        }
    }

    /** Iconifies the window. */
    public void minimize() {
        minimized = true;
        if (internalFrame != null) {
            try {
                internalFrame.setIcon(true);
            } catch (PropertyVetoException e) {
                minimized = false;
            }
        } else if (frame != null) {
            frame.setExtendedState(frame.getExtendedState() | Frame.ICONIFIED);
        }
        onLayoutChanged();
    }

    /** Shows the window in its normal size again. */
    public void restore() {
        minimized = false;
        maximized = false;
        if (internalFrame != null) {
            try {
                internalFrame.setIcon(false);
                internalFrame.setMaximum(false);
            } catch (PropertyVetoException e) {
                // the frame keeps its state
            }
        } else if (frame != null) {
            frame.setExtendedState(Frame.NORMAL);
        }
        onLayoutChanged();
    }

    /** Maximizes the window. */
    public void maximize() {
        setMaximized(true);
    }

    /** Maximizes the window or gives it its normal size. */
    public void setMaximized(boolean maximize) {
        maximized = maximize;
        if (internalFrame != null) {
            try {
                internalFrame.setMaximum(maximize);
            } catch (PropertyVetoException e) {
                maximized = internalFrame.isMaximum();
            }
        } else if (frame != null) {
            frame.setExtendedState(maximize ? Frame.MAXIMIZED_BOTH : Frame.NORMAL);
        }
        onLayoutChanged();
    }

    // ---------------------------------------------------------------- state

    /** The title of the window. */
    public String getTitle() {
        return title;
    }

    /** Gives the window a new title. */
    public void setTitle(String title) {
        this.title = title;
        menuItems[0].setText(title);
        if (internalFrame != null) {
            internalFrame.setTitle(title);
        }
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /** Whether the window's frame is shown. */
    public boolean isOpen() {
        return open;
    }

    public boolean isMinimized() {
        if (internalFrame != null) {
            return internalFrame.isIcon();
        }
        if (frame != null) {
            return (frame.getExtendedState() & Frame.ICONIFIED) != 0;
        }
        return minimized;
    }

    public boolean isMaximized() {
        if (internalFrame != null) {
            return internalFrame.isMaximum();
        }
        if (frame != null) {
            return (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
        }
        return maximized;
    }

    /** Whether the window shows its content: it is open and not iconified. */
    public boolean isShown() {
        return open && !isMinimized();
    }

    /** Whether the window has a title bar of its own (a frame, or an internal frame). */
    public boolean isDecorated() {
        return frame != null || internalFrame != null;
    }

    /** Whether the window floats above the others; see {@link PinnedWorkspaceWindow}. */
    public boolean isFloating() {
        return false;
    }

    public boolean isPinned() {
        return pinned;
    }

    /** Pins the window: it stays with its owner. */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Whether the window is shown on the desktop when it is opened. */
    public void setDocked(boolean docked) {
        this.docked = docked;
    }

    /** Whether the window's tool bar is shown: while the window is shown. */
    public boolean isToolbarVisible() {
        return isShown() && getToolBar() != null;
    }

    /** How the window shares the desktop with the others. */
    public ViewMode getViewMode() {
        return internalFrame != null && internalFrame.isMaximum() ? ViewMode.SINGLE : ViewMode.MULTIPLE;
    }

    /** One digit of the window's state: 0 normal, 1 maximized, 2 iconified. */
    public char getStateCode() {
        return isMinimized() ? '2' : isMaximized() ? '1' : '0';
    }

    /** The place of the window in its owner's list of windows. */
    public Location getLocation() {
        return location;
    }

    /** Checks or unchecks the window's menu item (the active window is checked). */
    public void setMenuChecked(boolean selected) {
        menuItems[0].setSelected(selected);
    }

    /** The menus of the window's own frame. */
    public void setMenus(List<JMenu> menus) {
        this.menus = new ArrayList<>(menus);
    }

    /** The size of the window's internal frame on the desktop. */
    public void setDesktopSize(int width, int height) {
        desktopSize.setSize(width, height);
    }

    /** The size of the window's own frame. */
    public void setWindowSize(int width, int height) {
        windowSize.setSize(width, height);
    }

    /** The bounds of the window's frame, or {@code null} while it has none. */
    public Rectangle getWindowBounds() {
        Container root = getRootContainer();
        return root == null ? null : root.getBounds();
    }

    /**
     * The state of the window as text, for restoring it, or {@code null} if it
     * is not kept.
     */
    protected StringBuilder serializeState() {
        if (bundleName == null) {
            return null;
        }
        StringBuilder state = new StringBuilder();
        state.append(getStateCode());
        state.append(frame == null ? '0' : '1');
        Rectangle bounds = getWindowBounds();
        if (bounds != null) {
            state.append(' ').append(bounds.x).append(' ').append(bounds.y).append(' ').append(bounds.width)
                    .append(' ').append(bounds.height);
        }
        return state;
    }

    // ---------------------------------------------------------------- parts

    /** The panel that holds the header and the content. */
    public JPanel getPanel() {
        return panel;
    }

    /** The panel that holds the window's content. */
    public JComponent getContentComponent() {
        return content;
    }

    /** The frame or internal frame of the window, or {@code null} while it has none. */
    public Container getRootContainer() {
        return internalFrame != null ? internalFrame : frame;
    }

    /** The component that gets the focus when the window is entered. */
    public Component getFocusComponent() {
        return content.getComponentCount() > 0 ? content.getComponent(0) : content;
    }

    /** The components of the window that take part in its layout. */
    public List<Component> getChildComponents() {
        return List.of(content.getComponents());
    }

    /** The component shown above the tool bar in the header, or {@code null}. */
    protected JComponent getHeaderComponent() {
        return null;
    }

    /** The tool bar of the window, or {@code null}. */
    protected JToolBar getToolBar() {
        return null;
    }

    /** Shows the header parts (title bar buttons, header component, tool bar) in the header. */
    public void refreshToolbar() {
        JToolBar toolBar = getToolBar();
        if (toolBar != null) {
            for (Component component : toolBar.getComponents()) {
                if (component instanceof AbstractButton button && button.getIcon() instanceof AutosizedIcon icon) {
                    icon.setup(iconSize, iconSize);
                }
            }
        }
        header.refresh(getHeaderComponent(), toolBar);
        layoutContent();
    }

    /** Shows the tool bar only while it is visible. */
    public void refreshVisibility() {
        JToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setVisible(isToolbarVisible());
        }
    }

    /** Lays out the header and the content again. */
    public void layoutContent() {
        panel.revalidate();
        panel.repaint();
    }

    /** The title bar buttons of the window's header, or {@code null} while it has no frame. */
    TitleBarButtons getTitleBarButtons() {
        return titleBarButtons;
    }

    /** Whether windows are shown in frames of their own rather than on the main window's desktop. */
    public static boolean isCompactMode() {
        return !isDesktopMode();
    }

    /** Shows the window if it is not open yet and lays it out again. */
    public void arrange() {
        attach();
        layoutContent();
    }

    /** Brings a window that was opened again to the front, restored when it was iconified. */
    public void release() {
        if (isMinimized()) {
            restore();
        }
        attach();
    }

    /** Moves the window between a frame of its own and the desktop of the main window. */
    public void swap() {
        boolean wasOpen = open;
        dispose();
        docked = !docked;
        if (wasOpen) {
            attach();
        }
    }

    /** Builds the header of the window: its title bar buttons, header component and tool bar. */
    public void initComponents() {
        refreshToolbar();
    }

    /** Lays out the window's content and shows it again. */
    public void refresh() {
        layoutContent();
    }

    /** Whether the window is not open yet, so that its display is made when it opens. */
    public boolean isReady() {
        return !open;
    }

    /** Whether the window is open and not iconified. */
    public boolean isAvailable() {
        return isShown();
    }

    /** Gives the window its title and the text of its menu item's tool tip. */
    public void setNames(String title, String name) {
        setTitle(title);
        menuItems[0].setToolTipText(name);
    }

    /** Gives the frame of the window the size its content asks for. */
    public void pack() {
        Dimension size = panel.getPreferredSize();
        setSize(size.width, size.height);
    }

    /** The size of the window's frame and of its internal frame, now and when it is opened. */
    public void setSize(int width, int height) {
        setDesktopSize(width, height);
        setWindowSize(width, height);
        Container root = getRootContainer();
        if (root != null) {
            root.setSize(width, height);
            root.validate();
        }
    }

    /** Places the window's frame; a window not open yet is placed there when it opens. */
    public void setLocation(Point point) {
        position = new Point(point);
        Container root = getRootContainer();
        if (root != null) {
            root.setLocation(point);
        }
    }

    /** The bounds of the window's frame, or of its panel while it has none. */
    public Rectangle getBounds() {
        Rectangle bounds = getWindowBounds();
        return bounds != null ? bounds : panel.getBounds();
    }

    /** The size of the window's frame, or the size it gets when it is opened. */
    public Dimension getLastSize() {
        Container root = getRootContainer();
        return root != null ? root.getSize() : new Dimension(docked && isDesktopMode() ? desktopSize : windowSize);
    }

    /** The size the window's panel asks for. */
    public Dimension getPreferredSize() {
        return panel.getPreferredSize();
    }

    /** The panel of the window, as a component. */
    public JComponent getComponent() {
        return panel;
    }

    /** The frame of the window when it has one of its own, else the main window, for dialogs. */
    public JFrame getFrame() {
        return frame != null ? frame : AppContext.getInstance();
    }

    /** The frame or internal frame of the window, whose content pane holds its panel. */
    public RootPaneContainer getWindow() {
        return internalFrame != null ? internalFrame : frame;
    }

    /** The place of a window in its owner's list of windows. */
    public static class Location {
        private int index = -1;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * The header of a window: the title bar buttons with the window menu, the
     * header component and the tool bar.
     */
    static class HeaderPanel extends JPanel implements SystemMenuContainer {
        private final JPanel bars = new JPanel(new BorderLayout());
        private TitleBarButtons buttons;

        HeaderPanel() {
            super(new BorderLayout());
            add(bars, BorderLayout.CENTER);
        }

        void setTitleBarButtons(TitleBarButtons titleBarButtons) {
            if (buttons != null) {
                remove(buttons);
            }
            buttons = titleBarButtons;
            add(buttons, BorderLayout.WEST);
            revalidate();
        }

        void refresh(JComponent headerComponent, JToolBar toolBar) {
            bars.removeAll();
            if (headerComponent != null) {
                bars.add(headerComponent, BorderLayout.NORTH);
            }
            if (toolBar != null) {
                bars.add(toolBar, BorderLayout.CENTER);
            }
            revalidate();
        }
    }

    /** The frame of a window shown on its own. */
    static class WindowFrame extends AppWindow {
        final BaseWindow window;

        WindowFrame(BaseWindow window, String title) {
            super(title);
            this.window = window;
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK), "closeWindow");
            getRootPane().getActionMap().put("closeWindow", new CloseWindowAction(this));
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    window.onClosing();
                }

                @Override
                public void windowActivated(WindowEvent e) {
                    if (activeWindow != window) {
                        window.onActivate();
                    }
                }

                @Override
                public void windowDeactivated(WindowEvent e) {
                    if (activeWindow == window) {
                        window.deactivate();
                    }
                }
            });
        }

        /** Shows or hides the frame. */
        void setDisplayed(boolean displayed) {
            setVisible(displayed);
        }

        /** Gives the frame a new size. */
        void setFrameSize(int width, int height) {
            setSize(width, height);
        }
    }

    /** The window model of a window's internal frame, for its window menu. */
    static class InternalFrameModel implements WindowModel {
        final DesktopFrame frame;

        InternalFrameModel(DesktopFrame frame) {
            this.frame = frame;
        }

        @Override
        public WindowState getState() {
            if (frame.isIcon()) {
                return WindowState.ICONIFIED;
            }
            return frame.isMaximum() ? WindowState.MAXIMIZED : WindowState.NORMAL;
        }

        @Override
        public EnumSet<WindowState> getStates() {
            EnumSet<WindowState> states = EnumSet.of(WindowState.NORMAL);
            if (frame.isMaximizable()) {
                states.add(WindowState.MAXIMIZED);
            }
            if (frame.isIconifiable()) {
                states.add(WindowState.ICONIFIED);
            }
            return states;
        }

        @Override
        public void setState(WindowState state) {
            try {
                switch (state) {
                    case MAXIMIZED:
                        frame.setIcon(false);
                        frame.setMaximum(true);
                        break;
                    case ICONIFIED:
                        frame.setIcon(true);
                        break;
                    default:
                        frame.setIcon(false);
                        frame.setMaximum(false);
                        break;
                }
            } catch (PropertyVetoException e) {
                // the frame keeps its state
            }
        }

        @Override
        public void sync() {
            frame.select();
        }

        @Override
        public void performAction() {
            frame.doDefaultCloseAction();
        }

        @Override
        public String getActionText() {
            return frame.getTitle();
        }
    }
}
