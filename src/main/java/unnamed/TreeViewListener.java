package unnamed;

/**
 * Forwards tree value changes to the owning {@link ViewerPanel}.
 */
class TreeViewListener implements ViewListener
    {
        final ViewerPanel viewer;
        
		TreeViewListener(ViewerPanel viewer)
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
