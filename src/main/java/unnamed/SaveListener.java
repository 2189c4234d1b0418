/*
 * Reacts to status callbacks for the owning DisplayOptions. Any message refreshes the owner's
 * status and clears and redraws the editor highlights, stop calls handleStop, and start does
 * nothing.
 */
package unnamed;

class SaveListener implements StatusListener {
        final DisplayOptions owner;

        SaveListener(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void onMessage(int i, String s1, String s2) {
            owner.updateStatus();
            owner.editorPane.clearHighlights();
            owner.editorPane.refreshView();
         }

        @Override
        public void onStart() {
         }

        @Override
        public void onStop() {
            owner.handleStop();
         }

    }
