/*
 * Read-only view listener: it passes the context of each tree value change to its registry's
 * updateContext, and isEditable always reports false.
 */
package unnamed;

/**
 * Forwards tree value changes to the owning {@link HandlerRegistry}.
 */
class TreeViewListener implements ViewListener
    {
        final HandlerRegistry viewer;
        
		TreeViewListener(HandlerRegistry viewer)
		{
			this.viewer = viewer;
		}
		
        @Override
        public boolean isEditable()
        {
            return false;
        }
        @Override
        public void onValueChanged(TreeEvent event)
        {
            viewer.updateContext(event.getContext());
        }
    };
