package unnamed;

import java.util.EnumSet;

public class DisplayNode implements ArrayValue {
   private static final int maxLength = 10;
   private final ViewerNode owner;
   private WrappedText source;
   private final EnumSet<FieldFlag> flags;
   private final EnumSet<ValueFlag> modifiers;
   private boolean primitive;
   private Applicability kind;
   private int depth;
   private int index;
   private String text;
   private String rawText;
   private boolean hasOwnValue;
   private boolean showParent;
   private boolean expanded;
   private String suffix;
   private String typeName;
   private String prefix;
   private String extraText;
   private static final String[] strings;

   static {
      // Decodes the string table in two passes, each with its own seed
      String[] table = new String[5];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0002';
      int position = -1;
      outer:
      while (true) {
         int seed = 15;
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
                  chunkLength = '\u0006';
                  position = -1;
                  break;
            }
            seed = 45;
            position++;
            chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
            stage = 0;
         }
      }
   }

   public DisplayNode(ViewerNode owner) {
      this.primitive = false;
      this.kind = Applicability.MARKER;
      this.flags = EnumSet.noneOf(FieldFlag.class);
      this.modifiers = EnumSet.noneOf(ValueFlag.class);
      this.owner = owner;
   }

   public boolean equals(Object other) {
      return other instanceof DisplayNode && this.owner.equals(((DisplayNode)other).owner);
   }

   public int getKind() {
      return 10;
   }

   public int getDepth() {
      return this.depth;
   }

   public String getLabel() {
      return this.owner.getLabel().getText();
   }

   public int getIndex() {
      return this.index;
   }

   public Object self() {
      return this;
   }

   public EnumSet<ValueFlag> getModifiers() {
      return this.modifiers.clone();
   }

   public String getDeclaredType() {
      return this.prefix;
   }

   public String getFullName() {
      return this.extraText;
   }

   public EnumSet<FieldFlag> getFlags() {
      return this.flags.clone();
   }

   public String formatName(String baseText, ArrayValue context) {
      if (this.text == null) {
         return null;
      } else if (this.hasOwnValue && context == null) {
         return null;
      } else {
         String leading = this.showParent ? this.rawText : (baseText == null ? "" : baseText);
         String body = this.text;
         if (this.expanded) {
            String prefixPart = this.prefix != null ? this.prefix + strings[0] : "";
            body = strings[4] + prefixPart + this.text;
         }

         if (this.showParent || baseText != null && !this.text.startsWith("")) {
            leading = leading + "";
         }

         if (context != null) {
            DisplayNode other = (DisplayNode)context;
            if (other.flags.contains(FieldFlag.MASKED)) {
               String maskName = other.rawText;
               if (maskName == null) {
                  maskName = this.typeName;
               }

               String separator = maskName.indexOf(46) >= 0 ? strings[3] : "";
               return strings[1] + separator + maskName + strings[2] + leading + body + "";
            }
         }

         return leading + body;
      }
   }

   public Applicability getMarkerKind() {
      return this.kind;
   }

   public String getSuffix() {
      return this.suffix;
   }

   public TypeKind getTypeKind() {
      return this.primitive ? TypeKind.PRIMITIVE : TypeKind.OBJECT;
   }

   public int hashCode() {
      return this.owner.hashCode();
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setPlaceholder(int value) {
      synchronized(this) {
         this.owner.setDepth(value);
      }
   }

   public void setPlaceholderFlag(boolean hidden) {
      this.owner.setHidden(hidden);
   }

   public WrappedText getSource() {
      return this.source;
   }

   public String toString() {
      return this.source.getText();
   }

   public ViewerNode getOwner() {
      return this.owner;
   }

   void addModifier(ValueFlag modifier) {
      this.modifiers.add(modifier);
   }

   void removeModifier(ValueFlag modifier) {
      this.modifiers.remove(modifier);
   }

   void addFlag(FieldFlag flag) {
      this.flags.add(flag);
   }

   String getTypeName() {
      return this.typeName;
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }

   void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   void setRawText(String rawText) {
      this.rawText = rawText;
   }

   void setExtraText(String extraText) {
      this.extraText = extraText;
   }

   void setText(String text) {
      this.text = text;
   }

   void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   void setPrimitive(boolean primitive) {
      this.primitive = primitive;
   }

   void setTypeName(String typeName) {
      this.typeName = typeName;
   }

   void setHasOwnValue(boolean hasOwnValue) {
      this.hasOwnValue = hasOwnValue;
   }

   void setShowParent(boolean showParent) {
      this.showParent = showParent;
   }

   void setSource(WrappedText source) {
      this.source = source;
   }

   void setKind(Applicability kind) {
      this.kind = kind;
   }

   void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 3;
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
               key = 102;
               break;
            case 1:
               key = 2;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 103;
               break;
            case 4:
               key = 55;
               break;
            case 5:
               key = 106;
               break;
            default:
               key = 3;
               break;
         }
         chars[index] = (char) (current ^ (seed ^ key));
         index++;
      }
   }
}
