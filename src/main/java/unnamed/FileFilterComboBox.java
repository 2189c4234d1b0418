package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * File filter combo box that listens to changes of its editor document.
 */
class FileFilterComboBox extends FlaggedComboBox<FileFilter>
{
	boolean configuring; // Whether the editor is being configured
	final FileChooserPanel owner;
	
	FileFilterComboBox(FileChooserPanel owner, String editorProto) {
		this.owner = owner;
		super(editorProto);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		ComboBoxEditor editor = getEditor();
		if (editor == null)
			return;
		Component c = editor.getEditorComponent();
		if (!(c instanceof JTextComponent))
			return;
		JTextComponent editorComp = (JTextComponent) c;
		editorComp.getDocument().addDocumentListener(new 
			EditorDocumentListener(this, editorComp));
	}
	
    /**
     * Sets an indicator that editor configuration is occurring.
     */
	@Override
	public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
		configuring = true;
		super.configureEditor(anEditor, anItem);
		configuring = false;
	}
}
