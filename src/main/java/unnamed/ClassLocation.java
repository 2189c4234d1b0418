package unnamed;

public class ClassLocation {
   private final ClassLocation parent;
   private final String name;
   private final String pathSegment;
   private final long id;
   private final String label;
   private final ObjectType type;
   private final boolean isStatic;
   private final boolean isFinal;
   private final String signature;
   private final String sourceText;
   private final long sequence;
   private final long offset;
   private final int cachedHash;
   private final boolean isHidden;
   private static final String[] strings;

   static {
      // Decodes the string table in two passes, each with its own seed
      String[] table = new String[4];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0003';
      int position = -1;
      outer:
      while (true) {
         int seed = 117;
         position++;
         String chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
         int stage = -1;
         while (true) {
            String decoded = decodeChars(seed, prepareChars(chunk));
            switch (stage) {
               case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < length) {
                     chunkLength = encoded.charAt(position);
                     break;
                  }
                  strings = table;
                  break outer;
               default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < length) {
                     chunkLength = encoded.charAt(position);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0003';
                  position = -1;
                  break;
            }
            seed = 4;
            position++;
            chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
            stage = 0;
         }
      }
   }

   public ClassLocation(ClassLocation parent, String name, String pathSegment, String label, long id, ObjectType type, boolean isStatic, boolean isFinal, String signature, String sourceText, String offsetText, boolean isHidden) {
      this.parent = parent;
      this.name = name;
      this.pathSegment = pathSegment;
      this.label = label;
      this.id = id;
      this.type = type;
      this.isStatic = isStatic;
      this.isFinal = isFinal;
      this.signature = signature;
      this.sourceText = sourceText;
      this.sequence = Long.parseLong(sourceText);
      this.offset = Long.parseLong(offsetText);
      this.isHidden = isHidden;
      this.cachedHash = (int)(this.id * 26987L) + this.name.hashCode();
   }

   public String getName() {
      return this.name;
   }

   public String getFullPath() {
      return this.parent == null ? this.pathSegment : this.parent.getFullPath() + this.pathSegment;
   }

   public String getLabel() {
      return this.label;
   }

   public String getTypeName() {
      return this.type.getName(null);
   }

   public String getSignature() {
      return this.signature;
   }

   public String getDescriptor() {
      return this.signature;
   }

   public boolean isStaticMember() {
      return this.isStatic;
   }

   public boolean isFinalMember() {
      return this.isFinal;
   }

   public String toEscapedString() {
      StringBuilder builder = new StringBuilder();
      String descriptor = this.getDescriptor();
      builder.append(strings[3]);
      if (descriptor != null) {
         builder.append(strings[0]);
         builder.append(StringUtil2.escape(descriptor));
         builder.append(strings[1]);
      }

      builder.append("");
      builder.append(this.getSourceText());
      builder.append(strings[2]);
      builder.append(StringUtil2.escape(this.getTypeName()));
      builder.append("");
      return builder.toString();
   }

   public ObjectType getType() {
      return this.type;
   }

   public String getSourceText() {
      return this.sourceText;
   }

   public long getSequence() {
      return this.sequence;
   }

   public long getOffset() {
      return this.offset;
   }

   public boolean hasSameSequence(ClassLocation other) {
      return this.sequence == other.sequence;
   }

   public boolean equals(Object other) {
      if (!(other instanceof ClassLocation)) {
         return false;
      }
      ClassLocation location = (ClassLocation)other;
      return location.id == this.id && location.name.equals(this.name);
   }

   public int hashCode() {
      return this.cachedHash;
   }

   public boolean isHidden() {
      return this.isHidden;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x30;
      }
      return chars;
   }

   private static String decodeChars(int seed, char[] chars) {
      int length = chars.length;
      int index = 0;
      while (true) {
         if (length <= index) {
            return new String(chars).intern();
         }
         char current = chars[index];
         int key;
         switch (index % 7) {
            case 0:
               key = 120;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 9;
               break;
            case 4:
               key = 116;
               break;
            case 5:
               key = 25;
               break;
            default:
               key = 48;
               break;
         }
         chars[index] = (char) (current ^ (seed ^ key));
         index++;
      }
   }
}
