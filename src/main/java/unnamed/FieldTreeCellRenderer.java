/*
 * Renders field values in a tree. setupComponent takes an ArrayValue either from a DataNode or
 * directly, and builds an icon from its type kind, marker colour and flags. It tints changed
 * values and remembers whether the field is static, so that paintComponent can then draw a static
 * marker over the cell. updateUI recomputes the changed-value colours on each look-and-feel
 * change, so they follow the current selection colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collection;
import java.util.EnumSet;

import solsavo.Colors;
import solsavo.JgrTreeCellRenderer;

public class FieldTreeCellRenderer extends JgrTreeCellRenderer
{
	private Color changedForeground;
	private Color changedSelectedForeground;
	
	private boolean staticField;
	
	/**
	 * Maps the watched-all and single-watched flags for modification and for access each onto one
	 * icon flag, carries masked and inaccessible across, and drops all other flags.
	 */
	private static EnumSet<IconFlag> toIconFlags(
			final Collection<FieldFlag> fieldFlags)
	{
		final EnumSet<IconFlag> iconFlags =
			EnumSet.noneOf(IconFlag.class);
		
		if(fieldFlags.contains(FieldFlag.MODIFICATION_WATCHED_ALL)
		|| fieldFlags.contains(FieldFlag.MODIFICATION_WATCHED))
		{
			iconFlags.add(IconFlag.MODIFICATION_WATCHED);
		}
		
		if(fieldFlags.contains(FieldFlag.ACCESS_WATCHED_ALL)
		|| fieldFlags.contains(FieldFlag.ACCESS_WATCHED))
		{
			iconFlags.add(IconFlag.ACCESS_WATCHED);
		}
		
		if(fieldFlags.contains(FieldFlag.MASKED))
		{
			iconFlags.add(IconFlag.MASKED);
		}
		
		if(fieldFlags.contains(FieldFlag.INACCESSIBLE))
		{
			iconFlags.add(IconFlag.INACCESSIBLE);
		}
		
		return iconFlags;
	}
	
	@Override
	public void paintComponent(final Graphics g)
	{
		super.paintComponent(g);
		
		if(this.staticField)
		{
			CellPainter.paintStaticMarker(g, this);
		}
	}
	
	@Override
	public void setupComponent(final Object valueObj, final boolean leaf,
			final boolean expanded, final boolean sel)
	{
		ArrayValue value = null;
		
		if(valueObj instanceof DataNode)
		{
			value = (ArrayValue)((DataNode)valueObj).getValue();
		}
		else if(valueObj instanceof ArrayValue)
		{
			value = (ArrayValue)valueObj;
		}
		
		// With no usable value, the icons are cleared but the text and staticField keep what the
		// previous cell set.
		if(value == null)
		{
			this.setIcon(null);
			
			if(!leaf)
			{
				this.setOpenIcon(null);
				this.setClosedIcon(null);
			}
			
			return;
		}
		
		final EnumSet<FieldFlag> fieldFlags = value.getFlags();
		
		Config icon = null;
		
		// Error values get no icon; the null icon is still applied below, so an earlier cell's
		// icon is replaced.
		if(!fieldFlags.contains(FieldFlag.IS_ERROR))
		{
			final IconType type = (value.getTypeKind() == TypeKind.PRIMITIVE)
				? IconType.PRIMITIVE : IconType.OBJECT;
			// The icon is two pixels shorter than the cell, for example 18 for a 20-pixel row.
			icon = Config.forValue(type, 
					this.getPreferredCellHeight() - 2, 
					NodeColorScheme.colorFor(value.getMarkerKind()),
					toIconFlags(fieldFlags));
			
			if(fieldFlags.contains(FieldFlag.CHANGED))
			{
				this.setForeground(sel ? changedSelectedForeground
						: changedForeground);
			}
		}
		
		this.setIcon(icon);
		
		if(!leaf)
		{
			this.setOpenIcon(icon);
			this.setClosedIcon(icon);
		}
		
		this.setDisabledIcon(icon);
		this.setText(value.toString());
		
		this.staticField = fieldFlags.contains(
				FieldFlag.STATIC);
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		
		final ColorScheme3 colors = ColorScheme3.getInstance();
		
		this.changedForeground = colors.getColor(Colors.BG_RED);
		
		// If either selection colour is missing, the plain red is used. Otherwise red is blended
		// with the selection colours, so the selected variant depends on them.
		this.changedSelectedForeground =
			(this.textSelectionColor == null
			|| this.backgroundSelectionColor == null)
			? colors.getColor(Colors.BG_RED)
			: ColorBlender.blend(
					this.textSelectionColor,
					this.backgroundSelectionColor,
					colors.getColor(Colors.BG_RED),
					colors.getColor(Colors.HL_RED));
	}
}
