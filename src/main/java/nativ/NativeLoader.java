/*
 * Wraps a native Windows helper library behind static methods that fall back to neutral results
 * (0, null or no action) when the library is not loaded or a call throws. load must run first: it
 * tries an initial System.load, then, on Windows with native support, loads a library from the
 * given directory, sets the shared loaded flag, and runs setupX, clearing the flag again if setup
 * fails. The getters and deleteFiles check that flag, while compareFilenames relies only on
 * catching Throwable. Message fragments and library names come from a string table built once in
 * the static initializer.
 */
package nativ;

import java.awt.Window;
import java.io.File;

import unnamed.ExceptionMessages;
import unnamed.Logger;
import unnamed.Platform;

public final class NativeLoader {
   /**
    * Becomes true only after the directory library loads, and is reset to false if setupX then
    * throws.
    */
   private static boolean loaded;
   /**
    * Seventeen-entry table filled by the static initializer; load and deleteFiles read fixed
    * indexes from it.
    */
   private static final String[] strings;
   static {
      // Every slot is pre-filled, so an entry the decoding loop never reaches is still non-null.
      String[] decoded = new String[17];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int length = ""
            .length();
      // Length of the first chunk; after that, each chunk's length is read from the character just
      // before it.
      char chunkLength = '%';
      int pos = -1;
      outer:
      while (true) {
         // The default branch decodes the first input under key 102; when that input runs out, the
         // second input is set up, and mode 0 decodes it under key 117, publishing the table to
         // strings when it ends.
         int key = 102;
         pos++;
         String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
         int mode = -1;
         while (true) {
            String value = decodeChars(key, charsOf(chunk));
            switch (mode) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = ""
                        .length();
                  chunkLength = '\u0012';
                  pos = -1;
                  break;
            }
            key = 117;
            pos++;
            chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            mode = 0;
         }
      }
   }


   private NativeLoader () {
      }

   /**
    * Any Throwable yields 0, which a caller cannot tell apart from a result of 0 from the native
    * comparison; unlike the other wrappers, the call is attempted even when loaded is false.
    */
   public static int compareFilenames (String fn1,String fn2) {
      try {
         return W32NativeDeclarations.compareFilenamesX(fn1,fn2);
         }
      catch(Throwable e) {
         return 0;
         }
      }

   /**
    * Joins all names into one string, each followed by strings[12]-escaped '%' handling and a
    * strings[11] separator, closes it with strings[5], and makes a single native call. An empty
    * iterable sends only strings[5]; exceptions from the native call reach the caller.
    */
   public static void deleteFiles (Iterable<String> fns,Window parent) {
      if (!loaded) return;
      StringBuilder sb = new StringBuilder();
      for (String fn : fns) {
         if (fn.indexOf('%') >= 0) {
            for (int i = 0; i < fn.length(); i++) {
               char c = fn.charAt(i);
               if (c == '%') sb.append(strings[12]);
               else sb.append(c);
               }
            }
         else sb.append(fn);
         sb.append(strings[11]);
         }
      sb.append(strings[5]);
      W32NativeDeclarations.deleteFilesX(sb.toString(),parent);
      }

   public static String getOEMEncoding() {
      if (!loaded) return null;
      try {
         return W32NativeDeclarations.getOEMEncodingX();
         }
      catch (Throwable e) {
         return null;
         }
      }

   /**
    * Returns 0 both when the library is unloaded and when the native call throws; the other three
    * icon-size getters follow the same pattern.
    */
   public static int getSysIconHeight() {
      if (!loaded) return 0;
      try {
         return W32NativeDeclarations.getSysIconHX();
         }
      catch(Throwable e) {
         return 0;
         }
      }

   public static int getSysIconWidth() {
      if (!loaded) return 0;
      try {
         return W32NativeDeclarations.getSysIconWX();
         }
      catch(Throwable e) {
         return 0;
         }
      }

   public static int getSysSmIconHeight() {
      if (!loaded) return 0;
      try {
         return W32NativeDeclarations.getSysSmIconHX();
         }
      catch(Throwable e) {
         return 0;
         }
      }

   public static int getSysSmIconWidth() {
      if (!loaded) return 0;
      try {
         return W32NativeDeclarations.getSysSmIconWX();
         }
      catch(Throwable e) {
         return 0;
         }
      }

   public static String getUserHome() {
      if (!loaded) return null;
      try {
         return W32NativeDeclarations.getUserHomeX();
         }
      catch(Throwable e) {
         return null;
         }
      }

   public static boolean isLoaded () {
      return loaded;
      }

   /**
    * Returns an accumulated status message; dir must hold the library named by strings[10].
    */
   public static String load (File dir) {
      String msg = "";
      try {
         // The prefix comes from the system property named by strings[1] only when that name is
         // non-empty, and strings[6] is always appended.
         String libname = (strings[1].isEmpty() ? "" : System.getProperty(strings[1])) + strings[6];
         System.load(libname);
         }
      catch (UnsatisfiedLinkError e) {
         String emsg = ExceptionMessages.messageOf(e);
         // Link errors whose message contains strings[0] are dropped silently; any other link
         // error adds strings[15] to the message and is logged.
         if (!emsg.contains(strings[0])) {
            msg += strings[15];
            Logger.log(strings[9]+emsg+strings[7]);
            }
         }
      catch (IllegalCallerException e) {
         msg = strings[8];
         Logger.log(msg);
         return msg;
         }
      // Off Windows, the method returns here with loaded still false.
      if (!Platform.isWindows()) {
         return msg+strings[16];
         }
      if (!Platform.isNativeSupported()) return msg+strings[13];
      String name = strings[10];
      File lib = new File(dir,name);
      try {
         System.load(lib.getPath());
         // loaded is set only after a successful load, so the check below runs setup only then.
         loaded = true;
         msg += name;
         }
      catch (UnsatisfiedLinkError e) {
         Logger.log(strings[2]+name+strings[14]+
                                                     e+"\n");
         msg += name+strings[3];
         }
      if (loaded) {
         try {
            W32NativeDeclarations.setupX();
            }
         catch (Throwable t) {
            // A setup failure clears loaded, so every guarded wrapper goes back to its default
            // result.
            msg += name+strings[4];
            loaded = false;
            }
         }
      return msg;
      }

   /**
    * A single-character chunk gets an extra XOR with 6 before it reaches decodeChars.
    */
   private static char[] charsOf(String src) {
      char[] r = src.toCharArray();
      if (r.length == 1) r[0] ^= 6;
      return r;
   }

   /**
    * XORs each character with the key combined with one of seven constants chosen by position mod
    * 7, so index 8 uses k ^ 13. The passed array is changed in place, and the result is interned.
    */
   private static String decodeChars(final int initialKey, final char[] chars) {
      char[] r = chars;
      int k = initialKey;
      int i = 0;
      while (i < r.length)  {
         char c = r[i];
         switch (i % 7) {
            case 0: c ^= k ^ 124; break;
            case 1: c ^= k ^ 13; break;
            case 2: c ^= k ^ 36; break;
            case 3: c ^= k ^ 32; break;
            case 4: c ^= k ^ 2; break;
            case 5: c ^= k ^ 19; break;
            default: c ^= k ^ 6; break;
         }
         r[i++] = c;
    }
    return new String(r).intern();
   }

}
