package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import solsavo.ResizableFlexWidthIcon;
import solsavo.Tool;

public class ProjectTreeCellRenderer extends AbstractTreeCellRenderer
{
	private final FileMatcher projectContext;
	private boolean active;
	
	private static final String[] labels;
	
	public ProjectTreeCellRenderer(final FileMatcher projectContext)
	{
		this.projectContext = projectContext;
	}
	
	@Override
	public void paintComponent(final Graphics g)
	{
		super.paintComponent(g);
		
		if(active)
		{
			CellPainter.paintActiveMarker(g, this, true);
		}
	}
	
	@Override
	public List<Icon> getIcons(final JTree tree, final TreeNode node,
			final Object object, final boolean leaf, final boolean expanded,
			final boolean sel)
	{
		final int cellHeight = this.getPreferredSize().height;
		
		final List<Icon> icons = new ArrayList<>();
		
		if(leaf)
		{
			this.active = 
				this.projectContext != null
				&& object.equals(this.projectContext.getSource());
			
			if(object instanceof RelativePath)
			{
				final RelativePath path = (RelativePath)object;
				String caption = path.getName();
				
				if(this.projectContext != null
				&& this.projectContext.accepts(path))
				{
					caption += labels[0];
				}
				
				if(!path.getDetail().isEmpty())
				{
					caption += labels[1] + path.getDetail();
				}
				
				this.setText(caption);
				
				icons.add(ClassIcons.iconFor(path, cellHeight - 2));
				addNodeIcons(icons, tree, node, path, cellHeight - 2);
			}
			else if(object instanceof RunConfigKey)
			{
				this.setText(object.toString());
				
				icons.add(Config.forType(IconType.UML, cellHeight - 2));
			}
		}
		else
		{
			this.active = false;
			
			if(object instanceof Project)
			{
				final Project project = (Project)object;
				
				icons.add(Config.forType(
				(this.projectContext != null && project.equals(this.projectContext.getOutput()))
				? IconType.ACTIVE_PROJECT : IconType.PROJECT, cellHeight - 2));
			}
			else if(object instanceof PackageItem)
			{
				this.setText(((PackageItem)object).getLabel());
			}
		}
		
		return icons;
	}
	
	private static void addNodeIcons(final Collection<? super Icon> icons,
			final JTree tree, final TreeNode node, final RelativePath path,
			final int cellHeight)
	{
		if(node == null)
		{
			return;
		}
		
		final TreeNode[] pathToRoot =
			((DefaultTreeModel)tree.getModel()).getPathToRoot(node);
		
		if(pathToRoot.length < 3)
		{
			return;
		}
	
		final Project project = (Project)((JTree.DynamicUtilTreeNode)pathToRoot[1])
				.getUserObject();
		
		for(final Tool tool : AppContext.getInstance().getToolRegistry().getTools())
		{
			final ResizableFlexWidthIcon icon = project.getToolIcon(
					tool.getDataId(), path);
			
			if(icon != null)
			{
				icons.add(icon);
				icon.setHeight(cellHeight);
			}
		}
	}
	
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x12;
		}
		
		return chars;
	}
	
	private static String decode(final int key, final char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			final int mask;
			
			switch(i % 7)
			{
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 18;
					break;
			}
			
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		
		return new String(chars).intern();
	}
	
	// Decodes the packed string constants.
	static
	{
		final String[] decoded = new String[2];
		int index = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\u0002';
		int offset = -1;
		
		while(true)
		{
			offset++;
			decoded[index++] = decode(69,
					unmask(packed.substring(offset, Math.min(offset + chunkLength, packed.length()))));
			
			if((offset += chunkLength) >= packedLength)
			{
				break;
			}
			
			chunkLength = packed.charAt(offset);
		}
		
		// the table is blank: its second slot is never filled
		decoded[1] = decoded[1] == null ? "" : decoded[1];
		labels = decoded;
	}
}
