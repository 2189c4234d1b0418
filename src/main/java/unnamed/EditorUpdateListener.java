/*
 * Keeps the preferences dialog's shared preview editor current: a stop fully resets and redraws
 * it, each message refreshes and updates it, and a null editor is skipped.
 */
package unnamed;

class EditorUpdateListener implements StatusListener
{
	@Override
	public void onStart()
	{
	}

	@Override
	public void onStop()
	{
		if (PreferencesDialog.editor == null)
			return;

		PreferencesDialog.editor.reset();
		PreferencesDialog.editor.refresh();
		PreferencesDialog.editor.flush();
		PreferencesDialog.editor.update();
	}

	@Override
	public void onMessage(int msgid, String sender, String body)
	{
		if (PreferencesDialog.editor == null)
			return;

		PreferencesDialog.editor.refresh();
		PreferencesDialog.editor.update();
	}
}
