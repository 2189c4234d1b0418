package solsavo.viewer.gui;

import solsavo.viewer.ViewerCreateData;

/** The tree viewer of a value: the value's node, with the choice of how it is shown. */
public class ValueTreeView extends TreeViewer
{
    public ValueTreeView(ViewerCreateData data)
    {
        super(data);
    }

    @Override
    public String getViewName()
    {
        return "Tree";
    }
}
