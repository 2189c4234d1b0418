package unnamed;

import java.awt.Component;

class DialogHandler implements ContextProvider {
        final DisplayOptions owner;

        DialogHandler(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void handleMessage(ChangeEvent3 changeEvent) {
            AppContext.step(changeEvent);
        }

        @Override
        public void runPrimary() {
            BusyCursor.popWaitCursor();
        }

        @Override
        public void showText(String text) {
            AppContext.logMessage(text + "", null, 0);
        }

        @Override
        public Component getFocusOwner2() {
            return AppContext.getInstance().getFocusOwner();
        }

        @Override
        public void runSecondary() {
            BusyCursor.pushWaitCursor();
        }

        @Override
        public void moveFocus(Component component, boolean forward) {
            if (owner.focusComponent != null) {
               if (forward) {
                  owner.focusComponent.transferFocus();
               } else {
                  owner.focusComponent.transferFocusBackward();
               }
            }

            if (forward) {
               owner.focusCycleRoot.transferFocusUpCycle();
            } else {
               owner.focusCycleRoot.transferFocusDownCycle();
            }
         }

        @Override
        public boolean isReady() {
            return AppContext.isReady();
        }

        @Override
        public String getLabel() {
            return owner.label;
        }

        @Override
        public boolean hasNoSelection() {
            return AppContext.getInstance().getSelection() == null;
        }

        @Override
        public boolean isActive() {
            return AppContext.isRunning();
        }

        @Override
        public String getCaption() {
            return owner.caption;
        }

    }
