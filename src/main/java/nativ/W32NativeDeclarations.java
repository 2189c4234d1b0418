package nativ;

import java.awt.Window;

/**
 * The entry points of the program's Windows DLL, declared for JNI. The library is not part of
 * this source tree: {@link NativeLoader#load} loads it on Windows only, and these methods are
 * called only once it is loaded (elsewhere a call ends in {@link UnsatisfiedLinkError}, which
 * the loader's callers catch).
 */
final class W32NativeDeclarations {

   private W32NativeDeclarations () {
      }

   /** compares two file names the way the Windows shell orders them */
   static native int compareFilenamesX (String fn1,String fn2);

   /** deletes the files of the list that {@link NativeLoader#deleteFiles} builds */
   static native void deleteFilesX (String fileList,Window parent);

   static native String getOEMEncodingX ();

   static native int getSysIconHX ();

   static native int getSysIconWX ();

   static native int getSysSmIconHX ();

   static native int getSysSmIconWX ();

   static native String getUserHomeX ();

   /** initializes the library after it is loaded */
   static native void setupX ();

}
