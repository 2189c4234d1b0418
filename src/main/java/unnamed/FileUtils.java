package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.swing.filechooser.FileSystemView;

/**
 * Utility methods for working with files.
 */
public final class FileUtils 
{
	// Prevents instantiation; this class only provides static methods
	private FileUtils() 
	{
	}
	
	/**
	 * Compares a file against an optional leading buffer followed by a main buffer.
	 * The lengths are always compared; the contents only when detailCheck is true.
	 * @return	error message, or null if the file matches
	 */
	public static String compareToBuffers(File file, ByteBuffer original, ByteBuffer added, boolean detailCheck)
	{
		String name = file.getAbsolutePath();
		long targetSize = added.limit();

		if (original != null)
		{
			targetSize += original.limit();
		}

		long fileSize = file.length();

		if (fileSize != targetSize)
		{
			if (fileSize == 0 && !file.exists())
			{
				return FileUtils.strings[102] + name + FileUtils.strings[47];
			}

			return FileUtils.strings[102] + name + FileUtils.strings[32] + fileSize + FileUtils.strings[14] + targetSize
					+ FileUtils.strings[4];
		}

		if (!detailCheck)
		{
			return null;
		}

		FileInputStream in;

		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException ex)
		{
			return openError(ex, file, FileUtils.strings[62]);
		}

		int done = 0;

		try
		{
			// Shared lock while comparing
			FileLock lock;

			try
			{
				lock = lockChannel(in.getChannel(), true, name);
			}
			catch (IOException ex)
			{
				return FileUtils.strings[98] + name + FileUtils.strings[10] + ExceptionMessages.messageOf(ex);
			}

			byte[] fileBuf = new byte[4096];
			byte[] compareBuf = new byte[4096];

			try
			{
				while (original != null && done < original.limit())
				{
					int got = in.read(fileBuf, 0, original.limit() - done);

					if (got < 0)
					{
						break;
					}

					try
					{
						original.get(compareBuf, 0, got);
					}
					catch (BufferUnderflowException ex)
					{
						return FileUtils.strings[83] + name + FileUtils.strings[38] + (done + got);
					}

					for (int i = 0; i < got; i++)
					{
						if (fileBuf[i] != compareBuf[i])
						{
							return FileUtils.strings[84] + name + FileUtils.strings[92] + (done + i);
						}
					}

					done += got;
				}

				while (true)
				{
					int got = in.read(fileBuf, 0, 4096);

					if (got < 0)
					{
						break;
					}

					try
					{
						added.get(compareBuf, 0, got);
					}
					catch (BufferUnderflowException ex)
					{
						return FileUtils.strings[84] + name + FileUtils.strings[92] + (done + got);
					}

					for (int i = 0; i < got; i++)
					{
						if (fileBuf[i] != compareBuf[i])
						{
							return FileUtils.strings[84] + name + FileUtils.strings[92] + (done + i);
						}
					}

					done += got;
				}
			}
			catch (IOException ex)
			{
				return readError(ex, file, FileUtils.strings[62]);
			}
			finally
			{
				releaseLock(lock, name);
			}
		}
		finally
		{
			closeSilently(in);
		}

		if (done < targetSize)
		{
			return FileUtils.strings[102] + name + FileUtils.strings[63] + done;
		}

		return null;
	}

	/**
	 * If the file exists and its backup file has a different name, renames the backup file onto the file.
	 */
	public static void restoreFromTemp(File file)
	{
		if (!file.exists())
		{
			return;
		}

		File copy = backupFile(file);

		// If the names match, there is nothing to rename
		if (!copy.getName().equals(file.getName()))
		{
			copy.renameTo(file);
		}
	}

	/**
	 * Closes the specified object. If closing fails, the failure is reported to the user.
	 * @param	obj		object to close if non-null
	 */
	public static void closeSilently(Closeable obj)
	{
		try
		{
			if (obj == null)
			{
				return;
			}

			obj.close();
		}
		catch (IOException ex)
		{
			if (obj instanceof ServerSocket)
			{
				reportCloseFailure(ex, FileUtils.strings[76]);
			}
			else if (obj instanceof Socket)
			{
				reportCloseFailure(ex, FileUtils.strings[11]);
			}
			else if (obj instanceof RandomAccessFile)
			{
				reportCloseFailure(ex, FileUtils.strings[28]);
			}
			else if (obj instanceof Reader)
			{
				reportCloseFailure(ex, FileUtils.strings[42]);
			}
			else if (obj instanceof Writer)
			{
				reportCloseFailure(ex, FileUtils.strings[50]);
			}
			else if (obj instanceof InputStream)
			{
				reportCloseFailure(ex, FileUtils.strings[77]);
			}
			else if (obj instanceof OutputStream)
			{
				reportCloseFailure(ex, FileUtils.strings[49]);
			}
			else if (obj instanceof ZipFile)
			{
				reportCloseFailure(ex, FileUtils.strings[85]);
			}
			else
			{
				reportCloseFailure(ex, obj.getClass().getName());
			}
		}
	}

	/**
	 * Closes an output stream. A close failure is reported unless its message
	 * starts with a known prefix.
	 */
	public static void closeOutputStream(OutputStream obj)
	{
		if (obj == null)
		{
			return;
		}

		try
		{
			obj.close();
		}
		catch (IOException ex)
		{
			String msg = ex.getMessage();
			if (msg == null || !msg.startsWith(FileUtils.strings[22]))
			{
				reportCloseFailure(ex, FileUtils.strings[3]);
			}
		}
	}

	public static FileOutputStream openOutputStream(File file) throws FileNotFoundException
	{
		// An existing file that fails to open is retried, then retried again after short pauses
		try
		{
			return new FileOutputStream(file);
		}
		catch (FileNotFoundException ex)
		{
			if (!file.exists())
			{
				throw ex;
			}

			try
			{
				return new FileOutputStream(file);
			}
			catch (FileNotFoundException ex2)
			{
				if (!file.exists())
				{
					throw ex2;
				}

				ThreadUtil.sleep(10);

				try
				{
					return new FileOutputStream(file);
				}
				catch (FileNotFoundException ex3)
				{
					if (!file.exists())
					{
						throw ex3;
					}

					ThreadUtil.sleep(100);
					return new FileOutputStream(file);
				}
			}
		}
	}

	public static RandomAccessFile openRandomAccess(File file) throws FileNotFoundException
	{
		// An existing file that fails to open is retried, then retried again after short pauses
		try
		{
			return new RandomAccessFile(file, strings[68]);
		}
		catch (FileNotFoundException ex)
		{
			if (!file.exists())
			{
				throw ex;
			}

			try
			{
				return new RandomAccessFile(file, strings[78]);
			}
			catch (FileNotFoundException ex2)
			{
				if (!file.exists())
				{
					throw ex2;
				}

				ThreadUtil.sleep(10);

				try
				{
					return new RandomAccessFile(file, strings[78]);
				}
				catch (FileNotFoundException ex3)
				{
					if (!file.exists())
					{
						throw ex3;
					}

					ThreadUtil.sleep(100);
					return new RandomAccessFile(file, strings[78]);
				}
			}
		}
	}

	/**
	 * Creates a new directory named after a fresh temp file name. Makes up to 10 attempts.
	 * 
	 * @return	created directory, or null if directory could not be created.
	 */
	public static File createTempDir()
	{
		for (int i = 0; i < 10; i++)
		{
			File tempFile;

			try
			{
				tempFile = File.createTempFile(FileUtils.strings[46], "");
			}
			catch (IOException ex)
			{
				continue;
			}

			if (!tempFile.delete())
			{
				if (tempFile.exists())
				{
					String name = tempFile.getAbsolutePath();
					Logger.warn(FileUtils.strings[6] + name + FileUtils.strings[90]);
				}
			}

			File tempDir = new File(tempFile.getParentFile(), tempFile.getName() + FileUtils.strings[44]);

			if (tempDir.exists())
			{
				continue;
			}

			if (tempDir.mkdir())
			{
				return tempDir;
			}
		}

		return null;
	}

	/**
	 * Creates a directory named prefix followed by a number, inside the directory given by a system property.
	 * Declines to re-use an existing name, but counts up until an unused name is found.
	 * Does not set any automatic shutdown operations.
	 * 
	 * @param	prefix	start of the directory name
	 * @return			created directory, or null if creating one failed
	 * 					once the count passed 1000
	 */
	public static File createUniqueDir(String prefix)
	{
		String baseDir = System.getProperty(FileUtils.strings[45]);

		for (int i = 0;; i++)
		{
			File file = new File(baseDir, prefix + i);

			if (!file.exists())
			{
				if (file.mkdir())
				{
					return file;
				}

				if (i > 1000)
				{
					break;
				}
			}
		}

		return null;
	}

	public static void deleteOrWarn(File file, String reason)
	{
		if (!file.delete())
		{
			if (file.exists())
			{
				Logger.warn(FileUtils.strings[34] + file.getAbsolutePath() + FileUtils.strings[19] + reason + FileUtils.strings[54]);
			}
		}
	}

	/**
	 * Builds a message containing the file's absolute path.
	 */
	public static String describeFile(File file)
	{
		return FileUtils.strings[27] + file.getAbsolutePath() + FileUtils.strings[67];
	}

	/**
	 * Deletes the contents of a folder, recursively; the folder itself stays. If an error occurs, partial deletion may occur.
	 * @param	directory			folder whose contents are deleted
	 * @param	warnOnFailure		if non-null, log this warning if deletion fails
	 * @return						true if everything was deleted, false if something could not be deleted
	 */
	public static boolean deleteRecursively(File directory, String warnOnFailure)
	{
		File[] children = directory.listFiles();

		if (children == null)
		{
			return true;
		}

		// Keep going after a failure so as much as possible is deleted
		boolean anyFailure = false;

		for (File child : children)
		{
			if (child.isFile())
			{
				if (!child.delete())
				{
					anyFailure = true;
				}
			}
			else if (child.isDirectory())
			{
				if (!deleteRecursively(child, null))
				{
					anyFailure = true;
				}
				else if (!child.delete())
				{
					anyFailure = true;
				}
			}
		}

		if (anyFailure && warnOnFailure != null)
		{
			Logger.warn(FileUtils.strings[97] + directory.getAbsolutePath() + FileUtils.strings[93] + warnOnFailure + FileUtils.strings[73]);
		}

		return !anyFailure;
	}

	public static String fileError(Exception ex, File file)
	{
		return FileUtils.strings[16] + file.getAbsolutePath() + FileUtils.strings[79] + ExceptionMessages.messageOf(ex);
	}

	/**
	 * Builds a name from the name of originalFile: removeSuffix (if non-null and present) is cut off
	 * its end and suffix is appended, followed by the parent folder when there is one. If originalFile
	 * is null, defaultName plus suffix is returned.
	 */
	public static String fileNameFor(String defaultName, File originalFile, String suffix, String removeSuffix)
	{
		String nameOnly;

		if (originalFile == null)
		{
			return defaultName + suffix;
		}

		nameOnly = originalFile.getName();

		if (removeSuffix != null && nameOnly.endsWith(removeSuffix))
		{
			nameOnly = nameOnly.substring(0, nameOnly.length() - removeSuffix.length());
		}

		String place = parentPath(originalFile);

		if (place == null)
		{
			return nameOnly + suffix;
		}

		return nameOnly + suffix + FileUtils.strings[88] + parentPath(originalFile);
	}

	/**
	 * Builds a displayable string for a file, with its name and, if there is one, its parent folder.
	 * 
	 * @param	file		file to create a displayable string for; may be null
	 * @return	displayable string
	 */
	public static String toDisplayPath(File file)
	{
		if (file == null)
		{
			return strings[8];
		}

		String parent = file.getParent();

		if (parent == null)
		{
			return strings[15] + file.getName();
		}

		return strings[23] + file.getName() + strings[31] + parent;
	}

	/**
	 * Builds an error message from the file's path, the given part and the exception's message.
	 */
	public static String openError(Exception ex, File file, String part)
	{
		return FileUtils.strings[69] + file.getAbsolutePath() + FileUtils.strings[12] + part + FileUtils.strings[9]
				+ ExceptionMessages.messageOf(ex);
	}

	public static String readError(Exception ex, File file, String part)
	{
		return FileUtils.strings[37] + part + FileUtils.strings[65] + file.getAbsolutePath() + FileUtils.strings[79]
				+ ExceptionMessages.messageOf(ex);
	}

	/**
	 * Returns the file for the normalized form of the file's absolute path; see normalizePath.
	 */
	public static File normalize(File origin)
	{
		String path = origin.getAbsolutePath();
		return new File(normalizePath(path));
	}

	public static String normalizePath(String pathStr)
	{
		File file = new File(pathStr);
		List<String> currentPath = new ArrayList<String>();

		// Build up a list of the path components, in reverse order
		while (file != null)
		{
			String parentPart = file.getName();
			File oldFile = file;
			file = file.getParentFile();

			if (file != null || !parentPart.isEmpty())
			{
				if (!parentPart.isEmpty())
				{
					currentPath.add(parentPart);
				}
			}
			else
			{
				// There will be one root component (e.g. "c:")
				String rootPart = oldFile.getPath();

				if (rootPart.endsWith(File.separator))
				{
					rootPart = rootPart.substring(0, rootPart.length() - 1);
				}

				currentPath.add(rootPart);
			}
		}

		// Drop empty parts; each marker part drops one of the parts after it, but never the root
		List<String> normPart = new ArrayList<String>(currentPath.size());
		int skipCount = 0;
		int partLen = currentPath.size();

		for (int i = 0; i < partLen; i++)
		{
			String part = currentPath.get(i);

			if (part.equals(""))
			{
				// the root of a Unix path is the one empty part that stays
				if (i == partLen - 1)
				{
					normPart.add(part);
				}
				continue;
			}

			if (part.equals(FileUtils.strings[66]))
			{
				skipCount++;
			}
			else if (skipCount > 0 && i < partLen - 1)
			{
				skipCount--;
			}
			else
			{
				normPart.add(part);
			}
		}

		StringBuilder builder = new StringBuilder();

		// Now they're in reverse order, so concatenate them together while reversing
		int last = normPart.size() - 1;
		builder.append(normPart.get(last));

		for (int i = last - 1; i >= 0; i--)
		{
			builder.append(File.separatorChar);
			builder.append(normPart.get(i));
		}

		return builder.toString();
	}

	/**
	 * Given a list of files, returns the deepest existing folder common to all of them.
	 * 
	 * @param files	files to examine
	 * @return		common folder path, or null if there is none, the list is empty or holds null
	 */
	public static String commonParent(List<? extends File> files)
	{
		if (files.isEmpty())
		{
			return null;
		}

		// Null item in the sequence? Return null.
		for (File file : files)
		{
			if (file == null)
			{
				return null;
			}
		}

		if (files.size() == 1)
		{
			return existingDirectoryOf(files.get(0).getAbsolutePath());
		}

		String common = commonPrefix(files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath());

		for (int i = 2; i < files.size() && common != null; i++)
		{
			common = commonPrefix(common, files.get(i).getAbsolutePath());
		}

		return existingDirectoryOf(common);
	}

	/**
	 * Gets the common prefix of two strings, considering only prefixes that terminate
	 * at a path component boundary. Returns null if s1 or s2 are null.
	 */
	public static String commonPrefix(String s1, CharSequence s2)
	{
		if (s1 == null || s2 == null)
		{
			return null;
		}

		int end = 0;
		int maxLen = Math.min(s1.length(), s2.length());

		for (int i = 0; i < maxLen && s1.charAt(i) == s2.charAt(i); i++)
		{
			if (i == maxLen - 1 || s1.charAt(i) == File.separatorChar)
			{
				end = i + 1;
			}
		}

		if (end == 0)
		{
			return null;
		}

		return s1.substring(0, end);
	}

	/**
	 * Collects a file and all its children, recursively. A child already in the collection
	 * is not descended into.
	 * 
	 * @param	file		file to add
	 * @param	collection	where to store it and its kids
	 */
	public static void collectTree(File file, Set<? super File> collection)
	{
		collection.add(file);

		// Must exist or children will not be found
		File[] kids = file.listFiles();

		if (kids == null)
		{
			return;
		}

		for (File kid : kids)
		{
			if (collection.contains(kid))
			{
				continue;
			}

			collectTree(kid, collection);
		}
	}

	public static File backupFile(File file)
	{
		return BackupNames.fileFor(file);
	}

	/**
	 * Returns the file under its canonical parent folder, keeping its own name. If that fails,
	 * returns the file for the normalized absolute path.
	 */
	public static File canonicalFile(File file)
	{
		if (file == null)
		{
			return null;
		}

		try
		{
			File parent = file.getCanonicalFile().getParentFile();
			return new File(parent, file.getName());
		}
		catch (IOException ex)
		{
			return new File(normalizePath(file.getAbsolutePath()));
		}
		catch (SecurityException ex)
		{
			return new File(normalizePath(file.getAbsolutePath()));
		}
	}

	/**
	 * @return	backup path for file
	 */
	public static String backupPathOf(File file) 
	{
		return BackupNames.pathFor(file);
	}

	/**
	 * Returns the file itself if it is a folder (or null), else its parent folder.
	 */
	public static File parentOrSelf(File file)
	{
		if (file == null || file.isDirectory())
		{
			return file;
		}
		else
		{
			return file.getParentFile();
		}
	}

	/**
	 * Finds an existing folder for a path:
	 * (1) If filePath is null, returns null
	 * (2) Else if filePath is an existing directory, returns filePath as is
	 * (3) Else if filePath has a separator and the part up to and including the last separator is an
	 * existing directory, returns that part
	 * (4) Else returns null
	 */
	public static String existingDirectoryOf(String filePath)
	{
		if (filePath == null)
		{
			return null;
		}

		File file = new File(filePath);

		// If it exists and is a directory, then just return it
		if (file.isDirectory())
		{
			return filePath;
		}

		// Else grab off the last component of the path, and return the remainder path if it exists
		int index = filePath.lastIndexOf(File.separatorChar);

		if (index >= 0)
		{
			String parentPath = filePath.substring(0, index + 1);
			File parent = new File(parentPath);

			if (parent.isDirectory())
			{
				return parentPath;
			}
		}

		return null;
	}

	public static String parentPath(File file)
	{
		File parent = file.getParentFile();

		if (parent != null)
		{
			return parent.getAbsolutePath();
		}

		return null;
	}

	/**
	 * @return	absolute parent path (as interpreted by Java), or null if the path has no parent
	 */
	public static String parentPathOfString(String filePath)
	{
		File parent = new File(filePath).getParentFile();

		if (parent != null)
		{
			return parent.getAbsolutePath();
		}

		return null;
	}

	public static String describeUrl(URL url)
	{
		return FileUtils.strings[17] + url + FileUtils.strings[75];
	}

	public static String describeFolder(File folder)
	{
		return FileUtils.strings[36] + folder.getAbsolutePath() + FileUtils.strings[67];
	}

	/**
	 * Returns true if folder is a directory and probe lies inside it or is the same file.
	 */
	public static boolean isUnderDirectory(File folder, File probe)
	{
		if (!folder.isDirectory())
		{
			return false;
		}

		// Quick check on the path text
		String pathA = folder.getAbsolutePath();
		String pathB = probe.getAbsolutePath();

		if (pathB.startsWith(pathA))
		{
			int minLen = pathA.length() - (pathA.endsWith(File.separator) ? 1 : 0);

			if (pathB.length() > minLen && pathB.charAt(minLen) == File.separatorChar)
			{
				return true;
			}
		}

		File parent = probe;

		// See if they refer to the same file once pathnames are interpreted
		while (parent != null)
		{
			if (FileUtils.isSameFile(parent, folder))
			{
				return true;
			}

			parent = parent.getParentFile();
		}

		return false;
	}

	/**
	 * Reads all chars from a reader. The number of chars read is stored in length[0].
	 * Returns an empty array on IO error.
	 */
	public static char[] readChars(Reader in, int[] length)
	{
		int capacity = 1000;
		char[] chars = new char[capacity];
		int total = 0;

		try
		{
			int got;

			while ((got = in.read(chars, total, capacity - total)) >= 0)
			{
				total += got;

				// If we filled the buffer, then expand it
				if (total >= capacity)
				{
					char[] newChars = new char[capacity * 2];
					System.arraycopy(chars, 0, newChars, 0, capacity);
					chars = newChars;
					capacity *= 2;
				}
			}
		}
		catch (IOException ex)
		{
			// Be non-fatal
			length[0] = 0;
			return new char[0];
		}

		length[0] = total;
		return chars;
	}

	public static Blob readHead(File file, int maxSize)
	{
		FileInputStream in;

		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException ex)
		{
			return new Blob(openError(ex, file, FileUtils.strings[62]));
		}

		try
		{
			String name = file.getAbsolutePath();

			// Shared lock while reading
			FileLock lock;

			try
			{
				lock = lockChannel(in.getChannel(), true, name);
			}
			catch (IOException ex)
			{
				return new Blob(FileUtils.strings[98] + name + FileUtils.strings[10] + ExceptionMessages.messageOf(ex));
			}

			long fileSize = file.length();

			if (maxSize <= 0 && fileSize > Integer.MAX_VALUE)
			{
				releaseLock(lock, name);
				return new Blob(FileUtils.strings[71] + name + FileUtils.strings[24]);
			}

			int numBytes;

			if (maxSize > 0)
			{
				numBytes = (int) Math.min(maxSize, fileSize);
			}
			else
			{
				numBytes = (int) fileSize;
			}

			byte[] data = new byte[numBytes];
			int total = 0;

			try
			{
				for (int left = numBytes; left > 0;)
				{
					int got = in.read(data, total, left);

					if (got < 0)
					{
						break;
					}

					left -= got;
					total += got;
				}
			}
			catch (IOException ex)
			{
				return new Blob(readError(ex, file, FileUtils.strings[62]));
			}
			finally
			{
				releaseLock(lock, name);
			}

			if (total < numBytes)
			{
				String fileName = file.getAbsolutePath();
				return new Blob(FileUtils.strings[48] + fileName + FileUtils.strings[43]);
			}

			return new Blob(data, total);
		}
		finally
		{
			closeSilently(in);
		}
	}

	/**
	 * Reads a text file with no size limit and no flags.
	 * If there are errors, the label field is filled in with the error description.
	 */
	public static LineBuffer readText(File file, Charset charset)
	{
		return readTextFull(file, charset, 0, EnumSet.noneOf(ReadFlag.class));
	}

	/**
	 * Reads text and imposes a size limit, without normalizing newlines.
	 */
	public static LineBuffer readTextLimited(File file, Charset charset, int maxSize)
	{
		return readTextFull(file, charset, maxSize, EnumSet.noneOf(ReadFlag.class));
	}

	/**
	 * Reads text with the given flags and no size limit.
	 */
	public static LineBuffer readTextWithFlags(File file, Charset charset, EnumSet<ReadFlag> flags)
	{
		return readTextFull(file, charset, 0, flags);
	}

	/**
	 * Full-option text read: size limit plus read flags.
	 */
	public static LineBuffer readTextFull(File file, Charset charset, int maxSize, EnumSet<ReadFlag> flags)
	{
		String name = file.getAbsolutePath();
		LineBuffer buf = new LineBuffer();
		buf.enabled = file.exists();

		if (!buf.enabled)
		{
			buf.label = FileUtils.strings[72] + name + FileUtils.strings[41];
			return buf;
		}

		long fileSizeLong = file.length();

		if (fileSizeLong > Integer.MAX_VALUE)
		{
			buf.label = FileUtils.strings[102] + name + FileUtils.strings[64];
			return buf;
		}

		int fileSize = (int) fileSizeLong;
		byte[] temp = new byte[fileSize];

		buf.timestamp = file.lastModified();

		int offset = 0;
		FileInputStream in;

		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException ex)
		{
			buf.label = openError(ex, file, FileUtils.strings[55]);
			return buf;
		}

		try
		{
			// Shared lock while reading
			FileLock lock;

			try
			{
				lock = lockChannel(in.getChannel(), true, name);
			}
			catch (IOException ex)
			{
				buf.label = FileUtils.strings[51] + name + FileUtils.strings[82] + ExceptionMessages.messageOf(ex);
				return buf;
			}

			for (int rem = temp.length; rem > 0;)
			{
				int got;

				try
				{
					got = in.read(temp, offset, rem);
				}
				catch (IOException ex)
				{
					buf.label = readError(ex, file, FileUtils.strings[62]);
					releaseLock(lock, name);
					return buf;
				}

				// Done reading
				if (got < 0)
				{
					break;
				}

				offset += got;

				// Offset overflowed
				if (offset < 0)
				{
					buf.label = FileUtils.strings[102] + name + FileUtils.strings[2];
					releaseLock(lock, name);
					return buf;
				}

				rem -= got;

				// Buffer full: stop at the size limit, else grow the buffer
				if (rem == 0)
				{
					if (maxSize > 0 && offset >= maxSize)
					{
						break;
					}

					rem = ((temp.length + 10) / 2);

					if (rem < 0 || temp.length + rem < 0)
					{
						rem = Integer.MAX_VALUE - temp.length;
					}

					byte[] newTemp = new byte[temp.length + rem];
					System.arraycopy(temp, 0, newTemp, 0, temp.length);
					temp = newTemp;
				}
			}

			if (offset < fileSize)
			{
				buf.title = FileUtils.strings[56];
			}
			else if (offset > fileSize)
			{
				buf.title = FileUtils.strings[80];
			}

			// Done reading; release the lock
			releaseLock(lock, name);
		}
		finally
		{
			closeSilently(in);
		}

		// An odd number of bytes read is rejected for a ConfigurableCharset
		if (offset % 2 == 1)
		{
			if (charset instanceof ConfigurableCharset)
			{
				buf.locked = true;
				buf.label = FileUtils.strings[29] + file.getAbsolutePath() + FileUtils.strings[7] + charset.displayName() + FileUtils.strings[52];
				return buf;
			}
		}

		// Recover chars and length
		try
		{
			DecodeResult result = CharsetHelper.decodeBytes(temp, 0, offset, charset);
			CharBuffer chars = result.getChars();
			buf.hasBom = result.hasBom();
			buf.charset = result.getCharset();

			buf.chars = chars.array();
			buf.length = chars.length();

			if (flags.contains(ReadFlag.NEWLINES))
			{
				buf.length = StringUtil2.normalizedLength(buf.chars, buf.length);
			}
		}
		catch (CharsetDecodeException ex)
		{
			buf.locked = true;
			buf.label = FileUtils.strings[1] + file.getAbsolutePath() + FileUtils.strings[13] + charset.displayName() + FileUtils.strings[91]
					+ ExceptionMessages.messageOf(ex) + FileUtils.strings[103];
		}

		return buf;
	}

	/**
	 * Reads the text at a URL line by line, ending each line with '\n'.
	 * 
	 * @param	url				URL to read from
	 * @param	fileCharset		charset used to decode the content
	 * @return	pair of the text and false, or of an error message and true if an error occurs
	 */
	public static TextPair readUrlText(URL url, Charset fileCharset)
	{
		InputStream is;

		try
		{
			is = url.openStream();
		}
		catch (IOException ex)
		{
			return new TextPair(urlReadError(ex, url), true);
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(is, fileCharset));
		StringBuilder builder = new StringBuilder();

		try
		{
			String line;

			while ((line = in.readLine()) != null)
			{
				builder.append(line);
				builder.append('\n');
			}
		}
		catch (IOException ex)
		{
			return new TextPair(urlWriteError(ex, url), true);
		}
		finally
		{
			closeSilently(in);
		}

		return new TextPair(builder.toString(), false);
	}

	/**
	 * Releases a lock, if not null. Exceptions are ignored.
	 */
	public static void releaseLock(FileLock lock, String context)
	{
		if (lock == null)
		{
			return;
		}

		try
		{
			lock.release();
		}
		catch (IOException ex)
		{
			// Be non-fatal
		}
	}

	/**
	 * Allows null parameters; true iff both are null, or both are non-null
	 * and have equal backup files.
	 */
	public static boolean isSameFile(File a, File b)
	{
		if ((a == null) != (b == null))
		{
			return false;
		}

		// If both are null, they are the same file
		if (a == null)
		{
			return true;
		}

		return backupFile(a).equals(backupFile(b));
	}

	/**
	 * Locks the whole file; the lock is shared if lockForReadOnly is true.
	 */
	public static FileLock lockChannel(FileChannel channel, boolean lockForReadOnly, String context) throws IOException
	{
		return lockRange(channel, 0, Long.MAX_VALUE, lockForReadOnly, context);
	}

	/**
	 * Locks a segment of a file.
	 * 
	 * @param	channel			channel containing the file
	 * @param	lockForReadOnly	if true, lock is a shared lock
	 * @throws	RuntimeException	if an overlapping lock is already held
	 */
	public static FileLock lockRange(FileChannel channel, long position, long size, boolean lockForReadOnly, String context) throws IOException
	{
		try
		{
			return tryLockRange(channel, position, size, lockForReadOnly, context);
		}
		catch (OverlappingFileLockException ex)
		{
			throw new RuntimeException(
					ExceptionMessages.messageOf(ex) + FileUtils.strings[58] + context + FileUtils.strings[20] + System.currentTimeMillis() + "\n"
							+ StackTraces.stackTraceOf(new RuntimeException()) + FileUtils.strings[30]);
		}
	}

	/**
	 * Locks a segment of a file. Tries multiple times to avoid failure from momentary contention.
	 * 
	 * @param	channel			channel to lock
	 * @param	context			string describing what the lock is used for
	 * @param	lockForReadOnly	if true, lock is a shared lock
	 * @throws	OverlappingFileLockException	if this JVM already holds an overlapping lock
	 * @throws	IOException		if the channel is closed or no lock was got after all tries
	 * @return	lock on the file, or null if locking failed with an IO error
	 */
	public static FileLock tryLockRange(FileChannel channel, long position, long size, boolean lockForReadOnly, String context) throws IOException
	{
		for (int i = 0; i < 4; i++)
		{
			FileLock lock;

			try
			{
				lock = channel.tryLock(position, size, lockForReadOnly);
			}
			catch (ClosedChannelException ex)
			{
				throw ex;
			}
			catch (IOException ex)
			{
				return null;
			}
			catch (Error er)
			{
				Throwable cause = er.getCause();

				if (cause instanceof IOException)
				{
					return null;
				}

				throw er;
			}

			// We got a lock?
			if (lock != null)
			{
				return lock;
			}

			// Pause before the later tries
			if (i == 1)
			{
				ThreadUtil.sleep(10);
			}
			else if (i == 2)
			{
				ThreadUtil.sleep(100);
			}
		}

		throw new IOException(strings[81]);
	}

	/**
	 * Returns file represented in uri, if there is one, else null.
	 */
	public static File fileFromUri(URI uri)
	{
		String scheme = uri.getScheme();

		if (!scheme.equals(strings[5]))
		{
			return null;
		}

		return new File(uri);
	}

	public static String uriReadError(Exception ex, URI uri)
	{
		return FileUtils.strings[94] + uri + FileUtils.strings[79] + ExceptionMessages.messageOf(ex);
	}

	public static String urlReadError(Exception ex, URL url)
	{
		return FileUtils.strings[74] + url + FileUtils.strings[79] + ExceptionMessages.messageOf(ex);
	}

	public static String uriWriteError(Exception ex, URI url)
	{
		return FileUtils.strings[59] + url + FileUtils.strings[79] + ExceptionMessages.messageOf(ex);
	}

	public static String urlWriteError(Exception ex, URL url)
	{
		return FileUtils.strings[89] + url + FileUtils.strings[100] + ExceptionMessages.messageOf(ex);
	}

	public static String uriOpenError(Exception ex, URI url)
	{
		return FileUtils.strings[40] + url + FileUtils.strings[79] + ExceptionMessages.messageOf(ex);
	}

	/**
	 * Writes chars to a file, optionally asking before overwriting and showing an error message.
	 * @param	tofile			file to write to
	 * @param	charset			file character set
	 * @param	addBom			whether to add a byte order mark (unicode tag) to the file
	 * @param	toWrite			chars to write to file
	 * @param	length			number of chars to write
	 * @param	confirmOverwrite	if true, and the file already exists, then the user is prompted 
	 * 							asking if it's okay to overwrite
	 * @param	expectSuccess		if true, a message is shown if the write fails
	 * @param	parent			parent component to display dialogs in
	 * @return	true iff the file was written successfully
	 */
	public static boolean writeWithPrompt(File tofile, Charset charset, boolean addBom, char[] toWrite, int length, boolean confirmOverwrite, boolean expectSuccess, Component parent)
	{
		if (confirmOverwrite && tofile.exists())
		{
			if (!MessageDialog.confirmFileAction(parent, tofile))
			{
				return false;
			}
		}

		EnumSet<WriteFlag> flags;

		if (addBom)
		{
			flags = EnumSet.of(WriteFlag.BOM);
		}
		else
		{
			flags = EnumSet.noneOf(WriteFlag.class);
		}

		String errmsg = writeChars(tofile, charset, toWrite, length, flags);

		if (errmsg == null)
		{
			return true;
		}

		if (expectSuccess)
		{
			// An error occurred on writing; give an appropriate error message
			MessageDialog.showAlert(parent, errmsg);
			return false;
		}

		return false;
	}

	/**
	 * Writes text to a file.
	 * @param	tofile			file to write to
	 * @param	charset			charset the user requested the text be written in
	 * @param	addBom			whether to add a byte order mark (unicode tag) to the file
	 * @param	text			text to write to file
	 * @return	description of error that occurred, or null if succeeded
	 */
	public static String writeText(File tofile, Charset charset, boolean addBom, String text)
	{
		char[] stringChars = text.toCharArray();
		int length = stringChars.length;
		EnumSet<WriteFlag> flags;

		if (addBom)
		{
			flags = EnumSet.of(WriteFlag.BOM);
		}
		else
		{
			flags = EnumSet.noneOf(WriteFlag.class);
		}

		return writeChars(tofile, charset, stringChars, length, flags);
	}

	/**
	 * Writes text to a file in the default charset, without a byte order mark.
	 * @param	tofile			file to write to
	 * @param	text			text to write to file
	 * @throws	IOException		with the description of the error, if writing failed
	 */
	public static void writeText(File tofile, String text) throws IOException
	{
		String errmsg = writeText(tofile, Charset.defaultCharset(), false, text);

		if (errmsg != null)
		{
			throw new IOException(errmsg);
		}
	}

	/**
	 * Writes text to a file, optionally asking before overwriting and showing an error message.
	 * @param	tofile			file to write to
	 * @param	charset			charset the user requested the text be written in
	 * @param	addBom			whether to add a byte order mark (unicode tag) to the file
	 * @param	text			text to write to file
	 * @param	confirmOverwrite	if true, and the file already exists, then the user is prompted
	 * 							asking if it's okay to overwrite
	 * @param	expectSuccess		if true, a message is shown if the write fails
	 * @param	parent			parent component to display dialogs in
	 * @return	true iff the file was written successfully
	 */
	public static boolean promptWrite(File tofile, Charset charset, boolean addBom, String text, boolean confirmOverwrite, boolean expectSuccess,
			Component parent)
	{
		char[] stringChars = text.toCharArray();
		int length = stringChars.length;

		return writeWithPrompt(tofile, charset, addBom, stringChars, length, confirmOverwrite, expectSuccess, parent);
	}

	/**
	 * Writes chars to a file. If writing with check, checks that the data was correctly stored on disk and rewrites
	 * once if not. Reading for the check does not use any caching system or anything, but reads directly from the file.
	 * @param	tofile			file to write to
	 * @param	charset			charset the user requested the text be written in
	 * @param	toWrite			chars to write to file
	 * @param	length			number of chars to write
	 * @param	flags			write flags; add DETAIL_CHECK to CHECK to compare the contents too
	 * @return	description of error that occurred, or null if succeeded
	 */
	public static String writeChars(File tofile, Charset charset, char[] toWrite, int length, EnumSet<WriteFlag> flags)
	{
		restoreFromTemp(tofile);
		boolean userSave = flags.contains(WriteFlag.USER_SAVE);
		ByteBuffer main;

		try
		{
			main = CharsetHelper.encodeChars(toWrite, 0, length, charset);
		}
		catch (CharsetDecodeException ex)
		{
			int pos = ex.getPosition();
			String posValue = "";

			if (pos >= 0)
			{
				String section = StringUtil2.describeColumn(toWrite, length, pos);
				posValue = FileUtils.strings[25] + section + "";
			}

			String msg = FileUtils.strings[21] + ExceptionMessages.messageOf(ex) + posValue;
			return msg;
		}

		ByteBuffer bom = null;
		FileOutputStream outp;
		String name = tofile.getAbsolutePath();

		try
		{
			outp = new FileOutputStream(tofile);
		}
		catch (FileNotFoundException ex)
		{
			return openError(ex, tofile, FileUtils.strings[33]);
		}

		try
		{
			// Exclusive lock while writing
			FileLock lock;

			try
			{
				lock = lockChannel(outp.getChannel(), false, name);
			}
			catch (IOException ex)
			{
				return FileUtils.strings[39] + name + FileUtils.strings[57] + ExceptionMessages.messageOf(ex);
			}

			// Write the bom?
			if (flags.contains(WriteFlag.BOM))
			{
				byte[] bomBytes = CharsetHelper.getBom(charset);

				if (bomBytes != null)
				{
					bom = ByteBuffer.wrap(bomBytes);
				}
			}

			try
			{
				if (bom != null)
				{
					outp.getChannel().write(bom);
				}

				outp.getChannel().write(main);
				outp.flush();
			}
			catch (IOException ex)
			{
				String errmsg = readError(ex, tofile, FileUtils.strings[53]) + FileUtils.strings[96];
				return errmsg;
			}
			finally
			{
				releaseLock(lock, name);
			}
		}
		finally
		{
			closeSilently(outp);
		}

		if (!flags.contains(WriteFlag.CHECK))
		{
			return null;
		}

		// Compare the file with what should have been written
		if (bom != null)
		{
			bom.rewind();
		}

		main.rewind();
		String errmsg = compareToBuffers(tofile, bom, main, flags.contains(WriteFlag.DETAIL_CHECK));

		// Okay
		if (errmsg == null)
		{
			return null;
		}

		// Try writing again
		try
		{
			outp = new FileOutputStream(tofile);
		}
		catch (FileNotFoundException ex)
		{
			return openError(ex, tofile, FileUtils.strings[53]);
		}

		try
		{
			if (bom != null)
			{
				bom.rewind();
			}

			main.rewind();

			FileLock lock;

			try
			{
				lock = lockChannel(outp.getChannel(), false, name);
			}
			catch (IOException ex)
			{
				return FileUtils.strings[70] + name + FileUtils.strings[10] + ExceptionMessages.messageOf(ex);
			}

			try
			{
				if (bom != null)
				{
					outp.getChannel().write(bom);
				}

				outp.getChannel().write(main);
				outp.flush();
			}
			catch (IOException ex)
			{
				String err = readError(ex, tofile, FileUtils.strings[53]);
				return err + FileUtils.strings[87] + ((userSave) ? FileUtils.strings[0] : "");
			}
			finally
			{
				releaseLock(lock, name);
			}
		}
		finally
		{
			closeSilently(outp);
		}

		if (bom != null)
		{
			bom.rewind();
		}

		main.rewind();
		errmsg = compareToBuffers(tofile, bom, main, flags.contains(WriteFlag.DETAIL_CHECK));

		// Okay
		if (errmsg == null)
		{
			return null;
		}

		return FileUtils.strings[101] + errmsg;
	}

	/**
	 * Writes a string to a file.
	 * @param	toFile			file to write to
	 * @param	charset			file character set
	 * @param	text			text to write to file
	 * @param	flags			write flags; see writeChars
	 * @return	description of error that occurred, or null if succeeded
	 */
	public static String writeString(File toFile, Charset charset, String text, EnumSet<WriteFlag> flags)
	{
		char[] chars = text.toCharArray();
		return writeChars(toFile, charset, chars, chars.length, flags);
	}

	private static void reportCloseFailure(IOException ex, String what)
	{
		String name = AppInfo.getAppName();
		String postfix = "";

		if (name != null)
		{
			postfix = " " + name + FileUtils.strings[26];
		}

		MessageDialog.showNotice(null, FileUtils.strings[86] + what + FileUtils.strings[9] + ExceptionMessages.messageOf(ex) + FileUtils.strings[99] + postfix);
	}

	/**
	 * If the file's name ends with a space, the file exists and it cannot be converted to a path,
	 * returns a file whose path has all matches of a pattern removed; else returns the file.
	 */
	public static File trimTrailingSpace(File file)
	{
		if (file == null)
		{
			return null;
		}

		if (file.getName().endsWith(" ") && file.exists())
		{
			try
			{
				ReflectionUtils.toPathChecked(file);
			}
			catch (InvalidPathException ex)
			{
				String fixedPath = file.getPath().replaceAll(strings[18], "");
				File fixedFile = new File(fixedPath);

				return fixedFile;
			}
		}

		return file;
	}

	/**
	 * Both files could be null.
	 * @param	a			first file to compare
	 * @param	b			second file to compare
	 * @return	true iff both are null, or isSameFile holds and both are of the same class
	 */
	public static boolean isSamePath(File a, File b)
	{
		if ((a == null) != (b == null))
		{
			// One null?
			return false;
		}

		if (a == null)
		{
			// Both null
			return true;
		}

		if (!isSameFile(a, b))
		{
			return false;
		}

		return a.getClass().equals(b.getClass());
	}

	public static boolean isSameFileEquals(File a, File b)
	{
		if ((a == null) != (b == null))
		{
			// One null?
			return false;
		}

		if (a == null)
		{
			// Both null
			return true;
		}

		if (!a.equals(b))
		{
			return false;
		}

		return a.getClass().equals(b.getClass());
	}

	/**
	 * Returns the file with its path normalized, if that still refers to the same file; else the file itself.
	 */
	public static File toNormalizedFile(File file)
	{
		try
		{
			File normalized = file.toPath().normalize().toFile();

			if (!isSameFile(normalized, file))
			{
				return file;
			}

			return normalized;
		}
		catch (InvalidPathException ex)
		{
			return file;
		}
	}

	/**
	 * Finds a folder in which users can save files. Starts from a platform-dependent folder and
	 * walks up to the nearest existing one; if no parent is left, starts once more from a folder
	 * given by a system property.
	 * @return			existing folder, or the last folder tried
	 */
	public static File findExistingHome()
	{
		File folder;

		if (Platform.isWindows())
		{
			folder = new File(System.getProperty(strings[60]) + File.separator + strings[61]);
		}
		else
		{
			folder = FileSystemView.getFileSystemView().getDefaultDirectory();

			if (folder == null)
			{
				folder = new File(System.getProperty(FileUtils.strings[95]));
			}
		}

		boolean hasMoved = false;

		while (true)
		{
			boolean exists = folder.exists() && folder.isDirectory();

			if (exists)
			{
				break;
			}

			File parent = folder.getParentFile();

			if (parent == null)
			{
				if (!hasMoved)
				{
					hasMoved = true;
					folder = new File(System.getProperty(FileUtils.strings[35]));
				}
				else
				{
					break;
				}
			}

			// Get the parent and try again
			else
			{
				folder = parent;
			}
		}

		return folder;
	}

	
	/** Decoded message strings. */
	private static final String[] strings;

	static
	{
		String[] decoded = new String[104];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '}';
		int position = -1;

		outer: while (true)
		{
			int key = 26;
			position++;
			String chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
			int pass = -1;

			while (true)
			{
				String value = FileUtils.decryptString(key, FileUtils.decodeChars(chunk));

				switch (pass)
				{
					case 0:
						decoded[count++] = value;

						if ((position += chunkLength) < encodedLength)
						{
							chunkLength = encoded.charAt(position);
							break;
						}

						strings = decoded;
						break outer;

					default:
						decoded[count++] = value;

						if ((position += chunkLength) < encodedLength)
						{
							chunkLength = encoded.charAt(position);
							continue outer;
						}

						// Switch to the second encoded table
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\u0006';
						position = -1;
						break;
				}

				key = 67;
				position++;
				chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
				pass = 0;
			}
		}
	}

	/** First decoding step for one encoded string; see {@link #strings}. */
	private static char[] decodeChars(String encoded) {
		char[] decodedChars = encoded.toCharArray();
		/* A single-character string gets an extra XOR. */
		if (decodedChars.length == 1)
			decodedChars[0] = (char) (decodedChars[0] ^ 19);
		return decodedChars; }

	/** XORs each char with the key and a mask chosen by its position. */
	private static String decryptString(int key, char[] encodedChars) {
		char decrypedChars[] = encodedChars;
		for (int currentPosition = 0, length = (decrypedChars).length; length > currentPosition; ++currentPosition) {
			switch (currentPosition % 7) {
			case 0:
				decrypedChars[currentPosition] ^= key ^ 53;
				break;
			case 1:
				decrypedChars[currentPosition] ^= key ^ 79;
				break;
			case 2:
				decrypedChars[currentPosition] ^= key ^ 113;
				break;
			case 3:
				decrypedChars[currentPosition] ^= key ^ 53;
				break;
			case 4:
				decrypedChars[currentPosition] ^= key ^ 99;
				break;
			case 5:
				decrypedChars[currentPosition] ^= key ^ 5;
				break;
			default:
				decrypedChars[currentPosition] ^= key ^ 19;
			}
		};
		return new String(decrypedChars).intern();
	}
}
