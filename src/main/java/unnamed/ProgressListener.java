/*
 * Forwards display updates to AppContext for the owning DisplayOptions, but only once the owner
 * has a frame; before that, both kinds of update are dropped.
 */
package unnamed;

class ProgressListener implements DisplayUpdateListener {
        final DisplayOptions owner;

        ProgressListener(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void onUpdate() {
            if (owner.frame != null) {
               AppContext.updateView(owner);
            }
         }

        @Override
        public void onUpdateWithFlag(int n, boolean flag) {
            if (owner.frame != null) {
               AppContext.updateViewItem(owner, n, flag);
            }
         }

    }
