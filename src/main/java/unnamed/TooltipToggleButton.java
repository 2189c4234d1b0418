/*
 * Toggle action item with a normal icon and a selected icon. Its tooltip is slot 0 of a two-entry
 * table when unselected and slot 1 when selected. The static initializer fills the table once when
 * the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class TooltipToggleButton extends ActionItem
{
	private static final String[] tooltips;
	
	TooltipToggleButton(final ResizableIcon normalIcon,
			final ResizableIcon selectedIcon, final String resourceFile,
			final String orientation, final Component context)
	{
		super(normalIcon, selectedIcon, resourceFile, orientation, context);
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
	 * Only a chunk of length one is XORed with this class's constant before decoding.
	 */
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x62;
		}
		
		return chars;
	}
	
	/**
	 * XORs each character with the key 34 combined with a mask that repeats every seven positions,
	 * so index 7 uses the same mask as index 0.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			final int mask;
			
			switch(i % 7)
			{
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 98;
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
		char chunkLength = '"';
		int offset = -1;
		
		// Decodes one chunk per pass. The character after each chunk sets the next chunk's length,
		// and the loop exits when the offset reaches the end of the packed text.
		while(true)
		{
			offset++;
			decoded[index++] = decode(34,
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
