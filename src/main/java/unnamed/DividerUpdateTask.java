package unnamed;

/** Applies split pane divider locations when run. */
class DividerUpdateTask implements Runnable {

	private final int secondDivider;
	private final int firstDivider;

	final AppContext app;

	DividerUpdateTask(AppContext app, int win2ProjectSplitterDiv, int projectSplitterDiv) {
		this.app = app;
		this.secondDivider = win2ProjectSplitterDiv;
		this.firstDivider = projectSplitterDiv;
	}

	@Override
	public void run() {
		// Locations of 16000000 or more are not applied.
		if (firstDivider < 16_000_000) {
			app.projectSplitPane.setDividerLocation(firstDivider);
			app.validate();
		}
		if (secondDivider < 16_000_000) {
			app.windowSplitPane.setDividerLocation(secondDivider);
			app.validate();
		}
	}
}
