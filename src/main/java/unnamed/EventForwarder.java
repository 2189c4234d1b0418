/*
 * Fans process start and finish events out to every listener in the static
 * DisplayOptions.processListeners, so every instance shares one listener set.
 */
package unnamed;

class EventForwarder implements ProcessEventHandler {
        final DisplayOptions owner;

        EventForwarder(DisplayOptions options) {
            owner = options;
        }

        @Override
        public void dispatchStarted(ItemsEvent event) {
            for (ProcessListener2 listener : DisplayOptions.processListeners.getListeners()) {
                listener.processStarted(event);
            }
        }

        @Override
        public void dispatchFinished(ProcessEndEvent event) {
            for (ProcessListener2 listener : DisplayOptions.processListeners.getListeners()) {
                listener.processFinished(event);
            }
        }

    }
