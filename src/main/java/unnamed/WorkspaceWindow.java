/*
 * Window that links a ParentPanel to the base window machinery. The constructor installs itself as
 * the panel's dialog, and most overrides pass window events on to the panel's frame, menu item,
 * combo box, toolbar and editor. Activation moves focus away, registers the window's location with
 * the shared application context, locks the panel and runs its cleanup. Minimize and restore
 * mirror each other and do nothing when an internal frame is present. serializeState writes one
 * header line followed by the escaped file path, or returns null when the panel has no file.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

class WorkspaceWindow extends BaseWindow {

  final ParentPanel parent;
  
  @SuppressWarnings("synthetic-access")
  public WorkspaceWindow(ParentPanel parent, String title, String bundleName, int splitType, ComponentType documentType, int leadingOffset, int caretIndex, int activeIndex) {
    super(title, bundleName, splitType, documentType, leadingOffset, caretIndex);
    this.parent = parent;
    // The panel keeps a back-reference to this window as its dialog, set before any index or
    // display change.
    parent.dialog = this;
    // -1 means no active index was given, so the location keeps its default index.
    if (activeIndex != -1) {
      getLocation().setIndex(activeIndex);
    }
    // Bit 0x40 of splitType keeps the frame from being displayed: splitType 0x41 has the bit set
    // and leaves the frame hidden, while 0x01 displays it.
    if (frame != null && (splitType & 0x40) == 0) {
      frame.setDisplayed(true);
    }
  }
  
  @Override
  public void activate(boolean activatePinned) {
    // With activatePinned the panel must first confirm discarding; if it declines, nothing
    // happens. Otherwise both branches run the same steps in the same order: move focus, register
    // the location, lock the panel, run base activation, then clean up.
    if (activatePinned) {
      if (parent.confirmDiscard(true)) {
        getFocusComponent().transferFocus();
        AppContext.getInstance().register(this, getLocation());
        parent.locked = true;
        super.onActivate();
        parent.cleanup();
      }
    }
    else {
      getFocusComponent().transferFocus();
      AppContext.getInstance().register(this, getLocation());
      parent.locked = true;
      super.onActivate();
      parent.cleanup();
    }
  }

  @Override
  public String getTitle() {
    return parent.title2;
  }
  
  public void setWindowState(int windowState) {
    if (frame != null)
      frame.setExtendedState(windowState);
  }

  @Override
  public void minimize() {
    // Windows hosted in an internal frame ignore minimize; restore below has the same guard.
    if (internalFrame != null)
      return;
    // Choosers are disposed before the panel frame is hidden, and the always-on-top item stays
    // disabled until restore enables it again.
    parent.disposeChoosers();
    if (parent.frame != null)
      parent.frame.setVisible(false);
    if (parent.alwaysOnTopMenuItem != null)
      ComponentUtil.setEnabled(parent.alwaysOnTopMenuItem, false);
    if (parent.comboBox != null)
      parent.comboBox.setSelected(true);
    super.minimize();
    parent.editor.refresh();
  }

  @Override
  public void restore() {
    if (internalFrame != null)
      return;
    parent.disposeChoosers();
    if (parent.frame != null)
      parent.frame.setVisible(true);
    if (parent.alwaysOnTopMenuItem != null)
      ComponentUtil.setEnabled(parent.alwaysOnTopMenuItem, true);
    super.restore();
    // After the base restore the window's own frame is displayed again, and the layout is
    // refreshed before the combo box is cleared and the content revalidated.
    if (frame != null)
      frame.setDisplayed(true);
    parent.refreshLayout();
    if (parent.comboBox != null)
      parent.comboBox.setSelected(false);
    getContentComponent().revalidate();
    parent.editor.refresh();
  }

  @Override
  public List<Component> getChildComponents() {
    return parent.childComponents;
  }

  /**
   * Applies the desktop and window sizes when given, then sizes one frame: the own frame takes
   * selectedSize1, an internal frame takes preferredSize1, and selectedSize2 is the fallback. For
   * example, with only a frame, selectedSize1 null and selectedSize2 800x600, the frame becomes
   * 800x600.
   */
  public void applySizes(Dimension selectedSize1, Dimension preferredSize1, Dimension selectedSize2) {
    if (preferredSize1 != null)
      setDesktopSize(preferredSize1.width, preferredSize1.height);
    if (selectedSize1 != null)
      setWindowSize(selectedSize1.width, selectedSize1.height);
    if (frame != null && selectedSize1 != null) {
      frame.setFrameSize(selectedSize1.width, selectedSize1.height);
    }
    else if (internalFrame != null && preferredSize1 != null) {
      internalFrame.setFrameSize(preferredSize1.width, preferredSize1.height);
    }
    else if (selectedSize2 != null) {
      if (frame != null)
        frame.setFrameSize(selectedSize2.width, selectedSize2.height);
      else if (internalFrame != null)
        internalFrame.setFrameSize(selectedSize2.width, selectedSize2.height);
    }
  }
  
  @Override
  public void setPinned(boolean pinned) {
    super.setPinned(pinned);
    // A pinned window registers together with the panel's editor; unpinning registers it again
    // without the editor.
    if (pinned)
      AppContext.getInstance().register(parent.editor, this, getLocation());
    else
      AppContext.getInstance().register(this, getLocation());
  }
  
  @Override
  @SuppressWarnings("synthetic-access")
  public void setMenuChecked(boolean selected) {
    super.setMenuChecked(selected);
    ComponentUtil.setEnabled(parent.comboBox, selected);
  }
  
  @Override
  public void refreshVisibility() {
    boolean visible = isToolbarVisible();
    // updateUI runs only when the toolbar panel is about to change from visible to hidden.
    if (!visible && parent.toolbarPanel.isVisible())
      parent.toolbarPanel.updateUI();
    parent.toolbarPanel.setVisible(visible);
  }
  
  @Override
  public void refreshToolbar() {
    if (parent.toolBar == null)
      return;
    ViewMode viewMode = getViewMode();
    // In single view inside an internal frame the toolbar is removed. Otherwise it is re-added
    // horizontally, but only when the pane exists and does not already contain it, so it is never
    // added twice.
    if (internalFrame != null && viewMode == ViewMode.SINGLE)
      parent.contentPane.remove(parent.toolBar);
    else if (parent.contentPane != null && !parent.contentPane.isAncestorOf(parent.toolBar)) {
      parent.toolBar.updateUI();
      parent.toolBar.setOrientation(JToolBar.HORIZONTAL);
      parent.contentPane.add(parent.toolBar, toolbarConstraint);
    }
    layoutContent();
    // Visibility is set after layout and follows whether the window is shown.
    parent.toolBar.setVisible(isShown());
  }
  
  private static final String toolbarConstraint = decodeString(69, decodeChars(""));

  final void setAlwaysOnTop(boolean alwaysOnTop2) {
    // Returns early without a frame or when the flag already matches, so the layout refresh runs
    // only on an actual change.
    if (frame == null || frame.isAlwaysOnTop() == alwaysOnTop2) {
      return;
    }
    frame.applyAat(alwaysOnTop2);
    parent.refreshLayout();
  }
  
  final boolean isAlwaysOnTop() {
    return frame != null && frame.isAlwaysOnTop();
  }

  @Override
  protected void onLayoutChanged() {
    super.onLayoutChanged();
    parent.updateStatus();
  }
  
  @Override
  protected void onHide() {
    parent.disposeChoosers();
    super.onHide();
  }
  
  @Override
  protected void onFocusGained() {
    // Gaining focus always takes the confirming path, so the panel can refuse activation.
    activate(true);
  }

  @Override
  protected JComponent getHeaderComponent() {
    ParentPanel.initStatusBar();
    return ParentPanel.statusPanel;
  }
  
  @Override
  protected JToolBar getToolBar() {
    return parent.toolBar;
  }

  @Override
  @SuppressWarnings("synthetic-access")
  protected StringBuilder serializeState() {
    // A panel without a file yields null, so nothing is saved for it.
    if (parent.file == null)
      return null;
    StringBuilder sb = new StringBuilder();
    sb.append("");
    sb.append(isMinimized() ? "" : (isMaximized() ? "" : ""));
    sb.append(frame == null ? '0' : '1');
    // Inside an internal frame this digit comes from the frame's maximum state; otherwise it comes
    // from the maximized field.
    sb.append((internalFrame != null ? internalFrame.isMaximum() : maximized) ? '1' : '0');
    sb.append(isDecorated() ? "" : "");
    sb.append(getStateCode());
    // The location index and the extended state are each written as six hex digits; without a
    // frame the extended state is written as 0.
    sb.append(HexUtil.toHex(getLocation().getIndex(), 6));
    int extendedState = 0;
    if (frame != null)
      extendedState = frame.getExtendedState();
    sb.append(HexUtil.toHex(extendedState, 6));
    boolean alwaysOnTop3 = parent.view.isAlwaysOnTop();
    int groupNumber = AppContext.getInstance().getSlot(getLocation());
    if (groupNumber != 0) {
      // The slot and the always-on-top flag share one digit.
      int x = groupNumber * 2;
      if (alwaysOnTop3)
        x += 1;
      sb.append((char)('0' + x));
    }
    else {
      sb.append(alwaysOnTop3 ? "" : "");
    }
    // A newline separates the header from the escaped absolute path of the panel's file.
    sb.append('\n');
    sb.append(StringUtil.escape(parent.file.getAbsolutePath()));
    return sb;
  }
  
  final ParentPanel getOwner() {
    return parent;
  }

  final JMenuItem getMenuItem() {
    // Returns the first of the inherited menu items.
    return menuItems[0];
  }
  
  private static char[] decodeChars(String s) {
    char[] data = s.toCharArray();
    if (data.length == 1)
      data[0] ^= 0x12;
    return data;
  }
  private static String decodeString(int key, char[] data) {
    for (int i = 0, n = data.length; i < n; ++i) {
      data[i] ^= key ^ (i % 7 == 1 ? 44 : (i % 7 == 2 ? 48 : (i % 7 == 3 ? 96 : (i % 7 == 0 ? 97 : (i % 7 == 6 ? 18 : (i % 7 == 5 ? 112 : (i % 7 == 4 ? 57 : 57)))))));
    }
    String s = new String(data).intern();
    return s;
  }
}
