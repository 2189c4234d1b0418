/*
 * Toggle action item whose action command and tooltip both follow its selection state. Both are
 * read from one string table that the static initializer builds once, when the class loads, from
 * packed text. The tooltip uses slots 0 and 1 and the command uses slots 2 and 3, so the table is
 * sized for four entries.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class ActionToggleButton extends ActionItem
{
	private static final String[] commandLabels;
	
	ActionToggleButton(final ResizableIcon onButton,
			final ResizableIcon offButton, final String resourceFile,
			final String orientation, final Component context)
	{
		super(onButton, offButton, resourceFile, orientation, context);
	}
	
	@Override
	public String getActionCommand()
	{
		if(this.isSelected())
		{
			return commandLabels[2];
		}
		else
		{
			return commandLabels[3];
		}
	}
	
	@Override
	public String getToolTipText(final MouseEvent e)
	{
		if(this.isSelected())
		{
			return commandLabels[0];
		}
		else
		{
			return commandLabels[1];
		}
	}
	
	/**
	 * A chunk of exactly one character gets an extra XOR with a fixed constant before decoding;
	 * longer chunks pass through unchanged.
	 */
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x27;
		}
		
		return chars;
	}
	
	/**
	 * XORs each character in place with the key combined with a mask chosen by index modulo 7, so
	 * index 8 reuses the mask of index 1. Interning the result makes equal decoded texts share one
	 * String.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			final int mask;
			
			switch(i % 7)
			{
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 118;
					break;
				default:
					mask = 39;
					break;
			}
			
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		
		return new String(chars).intern();
	}
	
	// Decodes the packed string constants, which are stored in two parts.
	static
	{
		final String[] decoded = new String[4];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '+';
		int offset = -1;
		int key = 78;
		boolean secondPart = false;
		
		// Each pass decodes one chunk into the next slot. The character right after a chunk gives
		// the next chunk's length. Reaching the end of the first part restarts the offset at -1
		// with a new key, so the second part's chunks fill the following slots in order.
		while(true)
		{
			offset++;
			decoded[index++] = decode(key,
					unmask(packed.substring(offset, Math.min(offset + chunkLength, packed.length()))));
			
			if((offset += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(offset);
			}
			else if(!secondPart)
			{
				packed = "";
				packedLength = "".length();
				chunkLength = '\r';
				offset = -1;
				key = 110;
				secondPart = true;
			}
			else
			{
				break;
			}
		}
		
		commandLabels = decoded;
	}
}
