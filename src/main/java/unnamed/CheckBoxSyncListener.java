/*
 * Copies the shared selection state onto the app's check box when a sync is requested; deselect
 * events are ignored.
 */
package unnamed;

class CheckBoxSyncListener implements CheckBoxListener {

    final AppContext appContext;

    CheckBoxSyncListener(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onDeselect() {
    }

    @Override
    public void syncSelected() {
        // The check box may not exist yet, so syncing is skipped until it does.
        if (appContext.checkBox != null) {
            appContext.checkBox.setSelected(appContext.selectionState.isSelected());
        }
    }
}
