/*
 * Runs a three-step modal wizard: pick a folder, a project name and a template; enter optional
 * field values; then review the resulting paths and create the project. A CardLayout swaps the
 * three pages, and the shared step index drives the status text, the Back and Next buttons and
 * which card is shown, while one action handler dispatches every dialog-button command. The
 * selected template prefills the field inputs and decides which fields are visible, and when its
 * enabled flag is set the field page is skipped in both directions. collectProjectFiles turns the
 * current inputs into a target folder, a project file and keyed entries, used both for the preview
 * on the last page and for writing in createProject. Labels, messages and command strings come
 * from a static table filled when the class loads.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class NewProjectWizard extends SolsaVoDialog {

   //*****************************************************
   // Data for groups ...
   //*****************************************************

   private static final NamedCount[] templateFields;

   //*****************************************************
   // Set up template profiles ...
   //*****************************************************

   private static final ProfileBase[] templates;

   /**
    * Starts on the first template; buildTemplatePanel replaces it with the first or second entry
    * depending on the constructor flag, and the combo listener keeps it in step with the user's
    * choice.
    */
   private ProfileBase template = templates[0];

   //*****************************************************
   // Controls ...
   //*****************************************************

   private JLabel statusLabel;

   private FormPanel cardPanel;
   private CardLayout cardLayout;
   private JButton backButton;
   private JButton nextButton;

   private ExtensionFileChooser fileChooser;
   private JComboBox<ProfileBase> templateCombo;
   private JTextField nameField;
   private JCheckBox createSubfolderCheck;

   /**
    * Parallel to templateFields: index i of both arrays belongs to templateFields[i], so every
    * loop over fields uses templateFields.length as its bound.
    */
   private JLabel[] fieldLabels;
   private JTextField[] fieldInputs;
   private JCheckBox showAllFieldsCheck;

   private JTextField locationField;
   private JTextField fullPathField;
   private JCheckBox openProjectCheck;
   private JCheckBox configureCheck;

   private String[] cardIds;
   private String[] stepTitles;
   /**
    * Current page index, 0 to cardIds.length - 1, read by showStep and changed only by the action
    * handler and loadDefaults.
    */
   private int step;

   private final String defaultFileName;
   private File createdFile;
   /**
    * Only the second constructor sets this, so the first leaves it false; loadDefaults re-applies
    * it to the checkbox on every reset.
    */
   private boolean createSubfolderByDefault;

   /**
    * Receives commands from the dialog button bar; besides Next, Back and cancel it also handles
    * the string that showStep puts on the next button at the last step, which runs createProject.
    */
   private final ActionListener actionHandler = event -> {
      final String s = event.getActionCommand();
      if (s.equals(strings[5])) {
         // Next does nothing on the last page because the button there carries the create command
         // instead.
         if (step >= cardIds.length - 1) return;
         // Validation runs only when leaving a page, so bad input on page 1 or 2 blocks moving
         // forward, while going Back never validates.
         if (step == 0 && !validateNameField()) return;
         if (step == 1 && !validateFields()) return;
         // An enabled template skips the field page: from step 0 the extra increment plus the one
         // below lands on step 2, e.g. 0 to 1 to 2 in one click.
         if (step == 0 && template.enabled) step++;
         ++step;
         showStep();
      } else if (s.equals(strings[32])) {
         if (step < 1) return;
         // Mirrors the skip on Next: from step 2 with an enabled template this decrement plus the
         // next one returns straight to step 0.
         if (step == 2 && template.enabled) step--;
         --step;
         showStep();
         // Back can disable itself on step 0, so focus is moved to Next to keep the Enter key and
         // keyboard focus on a live button.
         nextButton.requestFocusInWindow();
      } else if (s.equals(strings[44])) {
         setVisible(false);
      } else if (s.equals(strings[48])) {
         createProject();
      }
   };

   /**
    * Opens with the default template selected, no preset name and the subfolder option off;
    * createSubfolderByDefault stays false here.
    */
   public NewProjectWizard(
      final Window owner,
      final File currentFolder,
      final boolean openUponCreation
      ) {
      super(owner, strings[2], EnumSet.of(Flags.DOUBLE_PACK));

      defaultFileName = strings[4];

      buildDialog(currentFolder, openUponCreation, false, null);
   }

   /**
    * Lets the caller choose the second template, the default for the subfolder checkbox and a
    * preset project name placed in the name field.
    */
   public NewProjectWizard(
      final Window owner,
      final File currentFolder,
      final boolean openUponCreation,
      final boolean selectDefaultTmplate,
      final boolean createInSubfolder,
      final String projectDescription
      ) {
      super(owner, strings[28], EnumSet.of(Flags.DOUBLE_PACK));

      defaultFileName = strings[48];

      createSubfolderByDefault = createInSubfolder;

      buildDialog(currentFolder, openUponCreation, selectDefaultTmplate, projectDescription);
   }

   /**
    * Null until createProject has written the files successfully, so a caller can tell a cancelled
    * wizard from a completed one.
    */
   public File getCreatedFile() {
      return createdFile;
   }

   /**
    * Resets every page to its starting state so the same dialog can be shown again; it relies on
    * all controls already existing, which is why buildDialog calls it last.
    */
   public void loadDefaults(
      final File currentFolder,
      final boolean openUponCreation,
      final String projectDescription
      ) {
      // 1st page (enter / pick name) ...

      step = 0;
      // Showing step 0 first resets the status text, card, button labels and Back state before the
      // inputs are filled.
      showStep();

      fileChooser.setSelectedFile(currentFolder);
      fileChooser.setCurrentDirectory(currentFolder);

      nameField.setText(projectDescription != null ? projectDescription : "");

      createSubfolderCheck.setSelected(createSubfolderByDefault);
      // Prefill has to come before updateFieldVisibility, because visibility and values both
      // depend on the current template and show-all is cleared next.
      fillFieldsFromTemplate();

      // 2nd page (enter data for fields) ...

      showAllFieldsCheck.setSelected(false);
      updateFieldVisibility();

      // 3rd page (not entered data - for information about project) ...

      openProjectCheck.setSelected(openUponCreation);
      configureCheck.setSelected(false);
   }

   /**
    * When the dialog is shown, focus goes to the name field and any preset text is selected so
    * typing replaces it; hiding passes straight through.
    */
   @Override
   public void setVisible(final boolean value) {
      if (value) {
         nameField.requestFocusInWindow();
         if (!nameField.getText().isEmpty()) nameField.selectAll();
      }
      super.setVisible(value);
   }

   private FormPanel buildTemplatePanel(final boolean tmplate) {
      final FormPanel panel;
      final String label;

      panel = new FormPanel();
      panel.addLabel(strings[1], 768);

      templateCombo = new FlaggedComboBox<>(strings[26]);
      for (final ProfileBase profile: templates) templateCombo.addItem(profile);
      // The combo is filled before the selection is set, and the listener is only added
      // afterwards, so this initial selection does not call fillFieldsFromTemplate while
      // fieldInputs is still null.
      template = tmplate ? templates[1] : templates[0];
      templateCombo.setSelectedItem(template);
      templateCombo.addActionListener(event -> {
         final ProfileBase selected = ComponentUtil.getSelectedItem(templateCombo);
         // Re-picking the current template is ignored, so values the user has typed are not
         // overwritten by a second prefill.
         if (selected.equals(template)) return;

         template = selected;
         fillFieldsFromTemplate();
         updateFieldVisibility();
      });
      panel.add(templateCombo, 33283);

      label = strings[36];
      panel.addLabel(label, 33793);
      nameField = new HistoryTextField(label);
      panel.add(nameField, 33819);

      createSubfolderCheck = new JCheckBox(strings[11]);
      createSubfolderCheck.setToolTipText(strings[9]);
      createSubfolderCheck.setSelected(createSubfolderByDefault);
      panel.add(createSubfolderCheck, 32793);

      return panel;
   }

   /**
    * Checks run in order (folder chosen, name not blank after trimming, name fully matches the
    * pattern in strings[0]), and the first failure shows its alert and stops.
    */
   private boolean validateNameField() {
      final File file;
      final String fileName;

      // Called before reading the selection so the chooser commits its current state; its own
      // control buttons are hidden, so nothing else triggers this.
      fileChooser.approveSelection();

      file = fileChooser.getSelectedFile();
      if (file == null) {
         MessageDialog.showAlert(this, strings[3]);
         return false;
      }

      fileName = nameField.getText().trim();
      if (fileName.isEmpty()) {
         MessageDialog.showAlert(this, strings[29]);
         return false;
      }

      if (!fileName.matches(strings[0])) {
         MessageDialog.showAlert(this, strings[27]);
         return false;
      }

      return true;
   }

   /**
    * Every input, untrimmed and including hidden ones, must match the pattern in strings[15] as a
    * whole string; the first mismatch names its field label in the alert.
    */
   private boolean validateFields() {
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) {
         final String input = fieldInputs[i].getText();
         if (!input.matches(strings[15])) {
            final String label = templateFields[i].name;
            MessageDialog.showAlert(
               this,
               strings[23] + label + strings[21]
               );
            return false;
         }
      }

      return true;
   }

   /**
    * Empties every input but leaves visibility alone, so fields the template defines stay visible
    * even when blank.
    */
   private void clearFields() {
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) fieldInputs[i].setText("");
   }

   /**
    * Both path fields are read-only and are filled by showStep from collectProjectFiles whenever
    * the last page is entered; the two checkboxes are read by createProject.
    */
   private FormPanel buildLocationPanel() {
      final FormPanel panel;
      String label;

      panel = new FormPanel();

      label = strings[16];
      panel.addLabel(label, 33793);
      this.locationField = new HistoryTextField(label);
      this.locationField.setEditable(false);
      panel.add(this.locationField, 3);

      label = strings[12];
      panel.addLabel(label, 33793);
      fullPathField = new HistoryTextField(label);
      fullPathField.setEditable(false);
      panel.add(fullPathField, 3);

      openProjectCheck = new JCheckBox(strings[7]);
      panel.add(openProjectCheck, 32769);
      configureCheck = new JCheckBox(strings[46]);
      panel.add(configureCheck, 32769);
      panel.addGap(97);
      panel.finishLayout();

      return panel;
   }

   /**
    * Builds one label and input row per template field, with a show-all toggle above the rows and
    * a two-command button bar below them that refills from the template or clears the inputs.
    */
   private FormPanel buildFieldsPanel() {
      final FormPanel panel;
      final JLabel[] labels;
      final JTextField[] inputs;

      panel = new FormPanel();

      showAllFieldsCheck = new JCheckBox(strings[45]);
      showAllFieldsCheck.addActionListener(event -> updateFieldVisibility());
      panel.add(showAllFieldsCheck, 32769);

      // The local and field references point at the same arrays, so the rows built here are the
      // ones every later loop reads.
      labels = fieldLabels = new JLabel[templateFields.length];
      inputs = fieldInputs = new HistoryTextField[templateFields.length];
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) {
         final NamedCount profileField = templateFields[i];

         labels[i] = panel.addLabel(
            profileField.name,
            16640
            );

         inputs[i] = new HistoryTextField(profileField.name);
         panel.add(inputs[i], 11);
      }

      panel.addButton(
         strings[38],
         null,
         515,
         (ActionListener) event -> {
            final String command = event.getActionCommand();
            if (command.equals(strings[20]))
               fillFieldsFromTemplate();
            else if (command.equals(strings[22]))
               clearFields();
         }
         );

      panel.addGap(97);
      panel.finishLayout();

      return panel;
   }

   /**
    * The order matters: the pages must exist before the status label, the buttons must exist
    * before showStep uses them, and loadDefaults comes last because it calls showStep and touches
    * every page.
    */
   private void buildDialog(
      final File currentFolder,
      final boolean openUponCreation,
      final boolean selectDefaultTemplate,
      final String projectDescription
      ) {
      final FormPanel content;
      FormPanel panel;
      final JLabel status;
      final DialogButton buttons;

      content = new FormPanel();
      setContentPane(content);

      // Panels ...

      panel = cardPanel = new FormPanel();
      cardLayout = new CardLayout();
      panel.setLayout(cardLayout);

      // cardIds and stepTitles are indexed by step, so their length of 3 sets the last step used
      // by the handler and showStep.
      cardIds = new String[3];
      stepTitles = new String[3];

      //-----------------------------------------------
      // Page 1 of wizard ...
      //-----------------------------------------------

      panel = buildChooserPanel(selectDefaultTemplate);

      // add panel to a card panel
      cardPanel.add(panel, strings[30]);
      cardIds[0] = strings[40];
      stepTitles[0] = strings[25];

      //-----------------------------------------------
      // Page 2 of wizard ...
      //-----------------------------------------------

      panel = buildFieldsPanel();

      // add panel to a card panel
      cardPanel.add(panel, strings[10]);
      cardIds[1] = strings[24];
      stepTitles[1] = strings[19];

      //-----------------------------------------------
      // Page 3 of wizard ...
      //-----------------------------------------------

      panel = buildLocationPanel();

      // add panel to a card panel
      cardPanel.add(panel, strings[37]);
      cardIds[2] = strings[34];
      stepTitles[2] = strings[35];

      //-----------------------------------------------
      // Wizard elements ...
      //-----------------------------------------------

      // status
      status = statusLabel = new JLabel(stepTitles[0]);
      content.add(status, 33281);

      // card panel (sizes itself to largest panel on any card)
      content.add(new JScrollPane(cardPanel), 31);

      // dialog buttons
      buttons = content.addButton(strings[42], null, 515, actionHandler);
      backButton = buttons.getButton(strings[33]);
      nextButton = buttons.getButton(strings[8]);
      // Starts disabled because the wizard opens on step 0; showStep toggles it afterwards.
      backButton.setEnabled(false);

      getRootPane().setDefaultButton(nextButton);
      nextButton.requestFocusInWindow();

      loadDefaults(currentFolder, openUponCreation, projectDescription);
   }

   /**
    * The template panel is placed inside the file chooser's own panel, so page 1 shows the folder
    * browser and the template and name controls together.
    */
   private FormPanel buildChooserPanel(final boolean selectDefaultTemplate) {
      final FormPanel panel;
      final ExtensionFileChooser chooser;
      final FormPanel templatePanel;

      panel = new FormPanel();

      // file chooser (contains template panel at top)
      fileChooser = chooser = new ExtensionFileChooser(DialogType.CHOOSE, null, strings[41], null);
      templatePanel = buildTemplatePanel(selectDefaultTemplate);
      chooser.getPanel().add(templatePanel, 1415);
      // Hiding the chooser's buttons and allowing directories only makes it a pure folder picker
      // whose selection validateNameField and collectProjectFiles read.
      chooser.setControlButtonsAreShown(false);
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.prepare();

      panel.add(fileChooser, 31);

      return panel;
   }

   //*****************************************************
   // Create profile and open it ...
   //*****************************************************

   private void createProject() {
      // Stops with the dialog still open when writing fails, so the user can change the inputs and
      // try again; createdFile is set only after a successful write.
      final FileBatch batch;

      // Write collected data to destination ...

      batch = collectProjectFiles();
      if (!Project.writeFiles(batch.sourceFile, this, false, batch.entries)) return;

      createdFile = batch.sourceFile;
      setVisible(false);

      FileDeleter.notifyDeleted(batch.sourceFile);
      final AppContext current = AppContext.getInstance();
      current.openFile(
         batch.sourceFile,
         current,
         true,
         false,
         true,
         true,
         true
         );

      //-----------------------------------------------
      // Some additional goodies ...
      //-----------------------------------------------

      final Project project = Project.load(batch.sourceFile);
      // Nothing more is done when loading fails; the files have already been written and opened.
      if (project == null) return;

      // Remember profile used for creation ...

      if (template.name != null) {
         // Stores the template name under key 41 at the template's level, but only for templates
         // that have a name.
         project.getSettings().setValue(template.level, 41, template.name);
      }

      // Configure project ...

      if (configureCheck.isSelected()) project.configure(true, true, true, false);

      // Open project ...

      if (openProjectCheck.isSelected()) project.register(current);
   }

   //*****************************************************
   // Collect data ...
   //*****************************************************

   private FileBatch collectProjectFiles() {
      // Derives the paths and entries from the current inputs without validating them; it is
      // called both for the last-page preview and when creating.
      final File folder;
      final String fileName, suffix;
      final FileBatch result;

      result = new FileBatch();

      // use subfolder if desired ...

      folder = fileChooser.getSelectedFile();
      result.targetFile = folder;
      fileName = nameField.getText().trim();
      suffix = Project.getSuffix();
      String name;
      // Strips the project suffix only when something remains before it: with suffix ".prj",
      // "demo.prj" gives "demo", while a name of just ".prj" is kept and becomes ".prj.prj".
      if (fileName.endsWith(suffix) && (fileName.length() > suffix.length()))
         name = fileName.substring(0, fileName.length() - suffix.length());
      else name = fileName;
      // With the subfolder option on, the folder is named after the stripped name, e.g.
      // base/demo/demo.prj instead of base/demo.prj.
      if (createSubfolderCheck.isSelected()) {
         final File subfolder = new File(folder, name);
         result.targetFile = subfolder;
      }

      result.sourceFile = new File(result.targetFile, name + suffix);

      result.entries = new ArrayList<>();
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) {
         final String text = fieldInputs[i].getText().trim();
         // Blank inputs add no entry, so only filled fields reach Project.writeFiles, each keyed
         // by its field's count.
         if (!text.isEmpty()) {
            final NamedCount field = templateFields[i];
            result.entries.add(
               new Option2(field.count, text)
               );
         }
      }

      return result;
   }

   /**
    * Looks up each field's key in the current template's entries and writes that entry's label
    * into the input, or blanks the input when the template has no entry for the key.
    */
   private void fillFieldsFromTemplate() {
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) {
         final NamedCount field = templateFields[i];
         final int key = field.count;
         final Option2 entry = template.entries.get(key);
         fieldInputs[i].setText(entry != null ? entry.getLabel() : "");
      }
   }

   /**
    * Updates the title, the card and the buttons for the current step; on the last step it also
    * relabels Next as the create command and fills the two read-only path previews.
    */
   private void showStep() {
      final CardLayout layout;
      final FileBatch batch;

      statusLabel.setText(stepTitles[step]);
      layout = cardLayout;
      layout.show(cardPanel, cardIds[step]);
      backButton.setEnabled(step != 0);
      if (step == cardIds.length - 1) {
         nextButton.setText(strings[48]);

         // Recomputed every time the last page is entered, so the preview follows any name, folder
         // or subfolder change made on page 1.
         batch = collectProjectFiles();
         locationField.setText(batch.targetFile.getAbsolutePath());
         fullPathField.setText(batch.sourceFile.getAbsolutePath());
      } else {
         nextButton.setText(strings[8]);
      }
   }

   /**
    * With show-all off, a field's row is visible only when the current template defines an entry
    * for its key; with show-all on, every row shows.
    */
   private void updateFieldVisibility() {
      for (
         int i = 0, e = templateFields.length;
         i < e;
         ++i
      ) {
         boolean required = showAllFieldsCheck.isSelected();
         if (!required) {
            final NamedCount field = templateFields[i];
            required = template.entries.get(field.count) != null;
         }

         fieldLabels[i].setVisible(required);
         fieldInputs[i].setVisible(required);
      }
   }

   //*****************************************************
   // Data ...
   //*****************************************************

   private static final String[] strings;

   static {
      // The table has 49 slots, each preset to empty so that a slot never reached stays empty
      // rather than null.
      final String[] decoded = new String[49];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int length = "".length();
      char chunk = '\n';
      int pos = -1;
      // Reads data as chunks: the first has the initial length in chunk, and every later chunk is
      // preceded by one char whose value is its length; each chunk becomes the next table slot.
      outer: while (true) {
         int key = 118;
         pos++;
         String part = data.substring(pos, Math.min(pos + chunk, data.length()));
         int pass = -1;
         while (true) {
            final String value = xorCharsWithKey(key, toCharArrayFixed(part));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunk) < length) {
                     chunk = data.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunk) < length) {
                     chunk = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  length = "".length();
                  chunk = '\b';
                  pos = -1;
                  break;
            }
            // After the first source runs out, the default branch reloads the source, resets the
            // position and sets an initial length of 8; from then on key 42 is used and pass 0
            // ends the whole loop once this source is exhausted.
            key = 42;
            pos++;
            part = data.substring(pos, Math.min(pos + chunk, data.length()));
            pass = 0;
         }
      }
      strings = decoded;

      // Nine fields, each pairing a display label with the entry key (95 to 103) used to look up
      // template entries and to key the written entries.
      templateFields = new NamedCount[]{
         new NamedCount(strings[14], 95),
         new NamedCount(strings[31], 96),
         new NamedCount(strings[43], 97),
         new NamedCount(strings[17], 98),
         new NamedCount(strings[13], 99),
         new NamedCount(strings[39], 100),
         new NamedCount(strings[18], 101),
         new NamedCount(strings[6],  102),
         new NamedCount(strings[47], 103)
      };

      // Index 0 is the default selection and index 1 is the one chosen when the second constructor
      // asks for the default template.
      templates = new ProfileBase[]{
         new LimitedProfile(),
         new ExtendedProfile(),
         new DefaultProfile()
      };
   }

private static char[] toCharArrayFixed(final String s) {
   final char[] charArray;

   charArray = s.toCharArray();
   // A chunk of exactly one char is XORed with 'x' first, before the common per-char step in
   // xorCharsWithKey.
   if (charArray.length == 1) charArray[0] = (char)(charArray[0] ^ 'x');

   return charArray;
}

/**
 * XORs each char in place with key ^ p, where p cycles through seven fixed chars by position i %
 * 7; the result is interned so equal entries share one String instance.
 */
private static String xorCharsWithKey(
   final int key,
   final char[] chars
   ) {
   for (
      int i = 0, e = chars.length;
      i < e;
      ++i
   ) {
      final int k;
      switch (i % 7) {
         case 0: k = 'W'; break;
         case 1: k = '-'; break;
         case 2: k = 'y'; break;
         case 3: k = 'H'; break;
         case 4: k = '>'; break;
         case 5: k = '_'; break;
         default: k = 'x'; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ k));
   }

   return new String(chars).intern();
}

//#########################################################

}
