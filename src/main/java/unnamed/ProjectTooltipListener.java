/*
 * On stop, refreshes the owning panel's editor through a fixed sequence of calls. Then, if the
 * panel has a status button, it sets the button's tooltip to a fixed prefix followed by the
 * editor's count. Start and message events are ignored.
 */
package unnamed;

import javax.swing.JButton;

class ProjectTooltipListener implements StatusListener {

  final AbstractEditorPanel parent;
  
  ProjectTooltipListener(AbstractEditorPanel parent) {
    this.parent = parent;
  }
  
  @Override
  public void onStop() {
    // The count is read only after reset, update, commit and flush have all run, so the tooltip
    // shows the count as it stands after the flush.
    parent.editor.resetState();
    parent.editor.update();
    parent.editor.commit();
    parent.editor.flush();
    // Panels without a status button skip the tooltip but still get the editor refresh above.
    if (parent.statusButton != null) {
      JButton button = parent.statusButton;
      button.setToolTipText(tooltipPrefix + parent.editor.getCount() + "");
    }
  }
  
  @Override
  public void onStart() {
  }
  
  @Override
  public void onMessage(int type, String message1, String message2) {
  }
  
  private static final String tooltipPrefix = decodeString(11, toCharArrayXor(""));
  
  private static char[] toCharArrayXor(String s) {
    char[] data = s.toCharArray();
    if (data.length == 1)
      data[0] ^= 0x57;
    return data;
  }
  private static String decodeString(int key, char[] data) {
    for (int i = 0, n = data.length; i < n; ++i) {
      data[i] ^= key ^ (i % 7 == 1 ? 67 : (i % 7 == 2 ? 72 : (i % 7 == 3 ? 2 : (i % 7 == 0 ? 124 : (i % 7 == 6 ? 87 : (i % 7 == 5 ? 68 : (i % 7 == 4 ? 88 : 88)))))));
    }
    String s = new String(data).intern();
    return s;
  }
}
