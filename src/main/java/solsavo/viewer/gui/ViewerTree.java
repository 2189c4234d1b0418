package solsavo.viewer.gui;

import java.awt.Dimension;

import unnamed.HandlerRegistry;

class ViewerTree extends HandlerRegistry
{
    final TreeViewer owner;

    ViewerTree(
        TreeViewer owner,
        boolean checkBoxes, boolean showRoot,
        boolean multipleSelection, String propertyName)
    {
        super(checkBoxes, showRoot, multipleSelection, propertyName);
        this.owner = owner;
        setBorder(owner.createBorder());
    }

    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // updateUI may run from the superclass constructor before owner is set.
        if (owner != null)
            setBorder(owner.createBorder());
    }
}
