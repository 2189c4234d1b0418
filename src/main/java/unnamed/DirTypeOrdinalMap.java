package unnamed;

import solsavo.tool.DirType;

class DirTypeOrdinalMap {
   static final int[] ORDINAL_MAP = new int[DirType.values().length];

   static {
      try {
         ORDINAL_MAP[DirType.SRC.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.CLASSES.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.TMP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.DOC.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.RES.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.TEST.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.BIN.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         ORDINAL_MAP[DirType.HELP.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
   }
}
