/*
 * Dialog context that answers every query from the ParentPanel it holds by reference, so each
 * getter returns the panel's current field values at call time, not values captured when the
 * context was built.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class ValueDialogContext implements DialogContext
    {
        final ParentPanel parent;
		
        ValueDialogContext(ParentPanel parent)
        {
            this.parent = parent;
        }
        @Override
        public String getArgument()
        {
            return parent.title;
        }
        @Override
        public File getFile()
        {
            return parent.file;
        }
        @Override
        public Project getResult()
        {
            // With no source file this returns null; otherwise it loads a new Project from that
            // file on every call.
            if (parent.sourceFile == null)
                return null;
            return Project.load(parent.sourceFile);
        }
        @Override
        public JComponent getPanel()
        {
            // The cast requires the dialog window's content pane to be a JComponent.
            return (JComponent) parent.dialog.getWindow().getContentPane();
        }
        @Override
        public File getDirectory()
        {
            return parent.backupFile;
        }
        @Override
        public int getCount()
        {
            return parent.count;
        }
}
