/*
 * Builds and shows a modal, always-on-top wizard whose pages depend on the requested sections: a
 * theme page with a preview editor and look-and-feel picker, a stats opt-in page, and an
 * announcement page built from fetched text. Pages sit in a CardLayout. Static fields hold the
 * page list, current index, buttons and preview editor, and updateButtons keeps the buttons in
 * step with them. showDialog returns the ReportSettings that the stats checkbox edits. All visible
 * text comes from a table decoded once when the class loads.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import solsavo.tool.SolsaVoDialog;

public class PreferencesDialog
{
	/**
	 * Filled by the static initializer; its indices supply titles, card names, button labels,
	 * action commands and the announcement fetch arguments.
	 */
	private static final String[] strings;

	/**
	 * Passed as the last timeout argument to AnnouncementFetcher.fetch; CONNECT_TIMEOUT is passed
	 * as the first.
	 */
	private static final int REQUEST_TIMEOUT = 10000;

	private static final int CONNECT_TIMEOUT = 5000;

	// Decodes the dialog's text table from its two packed sources.
	static
	{
		// The two sources together must yield at most 25 chunks, or the array write throws
		// ArrayIndexOutOfBoundsException.
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int end = "".length();
		int chunkLength = 159;
		int key = 43;
		boolean secondSource = false;
		int pos = -1;
		while (true)
		{
			pos++;
			decoded[count++] = decodeString(key, toXorChars(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
			// Example: the first chunk covers 0 to 158; pos then becomes 159, charAt(159) gives
			// the next length, and the next chunk starts at 160.
			if ((pos += chunkLength) < end)
			{
				chunkLength = packed.charAt(pos);
			}
			else if (!secondSource)
			{
				// When the first source runs out, switch to the second with first chunk length 5
				// and key 83, and reset pos so its first chunk starts at 0.
				packed = "";
				end = "".length();
				chunkLength = 5;
				pos = -1;
				key = 83;
				secondSource = true;
			}
			else
			{
				break;
			}
		}
		strings = decoded;
	}
	/**
	 * Shared with updateButtons and the button listener; backButton is only assigned when there is
	 * not exactly one page.
	 */
	static JButton backButton;
	static JButton nextButton;

	/**
	 * Adds pages in a fixed order (theme, stats, announcement) for the requested sections, wires
	 * one listener to every button, shows the dialog and returns the settings object.
	 */
	public static ReportSettings showDialog(Component parent, EnumSet<DialogSection> dialog_Sections,
			String project)
	{
		SolsaVoDialog solsaVoDialog
				= SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL,
				SolsaVoDialog.Flags.DOUBLE_PACK));

		solsaVoDialog.setTitle(strings[16] + project);

		CardLayout cardLayout = new CardLayout();

		FormPanel elements = new FormPanel();
		solsaVoDialog.setContentPane(elements);

		JPanel pageHolder = new JPanel();
		pageHolder.setLayout(cardLayout);

		ReportSettings reportSettings = new ReportSettings();
		// Resets the static page state so that page counting and updateButtons start fresh on each
		// call.
		pages.clear();
		currentPage = 0;

		if (dialog_Sections.contains(DialogSection.THEME))
		{
			JComponent themePanel = createThemePanel(parent);
			pageHolder.add(themePanel, strings[3]);
			pages.add(themePanel);
		}

		if (dialog_Sections.contains(DialogSection.STATS_REPORT))
		{
			JComponent statsPanel = createStatsPanel(reportSettings);
			pageHolder.add(statsPanel, PreferencesDialog.strings[15]);
			pages.add(statsPanel);
		}

		if (dialog_Sections.contains(DialogSection.ANNOUNCEMENT))
		{
			JComponent announcementPanel = createAnnouncementPanel();
			// The announcement page is left out when nothing usable was fetched.
			if (announcementPanel != null)
			{
				pageHolder.add(announcementPanel, PreferencesDialog.strings[21]);
				pages.add(announcementPanel);
			}
		}

		cardLayout.first(pageHolder);
		elements.add(pageHolder, 103);

		// The first button's label is strings[2] with exactly one page and strings[17] otherwise.
		String ok_Button = pages.size() == 1 ? PreferencesDialog.strings[2] : strings[17];
		// One listener serves every button and branches on the action command: strings[7] goes
		// back and returns the default button and focus to next, strings[2] moves forward, and any
		// other command hides the dialog.
		DialogButton dialogButton = elements.addButton(ok_Button, null, 515,
				e ->
				{
					if (e.getActionCommand().equals(strings[7]))
					{
						cardLayout.previous(pageHolder);
						solsaVoDialog.getRootPane().setDefaultButton(nextButton);
						nextButton.requestFocusInWindow();
						// currentPage must move with each cardLayout.previous or next call, or
						// updateButtons will misjudge the first and last pages.
						currentPage--;
						updateButtons();
					}
					else if (e.getActionCommand().equals(strings[2]))
					{
						cardLayout.next(pageHolder);
						currentPage++;
						updateButtons();
					}
					else // on close
					{
						solsaVoDialog.setVisible(false);
					}
				});


		// The back button is added for zero pages as well as for several.
		if (pages.size() != 1)
		{
			backButton = dialogButton.addButton(PreferencesDialog.strings[8]);
		}

		nextButton = dialogButton.addButton(PreferencesDialog.strings[2]);

		// Sets the initial enabled state and labels for page 0.
		updateButtons();

		solsaVoDialog.setAlwaysOnTop(true);
		solsaVoDialog.pack();
		solsaVoDialog.setLocationRelativeTo(parent);
		solsaVoDialog.setVisible(true);

		return reportSettings;
	}

	/**
	 * Index of the visible card; updated together with the CardLayout moves.
	 */
	static int currentPage;
	static Collection<JComponent> pages = new ArrayList<>();

	/**
	 * Enables back only past the first page. Next shows strings[20] while later pages remain,
	 * strings[5] when the only page is shown, and strings[1] on the last of several; e.g. with
	 * three pages, indices 0 and 1 give strings[20] and index 2 gives strings[1].
	 */
	private static void updateButtons()
	{
		if (backButton != null)
		{
			backButton.setEnabled(currentPage > 0);
		}

		nextButton.setText(currentPage < pages.size() - 1
				? strings[20]
				: pages.size() == 1 ? strings[5]
				: strings[1]);
	}

	/**
	 * Builds the theme page: a preview editor given strings[0] through convert, a label, and a
	 * combo box of installed look-and-feels with the current one preselected. Picking an item
	 * applies it later on the event thread. If that fails, the combo goes back to the last good
	 * choice; if it works, the preview is redrawn.
	 */
	private static JComponent createThemePanel(Component parent)
	{
		FormPanel form = new FormPanel();

		DefaultCharsets defaultCharsets = createEditorConfig();

		EditorHost editorHost = new EditorHost();
		// Stored in the static editor field so that EditorUpdateListener can refresh it.
		editor = new SizedPanel(defaultCharsets, editorHost, false, true, strings[13]);

		editor.setGraphicsConfig(parent.getGraphicsConfiguration());
		char[] chars = strings[0].toCharArray();
		editor.convert(chars, new char[chars.length], chars.length, null,
				false, false);

		form.add(editor, 547);

		TextLabel select_Theme = new TextLabel(strings[18]);
		form.add(select_Theme, 8803);

		FlaggedComboBox<LookAndFeelChoice> laf_ComboBox = new FlaggedComboBox<>(true,
				strings[12]);

		String currentLookAndFeelClass = AppContext.getInstance().getLookAndFeelName();

		LookAndFeelChoice currentLookAndFeel = null;

		for (UIManager.LookAndFeelInfo lookAndFeelInfo : AppContext.getLookAndFeels())
		{
			LookAndFeelChoice choice = new LookAndFeelChoice(lookAndFeelInfo.getName(),
					lookAndFeelInfo.getClassName());

			laf_ComboBox.addItem(choice);

			if (choice.className.equals(currentLookAndFeelClass))
			{
				currentLookAndFeel = choice;
			}
		}

		if (currentLookAndFeel != null)
		{
			laf_ComboBox.setSelectedItem(currentLookAndFeel);
		}

		// The starting choice is the fallback for a failed apply; if no class matched, the first
		// item is used.
		selectedTheme = currentLookAndFeel;

		if (selectedTheme == null && laf_ComboBox.getItemCount() > 0)
		{
			selectedTheme = laf_ComboBox.getItemAt(0);
		}

		laf_ComboBox.addItemListener(itemEvent -> {
			// Ignores the selection event that the revert below fires, so a revert does not start
			// another apply.
			if (updatingTheme)
			{
				return;
			}

			// Only SELECTED events act; the DESELECTED event for the old item is skipped.
			if (itemEvent.getStateChange() != ItemEvent.SELECTED)
			{
				return;
			}

			LookAndFeelChoice choice = (LookAndFeelChoice) itemEvent.getItem();

			SwingUtilities.invokeLater(() -> {
				// A null result from applyLookAndFeel counts as failure.
				if (AppContext.getInstance().applyLookAndFeel(choice.className, choice.name, form) == null)
				{
					if (selectedTheme != null)
					{
						updatingTheme = true;
						laf_ComboBox.setSelectedItem(selectedTheme);
						updatingTheme = false;
					}

					return;
				}

				selectedTheme = choice;
				editor.refresh();
				editor.update();
			});
		});

		form.add(laf_ComboBox, 1);

		return form;
	}

	/**
	 * Last choice that applied successfully; used as the fallback for a failed apply.
	 */
	static LookAndFeelChoice selectedTheme;
	static boolean updatingTheme;

	/**
	 * Preview editor shared with EditorUpdateListener, which skips it while null.
	 */
	static ActionHost editor;

	/**
	 * Creates the preview's DefaultCharsets from 4 with depth 3, adds the default charset, and
	 * registers an EditorUpdateListener so its stop and message events redraw the preview editor.
	 */
	private static DefaultCharsets createEditorConfig()
	{
		DefaultCharsets defaultCharsets = new DefaultCharsets(4);
		defaultCharsets.setDepth(3);
		defaultCharsets.add(DefaultCharsets.getDefaultCharset());
		defaultCharsets.addListener(new EditorUpdateListener());
		return defaultCharsets;
	}

	/**
	 * Builds the stats page: a bordered label joined from table strings, and a checkbox that
	 * starts from the given settings object and writes straight back to it; showDialog returns
	 * that object.
	 */
	private static JComponent createStatsPanel(ReportSettings reportSettings)
	{
		FormPanel formPanel = new FormPanel();

		TextLabel textLabel = new TextLabel(TextJoiner.join(strings[14], strings[4], strings[10],
				strings[22]) + strings[24]);
		addBordered(textLabel, formPanel);

		JCheckBox statsCheckBox = new JCheckBox(strings[9]);
		statsCheckBox.setSelected(reportSettings.statsEnabled);
		statsCheckBox.addActionListener(e -> reportSettings.statsEnabled = statsCheckBox.isSelected());

		formPanel.add(statsCheckBox, 1);

		return formPanel;
	}

	/**
	 * Wraps the component in its own bevel-bordered panel, using constraint 615 both inside and
	 * outside, so the border encloses only that component.
	 */
	private static void addBordered(Component component, FormPanel form)
	{
		FormPanel withBorder = new FormPanel();
		withBorder.add(component, 615);
		withBorder.setBorder(BorderFactory.createBevelBorder(1));

		form.add(withBorder, 615);
	}

	/**
	 * Fetches announcement text and splits it on strings[6], which is used as a regex: part 0 is
	 * the message, and parts 1 and 2 are a button label and a target for FileOpener. Returns null
	 * when the fetch is null or empty or the first part is empty, and the caller then leaves the
	 * page out.
	 */
	public static JComponent createAnnouncementPanel()
	{
		String fileURL = strings[23];

		String fetched
				= AnnouncementFetcher.fetch(fileURL, strings[19], strings[11],
				CONNECT_TIMEOUT, null, 0, REQUEST_TIMEOUT);

		if (fetched == null || fetched.isEmpty())
		{
			return null;
		}

		String[] split = fetched.split(PreferencesDialog.strings[6]);

		if (split.length == 0 || split[0].isEmpty())
		{
			return null;
		}

		FormPanel formPanel = new FormPanel();

		TextLabel textLabel = new TextLabel(split[0]);
		addBordered(textLabel, formPanel);

		// The button appears only when opening is supported and both label and target are
		// non-empty; e.g. text with two parts shows only the message.
		if (FileOpener.isSupported() && split.length >= 3)
		{
			if (!split[1].isEmpty() && !split[2].isEmpty())
			{
				JButton button = new JButton(split[1]);
				button.addActionListener(e -> FileOpener.open(split[2], formPanel));

				formPanel.add(button, 1);
			}
		}

		return formPanel;
	}

	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 71;
		}

		return chars;
	}

	/**
	 * XORs each char with secondXOR combined with a seven-value key chosen by index mod 7, then
	 * interns the result.
	 */
	private static String decodeString(int secondXOR, char[] chars)
	{
		for (int count = 0; count < chars.length; count++)
		{
			chars[count] ^= (secondXOR ^ (count % 7 == 0 ? 1 : count % 7 == 1
					? 4 : count % 7 == 2 ? 8 : count % 7 == 3
					? 28 : count % 7 == 4 ? 56 : count % 7 == 5 ? 72 : 71));
		}

		return new String(chars).intern();
	}
}
