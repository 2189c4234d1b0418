package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class ObjectType implements Type {
   private final Long handle;
   private final String typeName;
   private Set<String> cachedNames;
   private static final String[] stringTable;

   static {
      // Decodes the string table in two passes, each with its own seed
      String[] table = new String[9];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u001a';
      int position = -1;
      outer:
      while (true) {
         int seed = 51;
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
                  stringTable = table;
                  break outer;
               default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < length) {
                     chunkLength = encoded.charAt(position);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0002';
                  position = -1;
                  break;
            }
            seed = 43;
            position++;
            chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
            stage = 0;
         }
      }
   }

   public ObjectType(Long handle, String typeName) {
      this.handle = handle;
      this.typeName = typeName;
   }

   public static boolean matchesInstance(DebugContext context, Long handle, String name) {
      return false;
   }

   public Value createArray(int length) throws NotArrayTypeException {
      return null;
   }

   public Value createInstance(DebugContext context, Constructor constructor, Value[] arguments) throws ViewerException {
      return null;
   }

   public boolean equals(Object other) {
      return other instanceof ObjectType && this.handle.equals(((ObjectType)other).handle);
   }

   public int hashCode() {
      return this.handle.hashCode();
   }

   public static List<Method> collectMethods() {
      return Collections.emptyList();
   }

   public Type getArrayElementType(DebugContext context) throws NotArrayTypeException {
      Type componentType = this.getComponentType();
      try {
         if (componentType == null) {
            throw new NotArrayTypeException(stringTable[6] + this.typeName + stringTable[1]);
         }
         return componentType;
      } catch (NotArrayTypeException e) {
         throw (NotArrayTypeException)unwrapException(e);
      }
   }

   public Type getComponentType() {
      return null;
   }

   public Constructor getConstructor(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException, NoSuchConstructorException {
      return null;
   }

   public Field getField(String name) {
      return null;
   }

   public List<Field> getFields() {
      return Collections.emptyList();
   }

   public List<Field> getFields(int filter) {
      return Collections.emptyList();
   }

   public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      return null;
   }

   public Value getFieldValue(DebugContext context, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      return this.getFieldValue(context, this.getField(name));
   }

   public long getHash() {
      long hash = (long)this.typeName.hashCode();

      Method method;
      for(Iterator methods = collectMethods().iterator(); methods.hasNext(); hash += method.getHash()) {
         method = (Method)methods.next();
      }

      Field field;
      for(Iterator fields = this.getFields(11).iterator(); fields.hasNext(); hash = hash + (long)127 + field.getHash()) {
         field = (Field)fields.next();
      }

      return hash;
   }

   public Method getMethod(DebugContext context, String methodName, String returnType, String[] argumentTypes) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      Method method = findMethodBySignature(context, methodName, returnType, argumentTypes);
      if (!(method != null)) {
         StringBuilder message = new StringBuilder(stringTable[8] + returnType + " " + methodName + "");
         if (argumentTypes != null) {
            for(int i = 0; i < argumentTypes.length; ++i) {
               if (i > 0) {
                  message.append(stringTable[3]);
               }

               message.append(argumentTypes[i]);
            }
         }

         message.append(stringTable[4]);
         message.append(stringTable[5]);
         throw new JgrdiNoSuchMethodException(message.toString());
      } else {
         return method;
      }
   }

   public Method getMethod(DebugContext context, String methodName) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      Method method = findMethodByName(context, methodName);
      if (!(method != null)) {
         StringBuilder message = new StringBuilder(stringTable[0] + methodName + stringTable[2]);
         message.append(stringTable[7]);
         throw new JgrdiNoSuchMethodException(message.toString());
      } else {
         return method;
      }
   }

   public List<Method> getMethods() {
      return Collections.emptyList();
   }

   public List<Method> getMethods(int filter) {
      return Collections.emptyList();
   }

   public String getName(DebugContext context) {
      return this.typeName;
   }

   public Object getNativeType() {
      return this.handle;
   }

   public List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException {
      return Collections.emptyList();
   }

   public Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException {
      return null;
   }

   public boolean isArray(DebugContext context) {
      return this.getComponentType() != null;
   }

   public boolean isClassObject(DebugContext context) {
      return false;
   }

   public boolean isFieldVisible(Field field, DebugContext context) {
      return false;
   }

   public boolean isInstanceOf(DebugContext context, String name) {
      return matchesInstance(context, this.handle, name);
   }

   public boolean isInterface(DebugContext context) {
      return false;
   }

   public boolean isEnum(DebugContext context) {
      return false;
   }

   public boolean isObject(DebugContext context) {
      return true;
   }

   public void setFieldValue(DebugContext context, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
   }

   public void setFieldValue(DebugContext context, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
      this.setFieldValue(context, this.getField(name), value);
   }

   public void validate(DebugContext context) {
   }

   private static Method findMethodByParams(DebugContext context, String[] argumentTypes) throws NotReferenceTypeException {
      return null;
   }

   private static Method findMethodBySignature(DebugContext context, String methodName, String returnType, String[] argumentTypes) throws NotReferenceTypeException {
      return null;
   }

   private static Method findMethodByName(DebugContext context, String methodName) throws NotReferenceTypeException {
      return null;
   }

   public String toString() {
      return this.typeName;
   }

   public Set<String> getNestedNames(DebugContext context) {
      if (this.cachedNames != null) {
         return this.cachedNames;
      } else {
         HashSet names = new HashSet();
         Iterator types = ((DebugSession3)context).getRelatedTypes(this).iterator();

         while(true) {
            if (types.hasNext()) {
               ObjectType type = (ObjectType)types.next();
               names.add(type.typeName);
               continue;
            }

            names.add("");
            this.cachedNames = Collections.unmodifiableSet(names);
            return this.cachedNames;
         }
      }
   }

   public boolean hasFixedFields() {
      return false;
   }

   private static ViewerException unwrapException(ViewerException exception) {
      return exception;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x4f;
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
               key = 60;
               break;
            case 1:
               key = 117;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 28;
               break;
            case 4:
               key = 13;
               break;
            case 5:
               key = 114;
               break;
            default:
               key = 79;
               break;
         }
         chars[index] = (char) (current ^ (seed ^ key));
         index++;
      }
   }
}
