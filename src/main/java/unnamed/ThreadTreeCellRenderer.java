/*
 * Renders timed entries in a tree, treating any non-null cell value as a DataNode whose value
 * supplies the text. Tasks get an icon from their running and paused state, and other entries get
 * a thread-group icon.
 */
package unnamed;

import solsavo.JgrTreeCellRenderer;

class ThreadTreeCellRenderer extends JgrTreeCellRenderer
{
	@Override
	public void setupComponent(final Object valueObj, final boolean leaf,
			final boolean expanded, final boolean sel)
	{
		TimedEntry value = null;
				
		TimedTask task = null;
		
		if(valueObj != null)
		{
			value = (TimedEntry)((DataNode)valueObj).getValue();
		}
		
		// A null value clears only the text, so the cell's previous icon stays set.
		if(value == null)
		{
			this.setText("");
		}
		else
		{
			this.setText(value.toString());
			
			if(value instanceof TimedTask)
			{
				task = (TimedTask)value;
				
				// Paused selects the virtual variant, and not running selects the stopped variant.
				IconType icon;
			
				if(task.isRunning())
				{
					icon = task.isPaused() ? IconType.VIRTUAL_THREAD
							: IconType.THREAD;
				}
				else
				{
					icon = task.isPaused() ? IconType.STOPPED_VIRTUAL_THREAD
							: IconType.STOPPED_THREAD;
				}
				
				this.setIcon(Config.forType(icon, this.getPreferredCellHeight() - 2));
			}
			else
			{
				this.setIcon(Config.forType(IconType.THREAD_GROUP,
						this.getPreferredCellHeight() - 2));
			}
		}
	}
}
