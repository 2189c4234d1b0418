/*
 * Starts external processes, either through a helper executable in ProjectPaths.getSecondaryDir()
 * or directly through ProcessBuilder. The static initializer fills the shared strings table and,
 * from a system property and Platform checks, sets helperName, fallbackMode and helperDisabled.
 * startProcess reads that state, may run verifyInstall to set up the helper, and otherwise falls
 * back to buildProcess. buildProcess applies environment overrides from parseOverrides, resolves
 * the program with findExecutable and findInDirs, writes optional debug output and starts the
 * process.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process launching layer.
 * 进程启动层。
 */
public final class ShellLauncher {
  /**
   * Name of the helper file looked up in the secondary directory; null means none was chosen, so
   * startProcess assigns a default name and offers installation.
   */
  private static String helperName;
  /**
   * When true, escapeArgument rewrites arguments; it is set only in the Windows branch where the
   * helper is supported.
   */
  private static boolean fallbackMode;
  /**
   * Three-character scratch array reused by every escapeArgument call; each escaped character
   * becomes three 6-bit digits.
   */
  private static final char[] escapeBuffer = new char[3];
  /**
   * Once true, startProcess skips the helper and launches directly; no code in this class sets it
   * back to false.
   */
  private static boolean helperDisabled;
  /**
   * Every message, property name and file name in the class is read from this table by index, so
   * it must be assigned before any method runs, which the static initializer does.
   */
  private static final String[] strings;

  /*
   * Decodes the string table, then picks the launch helper for this platform.
   * 解码字符串表，然后为当前平台选择启动帮助器。
   */
  static {
    // Pre-filling with empty strings means any slot not reached holds "" rather than null, so the
    // isEmpty checks below cannot throw.
    String[] decoded = new String[65];
    java.util.Arrays.fill(decoded, "");
    int stringIndex = 0;
    String raw = "";
    int length = ""
            .length();
    // Length of the chunk about to be read; after each chunk, the character that follows it gives
    // the next length.
    char chunkLen = '\u001d';
    int offset = -1;
    // Each pass consumes one chunk; chunkPos -1 marks the first section, read with key 51, and
    // chunkPos 0 marks the second section, read with key 89.
    outer:
    while (true) {
      int key = 51;
      offset++;
      String chunk = raw.substring(offset, Math.min(offset + chunkLen, raw.length()));
      int chunkPos = -1;
      while (true) {
        String value = decryptString(key, toKeyChars(chunk));
        switch (chunkPos) {
          case 0: {
            decoded[stringIndex++] = value;
            // Advances past the chunk; if data remains, the character at the new offset is the
            // next chunk length.
            if ((offset += chunkLen) < length) {
              chunkLen = raw.charAt(offset);
              break;
            }
            // The table is published and the helper is chosen only after the second section is
            // exhausted, because the checks below read entries from it.
            strings = decoded;
            // The guard avoids calling System.getProperty with an empty key, which throws
            // IllegalArgumentException.
            String systemProperty = strings[60].isEmpty() ? "" : System.getProperty(strings[60]);
            // A helper file already present in the secondary directory under this name takes
            // priority over platform detection.
            if (!strings[54].isEmpty() && new File(ProjectPaths.getSecondaryDir(), strings[54]).exists()) {
              helperName = strings[54];
            } else if (systemProperty.endsWith(strings[36]) || systemProperty.startsWith(strings[24])
                    || systemProperty.equals(strings[13]) || systemProperty.startsWith(strings[28])
                    || systemProperty.equals(strings[8])) {
              // On Windows the helper is either disabled or chosen with fallbackMode on, so
              // arguments passed to it are escaped.
              if (Platform.isWindows()) {
                if (Platform.isHelperUnsupported()) {
                  helperDisabled = true;
                } else {
                  helperName = strings[40];
                  fallbackMode = true;
                }
              } else if (Platform.supportsPrebuiltHelper()) {
                if (systemProperty.endsWith(strings[44]) && !systemProperty.startsWith(strings[64])) {
                  helperName = strings[19];
                } else {
                  helperDisabled = true;
                }
              }
            }
            // If no branch above assigned anything, helperName stays null and the helper is still
            // enabled, so startProcess later picks a default.
            break outer;
          }
          default:
            decoded[stringIndex++] = value;
            if ((offset += chunkLen) < length) {
              chunkLen = raw.charAt(offset);
              continue outer;
            }
            // Resets the reading state so the loop continues with the second section.
            raw = "";
            length = ""
                    .length();
            chunkLen = '\u00b1';
            offset = -1;
            break;
        }
        // From here on, chunks are XOR-decoded with key 89, and chunkPos 0 sends each result to
        // case 0.
        key = 89;
        offset++;
        chunk = raw.substring(offset, Math.min(offset + chunkLen, raw.length()));
        chunkPos = 0;
      }
    }
  }

  /**
   * Not instantiable; all members are static.
   */
  private ShellLauncher() {
  }

  /**
   * Escapes unsafe characters for helper-based execution.
   * 转义帮助器执行时不安全的字符。
   *
   * @param value  value to escape / 要转义的值
   * @param isPath whether the value is a path / 值是否为路径
   * @return escaped value / 转义后的值
   */
  public static String escapeArgument(String value, boolean isPath) {
    // Without fallbackMode, arguments go to the helper unchanged.
    if (!fallbackMode) {
      return value;
    }
    // The first scan lets a value with nothing to escape be returned as is, without building a
    // copy.
    int index = 0;
    boolean needsEscape = false;
    while (index < value.length()) {
      char ch = value.charAt(index);
      // Because && binds tighter than ||, isPath applies only to the backslash test; non-ASCII,
      // space, control characters, '%' and '"' are always escaped.
      if (ch > 127 || ch <= 32 || ch == '%' || ch == '"' || ch == '\\' && isPath) {
        needsEscape = true;
        break;
      }
      index++;
    }
    if (!needsEscape) {
      return value;
    }
    StringBuilder escaped = new StringBuilder(value.length());
    for (index = 0; index < value.length(); index++) {
      int code = value.charAt(index);
      if (code < 127 && code > 32 && code != 37 && code != 34 && (!isPath || code != 92)) {
        escaped.append((char) code);
      } else {
        escaped.append("");
        // Writes the character's low 18 bits as three digits 48 + (6-bit group), most significant
        // first; 'é' (233) gives groups 0, 3, 41, so the output is "03Y".
        int groupIndex = 2;
        while (groupIndex >= 0) {
          escapeBuffer[groupIndex] = (char) (48 + (code & 63));
          code >>= 6;
          groupIndex--;
        }
        // The whole array is appended, which is correct because all three slots were just
        // overwritten.
        escaped.append(escapeBuffer);
      }
    }
    return escaped.toString();
  }

  /**
   * Starts a process using the configured helper.
   * 使用配置的帮助器启动进程。
   *
   * @param command     command and args / 命令及参数
   * @param workingDir  working directory / 工作目录
   * @param envSetup    environment override script / 环境覆盖脚本
   * @param launchFlags launch flags / 启动标志
   * @param parent      parent component / 父级组件
   * @param outputFlag  set to true when the process is started without the helper / 未使用帮助器启动进程时设为 true
   * @return process / 进程
   * @throws LaunchException launch errors / 启动错误
   */
  public static Process startProcess(List<String> command, String workingDir, String envSetup,
                                     int launchFlags, Component parent, boolean[] outputFlag)
          throws LaunchException {
    // An empty command is rejected before any state changes.
    if (command.isEmpty()) {
      throw new LaunchException(strings[53]);
    }
    String workDirPath = workingDir;
    if (workDirPath == null) {
      workDirPath = System.getProperty(strings[3]);
    }
    // A non-null helperPath means the helper cannot be used; the same text becomes the body of the
    // alert below.
    String helperPath = null;
    if (!helperDisabled) {
      // Cleared here and set to true only when the code below falls through to a direct launch.
      outputFlag[0] = false;
      // With no helper chosen, the default name is assigned and installation is offered; a
      // declined or failed setup records a reason, so the helper is skipped.
      if (helperName == null) {
        helperName = strings[20];
        if (!verifyInstall(parent)) {
          helperPath = strings[7];
        }
      }
      File helperFile = new File(ProjectPaths.getSecondaryDir(), helperName);
      // A missing helper file gets a description from describeHelper, unless a reason is already
      // recorded.
      if (!helperFile.exists() && helperPath == null) {
        helperPath = describeHelper(helperFile);
      }
      // Argument layout is: [0] helper path, [1] escaped envSetup, [2] flags in decimal, [3]
      // escaped working directory, [4..] command items; a two-item command gives six slots.
      String[] launchCmd = new String[command.size() + 4];
      if (helperPath == null) {
        // isPath is false here, so backslashes in envSetup are kept.
        launchCmd[1] = escapeArgument(envSetup, false);
        launchCmd[2] = Integer.toString(launchFlags);
        launchCmd[3] = escapeArgument(workDirPath, true);
        for (int index = 0; index < command.size(); index++) {
          launchCmd[index + 4] = escapeArgument(command.get(index), true);
        }
        launchCmd[0] = helperFile.getPath();
        try {
          // An exec failure becomes a LaunchException built by buildErrorMessage; there is no
          // direct-launch fallback in that case.
          return Runtime.getRuntime().exec(launchCmd);
        } catch (IOException ex) {
          String message = buildErrorMessage(helperFile, ExceptionMessages.messageOf(ex));
          throw new LaunchException(message);
        }
      }
    }
    outputFlag[0] = true;
    // Setting helperDisabled before the alert means it is shown at most once; later calls skip
    // both the helper and this dialog.
    if (!helperDisabled) {
      helperDisabled = true;
      String reason = helperPath;
      String platform = Platform.hasHelperNote() ? strings[37] : "";
      MessageDialog.showAlert(parent, strings[0] + reason + strings[22] + platform);
    }
    try {
      // Direct launch; an IOException is rethrown as a LaunchException with a prefix.
      return buildProcess(command, workDirPath, envSetup, launchFlags, parent);
    } catch (IOException ex) {
      String message = ExceptionMessages.messageOf(ex);
      throw new LaunchException(strings[18] + message);
    }
  }

  /**
   * Builds a {@link ProcessBuilder} with environment overrides and starts it.
   * 构建带有环境覆盖的 {@link ProcessBuilder} 并启动。
   *
   * @param command     command and args / 命令及参数
   * @param workingDir  working directory / 工作目录
   * @param envSetup    environment override script / 环境覆盖脚本
   * @param launchFlags launch flags / 启动标志
   * @param parent      parent component / 父级组件
   * @return process / 进程
   * @throws IOException process errors / 进程错误
   */
  public static Process buildProcess(List<String> command, String workingDir,
                                     CharSequence envSetup, int launchFlags, Component parent) throws IOException {
    // ProcessBuilder.environment() starts as a copy of the current process environment, so changes
    // affect only the child.
    ProcessBuilder builder = new ProcessBuilder(command);
    Map<String, String> env = builder.environment();
    File workDir = new File(workingDir);
    builder.directory(workDir);
    builder.redirectErrorStream(true);
    // Overrides are applied before the program is looked up, so a changed search path affects
    // findExecutable.
    parseOverrides(env, envSetup);
    String pathKey = strings[12];
    // Windows variable names are case-insensitive, so the actual spelling is found for the debug
    // print below.
    if (Platform.isWindows()) {
      for (Map.Entry<String, String> entry : env.entrySet()) {
        String key = entry.getKey();
        if (key.equalsIgnoreCase(strings[51])) {
          pathKey = key;
          break;
        }
      }
    }
    File execFile = new File(command.get(0));
    // A relative name is resolved against the search path; if nothing is found it stays as given
    // and ProcessBuilder does its own lookup.
    if (!execFile.isAbsolute()) {
      execFile = findExecutable(command.get(0), env, workDir);
      if (execFile != null) {
        builder.command().set(0, FileUtils.backupPathOf(execFile));
      }
    }
    // On Windows, if the program's head bytes match expectedHead, a probe tool next to it is run
    // on that path, and the first line of its output replaces the program path.
    if (Platform.isWindows()) {
      List<String> args = builder.command();
      String exePath = args.get(0);
      byte[] expectedHead = new byte[]{};
      File exeFile = new File(exePath);
      Blob head = FileUtils.readHead(exeFile, expectedHead.length);
      if (head.getText() == null && head.getOffset() == expectedHead.length) {
        boolean match = true;
        byte[] headBytes = head.getBytes();
        for (int index = 0; index < expectedHead.length; index++) {
          if (headBytes[index] != expectedHead[index]) {
            match = false;
            break;
          }
        }
        if (match) {
          String[] output = new String[1];
          try {
            File probe = new File(exeFile.getParentFile(), strings[4]);
            ProcessRunner.runWithTimeout(new String[]{probe.getAbsolutePath(), strings[41], exePath},
                    1000L, 5000, output);
          } catch (InterruptedException | IOException ignored) {
          }
          if (output[0] != null) {
            int end = output[0].indexOf("\n");
            int endCarriage = output[0].indexOf("\r");
            // Cuts at the first line break: "x\r\n" ends at the '\r'.
            if (endCarriage >= 0 && endCarriage < end) {
              end = endCarriage;
            }
            if (end < 0) {
              end = output[0].length();
            }
            args.set(0, output[0].substring(0, end));
          }
        }
      }
    }
    // Flag bits: 128 turns on debug output, 2 sends it to stdout instead of the log, and 256
    // together with 128 also prints the search path and class path.
    boolean echoDebug = (launchFlags & 128) != 0;
    boolean echoStdout = (launchFlags & 2) != 0;
    logOutput("", 16384, echoStdout);
    if (echoDebug && (launchFlags & 256) != 0) {
      String prevPath = env.get(pathKey);
      if (prevPath == null) {
        prevPath = "";
      }
      logOutput(strings[6] + prevPath + strings[5], 16384, echoStdout);
      String classPath = env.get(strings[52]);
      if (classPath == null) {
        classPath = "";
      }
      logOutput(strings[49] + classPath + strings[59], 16384, echoStdout);
      // Only in that debug case is the class path value copied into another variable of the child
      // environment.
      env.put(strings[26], classPath);
    }
    if (echoDebug) {
      logOutput(strings[46] + workingDir + strings[61], 16384, echoStdout);
      List<String> args = builder.command();
      logOutput(strings[29], 16384, echoStdout);
      boolean first = true;
      for (String arg : args) {
        if (!first) {
          logOutput("", 16384, echoStdout);
        }
        first = false;
        logOutput("" + arg + "", 16384, echoStdout);
      }
      logOutput(strings[11], 16384, echoStdout);
    }
    if (Platform.isWindows()) {
      // Escaping runs last, just before start, so the debug output above shows the arguments
      // unescaped.
      builder.command().replaceAll(ShellLauncher::escapeQuotes);
    }
    return builder.start();
  }

  /**
   * Disables helper usage for the session.
   * 会话中禁用帮助器使用。
   */
  public static void disableHelper() {
    // Later startProcess calls launch directly and show no alert, since the alert only appears
    // while the flag is still false.
    helperDisabled = true;
  }

  /**
   * Builds an error message for helper launch failure.
   * 构建助手启动失败的错误消息。
   *
   * @param helperFile helper file / 助手文件
   * @param detail     detail message / 详情
   * @return message / 消息
   */
  public static String buildErrorMessage(File helperFile, String detail) {
    // The absolute path is always included, the detail only when it is non-null, followed by fixed
    // closing text.
    String path = helperFile.getAbsolutePath();
    String message = strings[33] + path + strings[25];
    if (detail != null) {
      message += "" + detail + strings[16];
    }
    message += strings[50];
    return message;
  }

  /**
   * Asks the user to confirm, checks that the secondary directory is writable by creating and
   * writing a temp file, runs a setup script and then a check script from the tertiary directory,
   * and finally requires the helper file to exist. Each failing step shows an alert and returns
   * false. Only full success shows an information dialog and returns true. helperName must already
   * be set by startProcess.
   */
  private static boolean verifyInstall(Component parent) {
    boolean confirmed = MessageDialog.confirmWithOptions(parent, strings[56], strings[39], strings[55], strings[17], false);
    if (!confirmed) {
      return false;
    }
    try {
      File testFile = File.createTempFile(strings[47], strings[43], ProjectPaths.getSecondaryDir());
      FileUtils.writeText(testFile, strings[27]);
    } catch (IOException ex) {
      String path = ProjectPaths.getSecondaryDir().getAbsolutePath();
      MessageDialog.showAlert(parent, strings[38] + path + strings[63]);
      return false;
    }
    Runtime runtime = Runtime.getRuntime();
    try {
      File setupScript = new File(ProjectPaths.getTertiaryDir(), strings[23]);
      Process proc = runtime.exec(new String[]{setupScript.getAbsolutePath()}, null, ProjectPaths.getTertiaryDir());
      ProcessRunner.waitFor(proc);
    } catch (IOException ex) {
      String message = ExceptionMessages.messageOf(ex);
      MessageDialog.showAlert(parent, strings[57] + message + "");
      return false;
    }
    File checkScript = new File(ProjectPaths.getTertiaryDir(), strings[48]);
    if (!checkScript.exists()) {
      String baseDir = "" + ProjectPaths.getTertiaryDir();
      MessageDialog.showAlert(parent, strings[10] + baseDir + strings[21]);
      return false;
    }
    try {
      Process proc = runtime.exec(new String[]{checkScript.getAbsolutePath()}, null, ProjectPaths.getTertiaryDir());
      ProcessRunner.waitFor(proc);
    } catch (IOException ex) {
      String message = ExceptionMessages.messageOf(ex);
      MessageDialog.showAlert(parent, strings[34] + message + "");
      return false;
    }
    File helperFile = new File(ProjectPaths.getSecondaryDir(), helperName);
    if (!helperFile.exists()) {
      String baseDir = "" + ProjectPaths.getTertiaryDir();
      MessageDialog.showAlert(parent, strings[31] + baseDir + strings[14]);
      return false;
    }
    MessageDialog.showInformation(parent, strings[35]);
    return true;
  }

  /**
   * Removes from the list in base every entry that resolves to the directory pathList, drops empty
   * or blank entries, and strips double quotes. Relative entries are resolved against that
   * directory. On Windows, base "a;;C:\w;b" with pathList "C:\w\" gives "a;b". Results are
   * compacted in place, and writeIndex never passes start, so kept characters never overwrite
   * unread ones.
   */
  private static String dedupePath(String base, String pathList) {
    String workingPath = pathList;
    int pathLength = workingPath.length();
    // A trailing backslash is removed first, so "C:\w\" compares equal to the entry "C:\w".
    if (pathLength > 0 && workingPath.charAt(pathLength - 1) == '\\') {
      workingPath = workingPath.substring(0, pathLength - 1);
    }
    File workDir = new File(workingPath);
    String absWork = workDir.getAbsolutePath();
    int start = 0;
    int writeIndex = 0;
    boolean firstSegment = true;
    boolean done = false;
    char[] chars = base.toCharArray();
    while (!done) {
      int next = StringUtil2.indexOf(chars, start, File.pathSeparatorChar);
      if (next == -1) {
        next = chars.length;
        done = true;
      }
      if (next == start || new String(chars, start, next - start).equals("")) {
        start = next + 1;
        continue;
      }
      int trimPos = start;
      while (trimPos < next) {
        char ch = chars[trimPos];
        if (!Character.isWhitespace(ch)) {
          break;
        }
        trimPos++;
      }
      if (trimPos == next) {
        start = next + 1;
        continue;
      }
      String segment = new String(chars, start, next - start);
      File segFile = new File(segment);
      if (!segFile.isAbsolute()) {
        segFile = new File(workDir, segment);
      }
      if (segFile.getAbsolutePath().equals(absWork)) {
        start = next + 1;
        continue;
      }
      if (!firstSegment) {
        chars[writeIndex++] = File.pathSeparatorChar;
      }
      firstSegment = false;
      for (int i = start; i < next; i++) {
        chars[writeIndex++] = chars[i];
      }
      start = next + 1;
    }
    int finalLen = writeIndex;
    writeIndex = 0;
    for (int i = 0; i < finalLen; i++) {
      if (chars[i] != '"') {
        chars[writeIndex++] = chars[i];
      }
    }
    return new String(chars, 0, writeIndex);
  }

  /**
   * Sends text either to the console or to the log, at the given level.
   */
  private static void logOutput(String message, int level, boolean echoStdout) {
    if (echoStdout) {
      AppContext.printMessage(message, level);
    } else {
      AppContext.logMessage(message, null, level);
    }
  }

  /**
   * The closing text depends on whether the helper name is the one checked at class
   * initialization.
   */
  private static String describeHelper(File file) {
    String message = strings[42] + file.getAbsolutePath() + strings[2];
    return message + (helperName.equals(strings[54]) ? strings[62] : strings[30]);
  }

  /**
   * Ordinary characters build up a name; a backslash followed by r, p, a or i starts that
   * variable's value (replace, prepend, append or ignore), and a backslash followed by n or e ends
   * it and applies it. With existing "/usr", "PATH\a:/opt\n" gives "/usr:/opt". \d gives '"', \q
   * gives ', and any other escaped character is taken literally. Text after the last end marker is
   * discarded. A lone backslash at the very end makes charAt throw
   * StringIndexOutOfBoundsException.
   */
  private static void parseOverrides(Map<String, String> envMap, CharSequence overrides) {
    Map<CaseInsensitiveKey, String> keyMap = null;
    // On Windows, keyMap maps each name case-insensitively to its existing spelling, so an
    // override replaces that variable instead of adding one that differs only in case.
    if (Platform.isWindows()) {
      keyMap = new HashMap<>();
      for (String key : envMap.keySet()) {
        keyMap.put(new CaseInsensitiveKey(key), key);
      }
    }
    boolean escaping = false;
    int length = 0;
    char mode = 0;
    int valueStart = 0;
    int bufferSize = 1000;
    char[] buffer = new char[bufferSize];
    for (int i = 0; i < overrides.length(); i++) {
      // The buffer doubles before a write would fill it, so buffer[length] always exists.
      if (length + 1 >= bufferSize) {
        bufferSize *= 2;
        char[] newBuffer = new char[bufferSize];
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        buffer = newBuffer;
      }
      char ch = overrides.charAt(i);
      if (ch == '\\') {
        i++;
        char next = overrides.charAt(i);
        // \n or \e ends a value only while one is open; otherwise it falls through and adds 'n' or
        // 'e' as a literal character.
        if (escaping && (next == 'n' || next == 'e')) {
          escaping = false;
          int splitIndex = length;
          String name = new String(buffer, 0, valueStart);
          length = 0;
          if (mode != 'i') {
            String mapped = name;
            if (keyMap != null) {
              String mappedKey = keyMap.get(new CaseInsensitiveKey(name));
              if (mappedKey != null) {
                mapped = mappedKey;
              }
            }
            String value = new String(buffer, valueStart, splitIndex - valueStart);
            if (mode == 'r') {
              envMap.put(mapped, value);
            } else {
              String existing = envMap.get(mapped);
              // If the variable is missing or empty, append and prepend both just store the new
              // value.
              if (existing != null && !existing.isEmpty()) {
                if (mode == 'a') {
                  value = existing + value;
                } else {
                  value = value + existing;
                }
              }
              envMap.put(mapped, value);
            }
          }
          continue;
        }
        if (!escaping && (next == 'r' || next == 'p' || next == 'a' || next == 'i')) {
          escaping = true;
          valueStart = length;
          mode = next;
          continue;
        }
        if (next == 'd') {
          ch = '"';
        } else if (next == 'q') {
          ch = '\'';
        } else {
          ch = next;
        }
      }
      buffer[length++] = ch;
    }
  }

  /**
   * Reads the search path under its actual spelling on Windows, with a prefix added there, and
   * tries the name as given. On Windows it then tries again with a suffix added, unless the name
   * already ends with the table entry tested. Returns null when nothing exists.
   */
  private static File findExecutable(String name, Map<String, String> env, File workDir) {
    String pathKey = strings[45];
    if (Platform.isWindows()) {
      for (Map.Entry<String, String> entry : env.entrySet()) {
        String key = entry.getKey();
        if (key.equalsIgnoreCase(strings[45])) {
          pathKey = key;
          break;
        }
      }
    }
    String pathValue = env.get(pathKey);
    if (Platform.isWindows()) {
      pathValue = strings[1] + pathValue;
    }
    String[] dirs = (pathValue == null) ? new String[0] : pathValue.split(File.pathSeparator);
    File match = findInDirs(dirs, workDir, name);
    if (match != null) {
      return match;
    }
    if (Platform.isWindows() && !StringUtil2.endsWith(name, strings[15])) {
      return findInDirs(dirs, workDir, name + strings[58]);
    }
    return null;
  }

  /**
   * Returns the first existing candidate in list order; relative directories are resolved against
   * workDir, and only existence is checked.
   */
  private static File findInDirs(String[] dirs, File workDir, String name) {
    for (String path : dirs) {
      File dir = new File(path);
      if (!dir.isAbsolute()) {
        dir = new File(workDir, path);
      }
      File candidate = new File(dir, name);
      if (candidate.exists()) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * An empty argument is replaced by a fixed table entry instead of being passed as empty, and
   * each '"' is replaced by another entry. The builder reserves twice the length for the
   * replacements.
   */
  private static String escapeQuotes(String value) {
    if (value.isEmpty()) {
      return strings[9];
    }
    if (!value.contains("")) {
      return value;
    }
    StringBuilder escaped = new StringBuilder(value.length() * 2);
    for (int i = 0; i < value.length(); i++) {
      if (value.charAt(i) == '"') {
        escaped.append(strings[32]);
      } else {
        escaped.append(value.charAt(i));
      }
    }
    return escaped.toString();
  }

  /**
   * A one-character chunk gets an extra XOR with 105 before decoding; longer chunks are left
   * unchanged.
   */
  private static char[] toKeyChars(String input) {
    char[] chars = input.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ 105);
    }
    return chars;
  }

  /**
   * Each character is XORed with key ^ k, where k cycles through seven constants by position, so
   * position 7 uses 113 again. Interning makes equal entries share one instance.
   */
  private static String decryptString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 7) {
        case 0 ->
                k = 113;
        case 1 ->
                k = 35;
        case 2 ->
                k = 71;
        case 3 ->
                k = 64;
        case 4 ->
                k = 50;
        case 5 ->
                k = 80;
        default ->
                k = 105;
      }
      chars[i] = (char) (chars[i] ^ (key ^ k));
    }
    return new String(chars).intern();
  }
}
