package unnamed;

import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MethodScope implements Scope {
   private final String name;
   private final String signature;
   private final String owner;
   private final int index;
   private final boolean utility;
   private static final List<String> labels;
   private static final String[] strings;

   public MethodScope(Element el) throws ParseException {
      this.name = XmlHelper.getString(el, strings[7]);
      this.signature = XmlHelper.getString(el, strings[20]);
      this.owner = XmlHelper.getString(el, strings[29]);
      this.index = XmlHelper.getInteger(el, strings[3]);
      this.utility = false;
   }

   public MethodScope(ComponentRef context) {
      this(context.getComponent(), context.getFrameIndex());
   }

   public MethodScope(TypeComponent method, int index) {
      if (method != null) {
         this.signature = TypeNames.getSignature(method);
         this.name = TypeNames.getComponentName(method);
         this.owner = TypeNames.getDeclaringTypeName(method);
         this.utility = this.owner.equals(strings[30]);
      } else {
         this.signature = null;
         this.name = null;
         this.owner = null;
         this.utility = false;
      }

      this.index = index;
   }

   public MethodScope(String className, String methodName, String methodSignature, int index) {
      this.name = methodName;
      this.signature = methodSignature;
      this.owner = className;
      this.utility = strings[25].equals(this.owner);
      this.index = index;
   }

   public static List<String> getLabels() {
      return labels;
   }

   public boolean equals(Object obj) {
      if (!(obj instanceof MethodScope)) {
         return false;
      } else {
         MethodScope other = (MethodScope)obj;
         return this.index == other.index
                 && EqualityUtil.pairsEqual(this.name, other.name, this.signature, other.signature, this.owner, other.owner);
      }
   }

   public String getID() {
      return this.index + "" + this.name + "" + this.signature + "" + this.owner;
   }

   public List<String> getTextDescription() {
      String ownerToUse = this.owner == null ? strings[0] : this.owner;
      String nameToUse = this.name == null ? strings[17] : this.name;
      String indexToUse = this.index >= 0 ? String.valueOf(this.index + 1) : strings[15];
      List<String> list = new ArrayList<>();
      list.add(ownerToUse);
      list.add(this.signature == null ? nameToUse + strings[13] : MethodSignatures.formatSignature(this.signature, nameToUse, null));
      list.add(indexToUse);
      return list;
   }

   public List<String> getTextDescriptionLabels() {
      return labels;
   }

   public void getTypesAndMethods(Set<? super String> toAddTypesTo, Set<? super MethodData> toAddSignaturesTo) {
      String className = this.owner == null ? strings[0] : this.owner;
      String methodName = this.name == null ? strings[17] : this.name;
      if (this.owner != null) {
         toAddTypesTo.add(className);
      }

      if (this.signature != null) {
         String sig = MethodSignatures.formatSignature(this.signature, this.name, toAddTypesTo);
         toAddSignaturesTo.add(new MethodData(className, methodName, sig));
      }

   }

   public int hashCode() {
      return EqualityUtil.hash(this.index, this.signature, this.owner, this.name);
   }

   public boolean includes(Scope otherScope, ScopeTest mode) {
      if (otherScope.isUtility()) {
         return false;
      } else if (mode == ScopeTest.NONE) {
         return true;
      } else {
         MethodScope other = (MethodScope)otherScope;
         if (mode == ScopeTest.METHOD || this.index == -1 || this.index == other.index) {
            if (this.name != null && !this.name.equals(other.name)) {
               return false;
            } else if (this.signature != null && !this.signature.equals(other.signature)) {
               return false;
            } else if (this.owner == null || this.owner.equals(other.owner)) {
               return true;
            }
         }

         return false;
      }
   }

   public String toString() {
      String signatureToUse = this.signature;
      String nameToUse = this.name;
      String ownerToUse = this.owner;
      int indexToUse = this.index;
      String[] strs = strings;
      return strs[14] + ownerToUse + strs[23] + nameToUse + strs[6] + signatureToUse + strs[21] + indexToUse;
   }

   public void toXML(Document outdoc, Element el) {
      XmlHelper.addNullableString(outdoc, el, strings[5], this.name);
      XmlHelper.addNullableString(outdoc, el, strings[18], this.signature);
      XmlHelper.addNullableString(outdoc, el, strings[8], this.owner);
      XmlHelper.addInt(outdoc, el, strings[3], this.index);
   }

   public Scope update(Map<String, String> typeMap, Map<MethodData, String> signatureMap) throws UpdateException {
      String newOwner = typeMap.get(this.owner);
      if (newOwner == null) {
         // Unchanged
         newOwner = this.owner;
      } else {
         // Mapped to a new type name
         String shortName = MethodSignatures.checkTypeName(newOwner, false);
         if (shortName != null) {
            String fullName = MethodSignatures.checkTypeName(newOwner, true);
            if (fullName == null) {
               throw new UpdateException(strings[16] + this.owner + strings[10] + newOwner+ strings[22]);
            }
            throw new UpdateException(strings[4] + this.owner + strings[9] + newOwner + strings[24] + shortName);
         }

         // Check the validity of the new name
         if (MethodSignatures.reservedWord(newOwner) != null) {
            throw new UpdateException(strings[4] + this.owner + strings[9] + newOwner + strings[32]);
         }
      }

      String newOwner2 = this.owner == null ? strings[28] : this.owner;
      String newName = this.name == null ? strings[2] : this.name;
      MethodData key = null;
      if (this.signature != null) {
         String sig = MethodSignatures.formatSignature(this.signature, this.name, null);
         key = new MethodData(newOwner2, this.name, sig);
      } else {
         return null;
      }

      String newSignature = signatureMap.get(key);
      String newMethodName;
      if (newSignature == null) {
         newSignature = this.signature;
         newMethodName = newName;
      } else {
         String[] newNameAndType;
         try {
            newNameAndType = MethodSignatures.parseMethod(newSignature);
         } catch (PathSyntaxException ex) {
            throw new UpdateException(strings[11] + key.getDescription() + strings[19] + key.getDeclaringType() + strings[12] + newSignature + strings[26] + ExceptionMessages.messageOf(ex));
         }

         newSignature = newNameAndType[0];
         newMethodName = newNameAndType[1];
      }

      if (Objects.equals(this.owner, newOwner) && this.signature.equals(newSignature) && newName.equals(newMethodName)) {
         // There has been no substantial change.
         return null;
      }
      else {
         return new MethodScope(newOwner, newMethodName, newSignature, this.index);
      }
   }

   public boolean isUtility() {
      return this.utility;
   }

   // Decodes the string table from two length-prefixed chunk sequences.
   static {
      String[] strs = new String[33];
      java.util.Arrays.fill(strs, "");
      int count = 0;
      String data = "";
      int dataLength = ("").length();
      char chunkLength = '\u000b';
      int pos = -1;

      outer:
      while (true) {
         int seed = 41;
         pos++;
         String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
         int stage = -1;

         while (true) {
            String decoded = decode(seed, toKeyChars(chunk));
            switch (stage) {
            case 0:
               strs[count++] = decoded;
               if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  break;
               }

               strings = strs;

               labels = List.of(strings[1], strings[31],
                        strings[27]);
               break outer;
            default:
               strs[count++] = decoded;
               if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  continue outer;
               }

               data = "";
               dataLength = ("").length();
               chunkLength = '\u0006';
               pos = -1;
               break;
            }

            seed = 76;
            pos++;
            chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
            stage = 0;
         }
      }
   }

   private static char[] toKeyChars(String key) {
      char[] keyChars = key.toCharArray();
      if (keyChars.length == 1) {
         keyChars[0] ^= 0x7f;
      }

      return keyChars;
   }

   private static String decode(int mod, char[] chars) {
      int funIndex = 0;
      int length = chars.length;

      while (length > funIndex) {
         int key;
         switch (funIndex % 7) {
         case 0:
            key = 40;
            break;
         case 1:
            key = 119;
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 117;
            break;
         case 4:
            key = 56;
            break;
         case 5:
            key = 110;
            break;
         default:
            key = 127;
         }
         chars[funIndex] ^= mod ^ key;
         funIndex++;
      }

      return (new String(chars)).intern();
   }
}
