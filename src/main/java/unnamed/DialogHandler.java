/*
 * Adapts the owning DisplayOptions to the ContextProvider interface. Most methods delegate to
 * static AppContext and BusyCursor calls, and the rest read the owner's label, caption and focus
 * fields.
 */
package unnamed;

import java.awt.Component;

class DialogHandler implements ContextProvider {
        final DisplayOptions owner;

        DialogHandler(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void saveSettings(ChangeEvent3 changeEvent) {
            AppContext.step(changeEvent);
        }

        @Override
        public void onReset() {
            // These two pair up: onReset pops a wait cursor and onClose pushes one.
            BusyCursor.popWaitCursor();
        }

        @Override
        public void onMessage(String text) {
            // Appending "" turns a null text into the string "null", so logMessage never gets null
            // here.
            AppContext.logMessage(text + "", null, 0);
        }

        @Override
        public Component getFocusedComponent() {
            return AppContext.getInstance().getFocusOwner();
        }

        @Override
        public void onClose() {
            BusyCursor.pushWaitCursor();
        }

        @Override
        public void onFocusChanged(Component component, boolean forward) {
            // With an owner focus component, focus moves forward or backward from it and the cycle
            // root is left alone. Otherwise the cycle root moves focus up the cycle when going
            // forward, or down into it when going backward.
            if (owner.focusComponent != null) {
               if (forward) {
                  owner.focusComponent.transferFocus();
               } else {
                  owner.focusComponent.transferFocusBackward();
               }
               return;
            }

            if (forward) {
               owner.focusCycleRoot.transferFocusUpCycle();
            } else {
               owner.focusCycleRoot.transferFocusDownCycle();
            }
         }

        @Override
        public boolean isConnected() {
            return AppContext.isReady();
        }

        @Override
        public String getHostName() {
            return owner.label;
        }

        @Override
        public boolean isBusy() {
            // Reports busy whenever AppContext currently has no selection.
            return AppContext.getInstance().getSelection() == null;
        }

        @Override
        public boolean isSupported() {
            return AppContext.isRunning();
        }

        @Override
        public String getTitleText() {
            return owner.caption;
        }

    }
