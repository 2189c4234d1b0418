/*
 * Maps DirType ordinals to fixed numbers 1 to 8, one for each listed constant.
 */
package unnamed;

import solsavo.tool.DirType;

class DirTypeOrdinalMap {
   /**
    * Sized from DirType.values() at class load, so each ordinal has a slot; unlisted ordinals stay
    * 0.
    */
   static final int[] ORDINAL_MAP = new int[DirType.values().length];

   static {
      // Each assignment has its own try, so a constant missing from DirType at run time only
      // leaves its slot 0 and does not stop the others.
      try {
         ORDINAL_MAP[DirType.WORK.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.APPLICATION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.APPLICATION_IO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.MAKE_WORK.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.BUILD.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.SOURCE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.SOURCE_FOLDER.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.JUNIT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
   }
}
