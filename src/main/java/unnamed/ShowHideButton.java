/*
 * Toggle action item built from a hide-tabs icon and a show-tabs icon. Its tooltip comes from slot
 * 1 when selected and slot 0 otherwise, in a two-entry table decoded once when the class loads. It
 * also holds the application context it was given.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class ShowHideButton extends ActionItem
{
	final AppContext appContext;
	
	private static final String[] tooltips;
	
	ShowHideButton(final AppContext appContext,
			final ResizableIcon hideTabsIcon, final ResizableIcon showTabsIcon,
			final String resourceFile, final String orientation,
			final Component context)
	{
		super(hideTabsIcon, showTabsIcon, resourceFile, orientation, context);
		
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
	 * Applies this class's XOR constant only when the chunk has length one.
	 */
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x45;
		}
		
		return chars;
	}
	
	/**
	 * Each character is XORed with the key 57 combined with one of seven masks picked by index
	 * modulo 7; the interned result is stored in the table.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			final int mask;
			
			switch(i % 7)
			{
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 69;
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
		char chunkLength = '+';
		int offset = -1;
		
		// Slots fill in chunk order. Each chunk's length comes from the character after the
		// previous chunk, and the loop ends when the offset passes the packed text's length.
		while(true)
		{
			offset++;
			decoded[index++] = decode(57,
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
