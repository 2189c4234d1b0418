/*
 * Builds a floating note: a pale yellow label inside its own internal frame on the viewer's
 * desktop. The frame is placed so that the label's top-left corner, not the frame's, lands on the
 * requested point, and the note is then added to the viewer's list of floating labels. A popup for
 * the label is built on the first showPopup call and reused after that.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class FloatingLabel {
   final PositionedFrame frame;
   final JLabel label;
   String text;
   FloatingPopup popup;
   final DebugViewer viewer;

   FloatingLabel(DebugViewer viewer, Point location, boolean locked, String text, boolean snap) {
      this.viewer = viewer;
      this.text = text;
      this.frame = new FloatingLabelFrame(viewer, this);
      FloatingLabelListener listener = new FloatingLabelListener(this, viewer);
      this.label = new FloatingLabelComponent(this, text, viewer, listener);
      this.label.setOpaque(true);
      this.label.setBackground(new Color(255, 255, 220));
      this.label.setForeground(viewer.textColor);
      this.label.setBorder(viewer.labelBorder);
      if (this.text != null) {
         this.label.setText(this.text);
      }

      this.frame.getContentPane().add(this.label);
      this.frame.setLocked(locked);
      this.frame.pack();
      viewer.desktop.add(this.frame);
      this.frame.validate();
      this.frame.pack();
      // The label's offset inside the frame, measured after the frame is added and packed, so that
      // the frame's decorations are already laid out.
      Point labelOffset = SwingUtilities.convertPoint(this.label, 0, 0, this.frame);
      if (snap && viewer.snapping) {
         // The caller's Point goes to snapToGrid before it is read below, so any change the call
         // makes to it moves the frame too.
         viewer.snapper.snapToGrid(location, 0, 0);
      }

      // Place the frame so that the label itself lands on the requested point.
      Point frameLocation = new Point(location.x - labelOffset.x, location.y - labelOffset.y);
      Insets insets = this.frame.getFrameInsets();
      // The clamp keeps the label at least 5 pixels from the left and 2 from the top; for example,
      // a left inset of 4 and a requested x of -10 give max(1, -10) = 1, so the label starts at 1
      // + 4 = 5.
      frameLocation.x = Math.max(5 - insets.left, frameLocation.x);
      frameLocation.y = Math.max(2 - insets.top, frameLocation.y);
      this.frame.setLocation(frameLocation);
      this.frame.setVisible(true);
      viewer.floatingLabels.add(this);
   }

   public void showPopup(Component owner) {
      // Built only once; later calls reuse the same popup.
      if (this.popup == null) {
         this.popup = new FloatingPopup(this.viewer, this);
      }

      this.popup.show(owner);
   }
}
