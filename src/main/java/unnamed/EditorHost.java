/*
 * Minimal context provider for the preferences preview editor. Most callbacks do nothing. It
 * reports itself connected, not busy and unsupported, has no host name, and takes its focused
 * component from the application context. Its title text is a string decoded once when the class
 * loads.
 */
package unnamed;

import java.awt.Component;

class EditorHost implements ContextProvider
{
	private static final String storageKey;

	static
	{
		storageKey = decodeString(52, toXorChars(""));
	}


	@Override
	public void onReset()
	{

	}

	@Override
	public void onClose()
	{

	}

	@Override
	public Component getFocusedComponent()
	{
		return AppContext.getInstance().getFocusOwner();
	}

	@Override
	public void saveSettings(ChangeEvent3 changeEvent)
	{

	}

	@Override
	public void onMessage(String msg)
	{

	}

	@Override
	public void onFocusChanged(Component comp, boolean focus)
	{

	}

	@Override
	public String getTitleText()
	{
		return storageKey;
	}

	@Override
	public boolean isBusy()
	{
		return false;
	}

	@Override
	public String getHostName()
	{
		return null;
	}

	@Override
	public boolean isSupported()
	{
		return false;
	}

	@Override
	public boolean isConnected()
	{
		return true;
	}

	/**
	 * XORs each char in place with secondXOR combined with a seven-value key picked by index mod
	 * 7, so index 7 reuses the key of index 0. It then interns the result, so equal decoded
	 * strings share one instance.
	 */
	private static  String decodeString(int secondXOR, char[] chars)
	{
		for (int count = 0; count < chars.length; count++)
		{
			chars[count] ^= (secondXOR ^ (count % 7 == 0 ? 35 : count % 7 == 1
					? 43 : count % 7 == 2 ? 43 : count % 7 == 3
					? 108 : count % 7 == 4 ? 100 : count % 7 == 5 ? 13 : 57));
		}

		return new String(chars).intern();
	}

	/**
	 * Only a one-char input gets an extra XOR on that char; empty or longer inputs come back
	 * unchanged.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 57;
		}

		return chars;
	}
}
