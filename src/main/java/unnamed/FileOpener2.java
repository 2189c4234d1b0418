package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileOpener2 {

	private static final Comparator<FileEntry2> NAME_ORDER;

	public static void openFile(Project project, DisplayOptions options, File userCurrentFile,
			int level, Component parent, HighlightableTarget ht, EnumSet<RunFlag> runFlags,
			String command, int runTabIndex) {
		boolean debug = runFlags.contains(RunFlag.DEBUG);
		boolean canvas = runFlags.contains(RunFlag.CANVAS);
		String computingString =
			debug ? (canvas ? FileOpener2.strings[9] : FileOpener2.strings[8]) : FileOpener2.strings[10];
		PostExecListener listener = null;
		// Set up listener, if allowed, for rerun.
		if (!runFlags.contains(RunFlag.RERUN) &&
			DisplayOptions.isRerunAllowed() &&
			DisplayOptions.isAutoRun()) {
			if (!DisplayOptions.confirmRerun(true)) {
				return;
			}
			listener = pe -> {
				// Clone so rerun doesn't set original to RERUN flagged.
				EnumSet<RunFlag> runFlagsRerun = runFlags.clone();
				runFlagsRerun.add(RunFlag.RERUN);
				openFile(project, options, userCurrentFile, level, parent, ht, runFlagsRerun, command, runTabIndex);
			};
		}
		int runLevel = level;
		if ((runLevel == -1) && (options != null)) {
			runLevel = options.getDefaultLevel();
		}
		if (runLevel == -1 && userCurrentFile != null) {
			// perhaps there is a cached level.
			List<Integer> levels = CacheUtil.readCacheList(userCurrentFile);
			if (levels.size() == 1) {
				runLevel = (levels.get(0));
			}
		}
		if (runLevel == -1 && project != null) {
			runLevel = project.getDefaultLevel();
		}
		if (runLevel == -1) {
			MessageDialog.showAlert(parent, FileOpener2.strings[0]);
			return;
		}

		// Prepare to compile and run the project.
		if (!DisplayOptions.prepare(runLevel, project, options,
				computingString, parent, listener)) {
			return;
		}
		
		// Find the file to run, if any.
		String className = null;
		File classPath = null;
		String filePath = null;
		File projectMainFile = project == null ? null : project.getMainFile();
		File mainFileCurrent = null;
		if (projectMainFile != null &&
			FileUtils.isSameFile(projectMainFile, userCurrentFile)) {
			mainFileCurrent = projectMainFile;
		} else if (userCurrentFile != null) {
			mainFileCurrent = userCurrentFile;
		}
		if (runLevel == 3) {
			Collection<File> filesToLookForMains = new HashSet<>();
			Map<File, File> parentMap = new HashMap<>();
			if (projectMainFile != null) {
				Project.collectClassFiles(projectMainFile, false, false,
						filesToLookForMains, null, project);
				for (File f : filesToLookForMains) {
					parentMap.put(f, projectMainFile);
				}
			} else if (userCurrentFile != null) {
				Project.collectClassFiles(userCurrentFile, false, false,
						filesToLookForMains, null, project);
				for (File f : filesToLookForMains) {
					parentMap.put(f, userCurrentFile);
				}
			} else if (project != null) {
				collectProjectFiles(project, filesToLookForMains, parentMap);
			}

			Set<FileEntry2> classes = new HashSet<>();
			Set<FileEntry2> mains = new HashSet<>();
			classifyFiles(filesToLookForMains, parentMap, classes, mains);
			classes.addAll(mains);
			int found = classes.size();
			if (found == 0) {
				// try again w/ whole project.
				if (projectMainFile == null &&
					userCurrentFile != null &&
					project != null) {
					mainFileCurrent = null;
					filesToLookForMains.clear();
					parentMap.clear();
					collectProjectFiles(project, filesToLookForMains, parentMap);
					classifyFiles(filesToLookForMains, parentMap, classes, mains);
					classes.addAll(mains);
					found = classes.size();
				}
			}

			if (found == 0) {
				String prefix = project == null ? FileOpener2.strings[11] : FileOpener2.strings[6];
				MessageDialog.showInformation(parent, FileOpener2.strings[2] + prefix + FileOpener2.strings[5]);
				return;
			} else if (found > 1) {
				List<FileEntry2> al = new ArrayList<>(classes);
				al.sort(NAME_ORDER);
				String previousChoice = project == null
					? getRememberedName(userCurrentFile)
					: project.getSavedName(FileOpener2.strings[7]);
				FileChooserDialog dyn = new FileChooserDialog(parent, al, previousChoice, debug);
				DialogResult result = dyn.show();
				if (result == null) {
					return;
				}
				projectMainFile = result.entry.file;
				className = result.entry.className;
				classPath = result.entry.parentFile;
				if (project != null) {
					project.setSetting(FileOpener2.strings[3], result.name);
				} else {
					rememberName(userCurrentFile, result.name);
				}
			} else {
				FileEntry2[] mainFileList = classes.toArray(new FileEntry2[1]);
				projectMainFile = mainFileList[0].file;
				className = mainFileList[0].className;
				classPath = mainFileList[0].parentFile;
			}
			filePath = projectMainFile.getAbsolutePath();
		} else if (runLevel == 9) {
			if (userCurrentFile != null) {
				filePath = userCurrentFile.getAbsolutePath();
				classPath = userCurrentFile;
			} else if (projectMainFile != null) {
				filePath = projectMainFile.getAbsolutePath();
				classPath = projectMainFile;
			}
		}

		if (filePath != null) {
			String runArgs = command;
			if (runArgs == null && classPath != null) {
				runArgs = DisplayOptions.getDefaultArgs(classPath);
			}
			EnumSet<CheckFlag> flags = EnumSet.of(CheckFlag.CHECKED);
			Charset runtimeCharset = classPath != null
				? DisplayOptions.charsetOf(classPath)
				: StandardCharsets.UTF_8;
			if (debug) {
				if (canvas) {
					flags.add(CheckFlag.CANVAS);
				}
				if (runFlags.contains(RunFlag.CANVAS_OPEN)) {
					flags.add(CheckFlag.CANVAS_OPEN);
				}
				DisplayOptions.startDebug(filePath, className, runLevel, runTabIndex, runtimeCharset,
					project, mainFileCurrent, options, runArgs, parent, ht, flags);
			} else {
				DisplayOptions.start(filePath, className, runLevel, runTabIndex, runtimeCharset,
					project, mainFileCurrent, options, runArgs, parent, ht, flags);
			}
		} else {
			MessageDialog.showAlert(parent, FileOpener2.strings[1]);
		}
	}

	// Sorts the class files into two sets: those flagged by the class reader, and those whose
	// superclass is one of the looked-for types. Inner and anonymous classes are skipped.
	private static void classifyFiles(final Iterable<? extends File> filesToLookForMains,
			final Map<File, ? extends File> parentMap, final Collection<? super FileEntry2> classes,
			final Collection<? super FileEntry2> mains) {
		final boolean[] mainFlag = new boolean[1];
		final String[] superBase = new String[1];
		for (File file : filesToLookForMains) {
			ClassCacheEntry cacheEntry = classCache.get(file);
			long lastModified = file.lastModified();
			if (cacheEntry != null) {
				if (lastModified != cacheEntry.lastModified) {
					cacheEntry = null;
				}
			}
			if (cacheEntry == null) {
				String className = ClassReader.readClassName(file, mainFlag, superBase, null, true);
				if (className == null) {
					continue;
				}
				className = className.replace('/', '.');
				int flags = 0;
				if (mainFlag[0]) {
					flags |= 1;
				}
				if (superBase[0] != null) {
					superBase[0] = superBase[0].replace('/', '.');
					if (superBase[0].equals(FileOpener2.strings[12]) ||
						superBase[0].equals(FileOpener2.strings[4])) {
						flags |= 2;
					}
				}
				cacheEntry = new ClassCacheEntry(lastModified, className, flags);
				classCache.put(file, cacheEntry);
			}
			// ignore anonymous and inner classes.
			if (cacheEntry.className != null && cacheEntry.className.indexOf('$') < 0) {
				File projectParentFile = parentMap.get(file);
				if ((cacheEntry.flags & 1) != 0) {
					classes.add(new FileEntry2(file, cacheEntry.className, projectParentFile));
				}
				if ((cacheEntry.flags & 2) != 0) {
					mains.add(new FileEntry2(file, cacheEntry.className, projectParentFile));
				}
			}
		}
	}

	private static void collectProjectFiles(Project project, Collection<? super File> filesToLookForMains,
			Map<? super File, ? super File> parentMap) {
		Set<File> projectFiles = project.getSourceFiles(1);
		FileSelection selection = new FileSelection();
		for (File projectParentFile : projectFiles) {
			Collection<File> files = new java.util.ArrayList<>();
			Project.collectClassFiles(projectParentFile, false, false, files, selection, project);
			for (File file : files) {
				parentMap.put(file, projectParentFile);
				filesToLookForMains.add(file);
			}
		}
	}

	// null or not found is ok.
	private static String getRememberedName(final File file) {
		return rememberedNames == null ? null : rememberedNames.get(file);
	}

	private static void rememberName(final File file, final String className) {
		if (rememberedNames == null) {
			rememberedNames = new HashMap<>();
		}
		rememberedNames.put(file, className);
	}

	private static Map<File, String> rememberedNames;

	private static final LruCache<File, ClassCacheEntry> classCache;

	private static final String[] strings;

	// Single-character strings get an extra XOR before decoding.
	private static char[] xorChars(String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x79;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key ^ (i % 7 == 0 ? 0x22 :
				i % 7 == 1 ? 0x2a :
				i % 7 == 2 ? 0x72 :
				i % 7 == 3 ? 0x35 :
				i % 7 == 4 ? 0x6a :
				i % 7 == 5 ? 0x77 : 0x79);
		}
		return new String(chars).intern();
	}

	static {
		String[] stringTable = new String[13];
		int stringTableIdx = 0;
		String encoded = "";
		int encodedLength = "".length();
		char len = ')';
		int idx = -1;
		outer:
		while (true) {
			int key = 42;
			idx++;
			String substring = encoded.substring(idx, Math.min(idx + len, encoded.length()));
			int part = -1;
			while (true) {
				char[] encodedChars = xorChars(substring);
				String s = decodeString(key, encodedChars);
				switch (part) {
					case 0:
						stringTable[stringTableIdx++] = s;
						if ((idx += len) < encodedLength) {
							len = encoded.charAt(idx);
							break;
						}
						strings = stringTable;
						NAME_ORDER = Comparator.comparing((FileEntry2 e) -> e.className);
						classCache = new LruCache<>(100, 10000);
						break outer;
					default:
						stringTable[stringTableIdx++] = s;
						if ((idx += len) < encodedLength) {
							len = encoded.charAt(idx);
							continue outer;
						}
						// Continue with the second encoded section.
						encoded = "";
						encodedLength = "".length();
						len = '\u0004';
						idx = -1;
						break;
				}
				key = 108;
				idx++;
				substring = encoded.substring(idx, Math.min(idx + len, encoded.length()));
				part = 0;
			}
		}
	}
}
