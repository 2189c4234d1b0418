/*
 * Holds process-wide directory settings under one root directory. initDirectories must run before
 * the getters return anything but null. It stores the root and its URI, resolves a required main
 * subdirectory, and calls ReflectionUtils.exitProcess(1) if that subdirectory fails a check. It
 * then resolves an optional subdirectory, kept only if it is an existing directory, and three more
 * subdirectories that are not checked. customDir is set only through setCustomDir.
 */
package unnamed;

import java.io.File;
import java.net.URI;

public final class ProjectPaths {
   /**
    * Each field stays null until initDirectories or setCustomDir assigns it.
    */
   private static File rootDir;
   private static URI rootUri;
   private static File customDir;
   private static URI mainDirUri;
   private static File mainDir;
   private static File optionalDir;
   private static File secondaryDir;
   private static File tertiaryDir;
   private static File thirdDir;

   private ProjectPaths() {
   }

   public static File getSecondaryDir() {
      return secondaryDir;
   }

   public static File getMainDir() {
      return mainDir;
   }

   public static File getOptionalDir() {
      return optionalDir;
   }

   public static URI getMainDirUri() {
      return mainDirUri;
   }

   public static File getCustomDir() {
      return customDir;
   }

   public static File getTertiaryDir() {
      return tertiaryDir;
   }

   public static File getRootDir() {
      return rootDir;
   }

   public static URI getRootUri() {
      return rootUri;
   }

   public static File getThirdDir() {
      return thirdDir;
   }

   public static void setCustomDir(File file) {
      customDir = file;
   }

   /**
    * The file must be non-null, because toURI is called on it at once. Calling this again replaces
    * every value except customDir.
    */
   public static void initDirectories(File file) {
      rootDir = file;
      rootUri = rootDir.toURI();
      mainDir = new File(rootDir, texts[8]);
      mainDirUri = mainDir.toURI();
      // The checks run in order: existence, then being a directory, then list() returning
      // non-null, which fails when the directory cannot be read or an I/O error occurs. Each
      // failure logs the path between two fixed texts.
      if (!mainDir.exists()) {
         String path = mainDir.getPath();
         Logger.log(texts[4] + path + texts[5]);
         ReflectionUtils.exitProcess(1);
      }
      if (!mainDir.isDirectory()) {
         String path = mainDir.getPath();
         Logger.log(texts[7] + path + texts[0]);
         ReflectionUtils.exitProcess(1);
      }
      if (mainDir.list() == null) {
         String path = mainDir.getPath();
         Logger.log(texts[3] + path + texts[9]);
         ReflectionUtils.exitProcess(1);
      }
      optionalDir = new File(rootDir, texts[1]);
      // An optional directory that is missing or is a plain file is stored as null, so callers of
      // getOptionalDir must handle null.
      if (!optionalDir.exists() || !optionalDir.isDirectory()) {
         optionalDir = null;
      }
      // These three are stored without any check that they exist.
      secondaryDir = new File(rootDir, texts[2]);
      tertiaryDir = new File(rootDir, texts[10]);
      thirdDir = new File(rootDir, texts[6]);
   }

   /**
    * Filled once by the static block below; initDirectories reads indices 0 to 10.
    */
   private static final String[] texts;

   static {
      String[] array = new String[11];
      java.util.Arrays.fill(array, "");
      int nextIndex = 0;
      String bank = "";
      int bankLen = bank.length();
      int pos = -1;
      int segmentLength = 4;
      int xorKey;
      outer:
      do {
         xorKey = 125;
         pos += 1;
         String slice = bank.substring(pos, Math.min(pos + segmentLength, bank.length()));
         int mode = -1;
         do {
            char[] chars = toPaddedChars(slice);
            String text = decodeString(xorKey, chars);
            switch (mode) {
            case 0:
               array[nextIndex++] = text;
               pos += segmentLength;
               if (pos < bankLen) {
                  segmentLength = bank.charAt(pos);
                  xorKey = 103;
                  break;
               }
               break outer;
            default:
               array[nextIndex++] = text;
               pos += segmentLength;
               if (pos < bankLen) {
                  segmentLength = bank.charAt(pos);
                  continue outer;
               }
               bank = "";
               bankLen = bank.length();
               pos = -1;
               segmentLength = 23;
               xorKey = 103;
               break;
            }
            pos += 1;
            slice = bank.substring(pos, Math.min(pos + segmentLength, bank.length()));
            mode = 0;
         } while (true);
      } while (true);
      texts = array;
   }

   private static char[] toPaddedChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 0x15);
      }
      return chars;
   }

   private static String decodeString(int n, char[] ca) {
      char[] sa = ca;
      for (int i = 0, len = sa.length; i < len; i++) {
         sa[i] = (char)(sa[i] ^ n ^ switch (i % 7) {
            case 0 -> 111;
            case 1 -> 111;
            case 2 -> 95;
            case 3 -> 62;
            case 4 -> 96;
            case 5 -> 45;
            default -> 21;
         });
      }
      return new String(sa).intern();
   }

}
