package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import solsavo.tool.ToolCreateData;

/** Implementation of {@link ToolCreateData} handed to plugin
    tools, giving them access to files, dialogs and a
    data cache directory. */
public class ToolDataHandler implements ToolCreateData {
	private static final String[] messages;

	// Decodes the message table.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '\r';
		int pos = -1;
		outer: while (true) {
			int seed = 72;
			pos++;
			String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
			int state = -1;
			while (true) {
				String text = decodeString(seed, toDecodeChars(chunk));
				switch (state) {
					case 0:
						decoded[count++] = text;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[count++] = text;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0003';
						pos = -1;
						break;
				}
				seed = 41;
				pos++;
				chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
				state = 0;
			}
		}
	}

	private static String storageFileName(Class<?> toolClass, int id) {
		return ReflectionUtils.className(toolClass) + id;
	}

	@Override
    public void autoCSD(File sourceFile) {
		FileCharsetCache cache = FileCharsetCache.forFile(sourceFile);
		if (cache != null) {
			cache.save();
		} // if
	} // ()

	/** Create a temporary file holding the given text.
	    Returns null if the file can not be created or
	    written. */
	@Override
	public File createTmpFile(Component component, final String prefix, final String suffix, final String content, Charset charset, final String dialogTitle) {
		File file;
		try {
			file = File.createTempFile(prefix, suffix);
		} // try
		catch (final IOException e) {
			showMessage(component, dialogTitle + messages[0], messages[3] + ExceptionMessages.messageOf(e));
			return null;
		} // catch
		OutputStreamWriter writer;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), charset);
		} // try
		catch (final FileNotFoundException e) {
			showMessage(component, dialogTitle + messages[1], messages[4] + file.getAbsolutePath() + messages[2] + ExceptionMessages.messageOf(e));
			return null;
		} // catch
		try {
			BufferedWriter buffer = new BufferedWriter(writer);
			try {
				buffer.write(content);
			} // try
			catch (final IOException e) {
				showMessage(component, dialogTitle + messages[1], messages[6] + file.getAbsolutePath() + messages[5] + ExceptionMessages.messageOf(e));
				return null;
			} // catch
			finally {
				FileUtils.closeSilently(buffer);
			} // finally
			return file;
		} // try
		finally {
			FileUtils.closeSilently(writer);
		} // finally
	} // ()

	/** Open a text-edit window, allowing the user to edit
	    the file's contents. */
	@Override
	public void editFile(File file) {
		FileCharsetCache.openInEditor(file.getAbsolutePath(), -1, 
									  EnumSet.of(EditorFlag.TEXT_MODE, EditorFlag.FLASH_IF_UP),
									  LogWriter.getContext(), 0L, -1);
	} // ()

	/** Return data previously stored with <CODE>storeData</CODE>,
		or null if there is none. */
	@Override
	public String getData(Class<?> toolClass, int uniqueId) {
		File cacheDir = AppDirs.getCacheDir();
		if (cacheDir == null) {
			return null;
		} // if
		LineBuffer storedText = 
			FileUtils.readText(new File(cacheDir, storageFileName(toolClass, uniqueId)), StandardCharsets.UTF_8);
		char[] chars = storedText.getChars();
		if (chars == null) {
			return null;
		} // if
		return new String(chars, 0, storedText.getLength());
	} // ()

	/** Refresh state that depends on the GUI. */
	@Override
	public void guiChanged() {
		LogWriter.getContext().refresh();
	} // ()

	@Override
	public void openURL(URL url) throws IOException {
		BrowserLauncher.open(url.toString());
	} // ()

	@Override
	public void parentChanged(File file) {
		FileOpener.reveal(file);
	} // ()

	@Override
    public void showError(Component parent, String title, String message)
    {
		MessageDialog.showErrorDialog(parent, null, title, message);
    }

	@Override
    public void showMessage(Component parent, String title, String message)
    {
		MessageDialog.showInformationDialog(parent, title, message);
   
    }

	@Override
    public String showQuestion(Component parent, final String dialogTitle, final String question, final String yesLabel, final String noLabel)
    {
		return MessageDialog.showOptionDialog(parent, question, dialogTitle, yesLabel, noLabel).getChoice();
    }

	/** Store data in the cache directory, for later
		retrieval with <CODE>getData</CODE>. */
	@Override
	public void storeData(Class<?> toolClass, int uniqueId, String value) {
		File cacheDir = AppDirs.getCacheDir();
		if (cacheDir == null) {
			return;
		} // if
		File cacheFile = new File(cacheDir, storageFileName(toolClass, uniqueId));
		char[] valueChars = value.toCharArray();
		FileUtils.writeWithPrompt(cacheFile, StandardCharsets.UTF_8, 
								 false, valueChars, valueChars.length, false,
								 false, null);
	} // ()

	@Override
	public String writeFile(File file, Charset charset, boolean reportErrors, String contents) {
		return FileUtils.writeText(file, charset, reportErrors, contents);
	} // ()

    private static char[] toDecodeChars(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ '\u0001');
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] array) {
        int length = array.length;
        char[] array2 = array;
        int n = seed;
        for (int i = 0; i < length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 56;
                    break;
                case 4:
                    key = 45;
                    break;
                case 5:
                    key = 71;
                    break;
                default:
                    key = 1;
                    break;
            }
            array2[i] = (char)(array2[i] ^ (n ^ key));
        }
        return new String(array2).intern();
    }
}
