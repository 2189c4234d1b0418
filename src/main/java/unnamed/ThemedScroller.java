/*
 * Scroller that uses the background of its owning view's content, read again on every call so
 * later changes follow.
 */
package unnamed;

import flgl.ViewportScroller;

import java.awt.Color;

class ThemedScroller extends ViewportScroller {
   final DocumentView owner;

   ThemedScroller(DocumentView view, int amount, int totalSize, boolean smooth) {
      owner = view;
      super(amount, totalSize, smooth);
   }

   @Override
   public Color getBackground() {
      return this.owner.content.getBackground();
   }
}
