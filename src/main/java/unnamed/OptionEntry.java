/*
 * Base record for a configurable option: a type code, key, description, category, integer bounds
 * and a current value held as an Object. readValue and writeValue are the hooks for reading and
 * writing the value in an XML DOM. Here both throw InternalError, so a subclass that is used with
 * them has to override them. The error messages come from a table built in the static initializer.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class OptionEntry {
   public String key;
   /**
    * One char that picks the kind of value; the subclasses here use 'b', 'd', 's', 'B' and 'S'.
    */
   public char typeCode;
   public String description;
   public char category;
   public int maxValue;
   public int minValue;
   /**
    * Boxed to match typeCode, for example Boolean for 'b' and Double for 'd'; string options store
    * the String itself.
    */
   public Object value;
   /** The kind of editor the options dialog shows for the option. */
   public int type;
   /** Editor flags; 2: the value can be typed in. */
   public int flags;
   private static final String[] messages;

   OptionEntry(char typeCode, String key, String description, char category, int maxValue, int minValue, Object value) {
      this.typeCode = typeCode;
      this.key = key;
      this.description = description;
      this.category = category;
      this.maxValue = maxValue;
      this.minValue = minValue;
      this.value = value;
   }

   public Object readValue(Element element) throws ParseException {
      throw new InternalError(messages[0]);
   }

   public void writeValue(Document document, Element element, Object value) {
      throw new InternalError(messages[1]);
   }

   static {
      // Decodes each chunk with key 19, taking each chunk's length from the char just before it,
      // and sets messages only once the source runs out.
      String[] decoded = new String[2];
      int count = 0;
      String encoded = "";
      int length = "".length();
      int offset = -1;
      char chunkLength = 22;

      while(true) {
         ++offset;
         String chunk = encoded.substring(offset, Math.min(offset + chunkLength, encoded.length()));
         decoded[count++] = decodeString(19, toXorChars(chunk));
         offset += chunkLength;
         if (offset >= length) {
            messages = decoded;
            break;
         }

         chunkLength = encoded.charAt(offset);
      }
   }

   /**
    * Only a one-character string gets the extra XOR with 12.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 12);
      }

      return chars;
   }

   /**
    * Each char is XORed in place with key ^ mask, where mask is picked by index % 7 from seven
    * fixed values; the result is interned.
    */
   private static String decodeString(int key, char[] chars) {
      int index = 0;

      for(int length = chars.length; length > index; ++index) {
         int current = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 102;
            break;
         case 1:
            mask = 24;
            break;
         case 2:
            mask = 28;
            break;
         case 3:
            mask = 117;
            break;
         case 4:
            mask = 119;
            break;
         case 5:
            mask = 33;
            break;
         default:
            mask = 12;
         }

         chars[index] = (char)(current ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
