/*
 * Status listener that reacts only to a stop, asking AppContext to refresh its state with both
 * flags false; start and message events are ignored.
 */
package unnamed;

class ProjectCloseHandler implements StatusListener {

    final AppContext appContext;

    ProjectCloseHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        appContext.refreshState(false, false);
    }

    @Override
    public void onMessage(int messageType, String message, String source) {
    }
}
