/*
 * Passes editor state, range and point changes from the owner's editorPane on to its linkedView,
 * and ignores them while no linked view is set.
 */
package unnamed;

class EditorEventForwarder implements EditorStateListener {
        final DisplayOptions owner;

        EditorEventForwarder(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void onStateChanged(int n) {
            if (owner.linkedView == null) {
              return;
            }
            // State 3 first clears the pane's highlights, so the showHighlights call below sends
            // the cleared set. State 4 sends the pane's highlight state object instead, and every
            // other state sends the current highlights.
            if (n == 3) {
               owner.editorPane.setHighlights((int[])null);
            }
            if (n != 4)
            {
              owner.linkedView.showHighlights(owner.editorPane.getHighlights());
            }
            else
            {
              owner.linkedView.applyHighlightState(owner.editorPane.getHighlightState());
            }
         }

        @Override
        public void onRangeChanged(int r1, int r2, int c1, int c2) {
            if (owner.linkedView == null) {
              return;
            }
            owner.linkedView.showRange(r1, r2, c1, c2);
         }

        @Override
        public void onPointChanged(int n1, int n2) {
            if (owner.linkedView == null) {
              return;
            }
            owner.linkedView.showPoint(n1, n2);
         }

    }
