/*
 * Toggle action item with an expand icon and a collapse icon. Its tooltip switches on selection:
 * slot 0 when unselected and slot 1 when selected, from a two-entry table decoded once at class
 * load. It also keeps the application context passed to its constructor.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class ExpandCollapseButton extends ActionItem
{
	final AppContext appContext;
	
	private static final String[] tooltips;
	
	ExpandCollapseButton(final AppContext appContext,
			final ResizableIcon expandIcon, final ResizableIcon collapseIcon,
			final String resourceFile, final String orientation,
			final Component context)
	{
		super(expandIcon, collapseIcon, resourceFile, orientation, context);
		
		this.appContext = appContext;
	}
	
	@Override
	public String getToolTipText(final MouseEvent e)
	{
		if(this.isSelected())
		{
			return tooltips[1];
		}
		else
		{
			return tooltips[0];
		}
	}
	
	/**
	 * Only one-character chunks are XORed with this class's constant; longer ones are returned as
	 * plain character arrays.
	 */
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x55;
		}
		
		return chars;
	}
	
	/**
	 * The mask cycles through seven values by position, and each character is XORed with the fixed
	 * key 125 combined with that mask.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			final int mask;
			
			switch(i % 7)
			{
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 85;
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
		char chunkLength = '#';
		int offset = -1;
		
		// Walks the packed text chunk by chunk; the loop stops once the offset after a chunk
		// reaches the text's length.
		while(true)
		{
			offset++;
			decoded[index++] = decode(125,
					unmask(packed.substring(offset, Math.min(offset + chunkLength, packed.length()))));
			
			if((offset += chunkLength) >= packedLength)
			{
				break;
			}
			
			chunkLength = packed.charAt(offset);
		}
		
		tooltips = decoded;
	}
}
