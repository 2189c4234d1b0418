package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.Attributes2Impl;
import org.xml.sax.helpers.XMLFilterImpl;

class LocationXmlFilter extends XMLFilterImpl
{
	private Locator locator;
	
	private static final String[] attributeNames;
	
	LocationXmlFilter(final XMLReader parent)
	{
		super(parent);
	}
	
	@Override
	public void setDocumentLocator(final Locator locator)
	{
		super.setDocumentLocator(locator);
		
		this.locator = locator;
	}
	
	@Override
	public void startElement(final String namespaceURI, final String lName,
			final String qName, final Attributes attrs) throws SAXException
	{
		try
		{
			if(this.locator == null)
			{
				super.startElement(namespaceURI, lName, qName, attrs);
				
				return;
			}
			
			final String lc = new StringBuilder().append(
					this.locator.getLineNumber()).append("")
							.append(this.locator.getColumnNumber())
							.toString();
			
			final Attributes2Impl attributes = new Attributes2Impl(attrs);
			
			attributes.addAttribute(attributeNames[2], attributeNames[3],
					attributeNames[1], attributeNames[0], lc);
			
			super.startElement(namespaceURI, lName, qName, attributes);
		}
		catch(final SAXException se)
		{
			throw se;
		}
	}
	
	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x2c;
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
					mask = 66;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 44;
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
		char chunkLength = '\u0005';
		int offset = -1;
		int key = 118;
		boolean secondPart = false;
		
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
				chunkLength = '\u0015';
				offset = -1;
				key = 86;
				secondPart = true;
			}
			else
			{
				break;
			}
		}
		
		attributeNames = decoded;
	}
}
