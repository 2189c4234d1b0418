package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionMessages;

class HashTableView extends SimpleLinkedHashView
{
   static private final Map<String, PresentationView.Settings> settingsByClass = new HashMap<>();
   public GenericLinkedView.HashTableStructureType structure;
   private final String className;
   private final String nodeType;
   private final List<String> displayFields;
   static private final String[] stringTable;
   
   // Decodes the string table.
   static
   {
      String[] table = new String[16];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0003';
      int pos = -1;
      decode:
      while (true)
      {
         int key = 10;
         pos++;
         String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
         int stage = -1;
         while (true)
         {
            String decoded = decrypt(key, toChars(chunk));
            switch (stage)
            {
               case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length)
                  {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  stringTable = table;
                  break decode;
               default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length)
                  {
                     chunkLength = packed.charAt(pos);
                     continue decode;
                  }
                  packed = "";
                  length = "".length();
                  chunkLength = '\u0007';
                  pos = -1;
                  break;
            }
            key = 57;
            pos++;
            chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            stage = 0;
         }
      }
   }
   
   HashTableView(ViewerCreateData createData, GenericLinkedView.HashTableStructureType structure,
                 String className, String nodeType, List<String> displayFields)
   {
      super(createData,
            structure.valueExpression.length,
            structure.nextExpression != null && !structure.nextExpression.isEmpty(),
            structure.wrappers);
   
      this.structure = structure;
      this.className = className;
      this.nodeType = nodeType;
      this.displayFields = displayFields;
   }
   
   @Override
   public List<String> getDisplayFields()
   {
      return displayFields;
   }
   
   @Override
   public Value getElement(Value obj, int index, DebugContext context) throws ViewerException
   {
      NameToValue[] nameToValue = new NameToValue[2];
      String[] table = stringTable;
      nameToValue[0] = new NameToValue(table[9], obj);
      
      String value = String.valueOf(index);
      nameToValue[1] = new NameToValue(table[10], context.createPrimitiveValue(table[0], value));
      
      try
      {
         return context.evaluate(
         structure.elementExpression
         , null, nameToValue, null, null, true
         ).getValue();
      }
      catch (ViewerException e)
      {
         String message = ExceptionMessages.messageOf(e);
         setError(stringTable[7] + message);
         return context.createNullValue();
      }
   }
   @Override
   public int getElementCount(Value obj, DebugContext context) throws ViewerException
   {
      NameToValue[] nameToValue = new NameToValue[1];
      
      
      nameToValue[0] = new NameToValue(stringTable[9], obj);
      try
      {
         return context.evaluate(  structure.sizeExpression, null, nameToValue, null, null, true).getValue().toInt(context);
      }
      catch (ViewerException e)
      {
         String message = ExceptionMessages.messageOf(e);
         setError(stringTable[5] + message);
         return 0;  // Could not determine
      }
   }
   @Override
   public Value getFirstNode(Value obj, Value block, DebugContext context) throws ViewerException
   {
      NameToValue[] nameToValue = new NameToValue[2];
      String[] table = stringTable;
      nameToValue[0] = new NameToValue(table[9], obj);
      nameToValue[1] = new NameToValue(table[15], block);
      try
      {
         return context.evaluate(  structure.firstExpression, null, nameToValue, null, null, true
                                ).getValue();
      }
      catch (ViewerException e)
      {
         String message = ExceptionMessages.messageOf(e);
         setError(stringTable[13] + message);
         return context.createNullValue();
      }
   }
   @Override
   public void getInfo(ViewerInfo info)
   {
   }
   @Override
   public Value getNextNode(Value currentNode, Value block, DebugContext context)
   	throws ViewerException
   {
      if (structure.nextExpression.isEmpty()) return context.createNullValue();
      
      NameToValue[] nameToValue = new NameToValue[2];
      
      String[] table = stringTable;
      nameToValue[0] = new NameToValue(table[2], currentNode);
      nameToValue[1] = new NameToValue(table[8], block);
      try
      {
         return context.evaluate( structure.nextExpression, null, nameToValue, null, null, true
                                ).getValue();
      }
      catch ( ViewerException e)
      {
         String message = ExceptionMessages.messageOf(e);
         setError(stringTable[4] + message);
         return context.createNullValue();
      }
   }
   @Override
   public String getNodeArrayField()
   {
      return structure.nodeArrayField;
   }
   @Override
   public String getNodeType() throws ViewerException
   {
      return nodeType;
   }
   @Override
   public Value getNodeValue(Value obj, Value currentNode, int fieldIndex, DebugContext context)
   	throws ViewerException
   {
      if (GenericLinkedView.isEmptyExpression(structure.valueExpression[fieldIndex])) return context.createPrimitiveValue(stringTable[12], ""); //$NON-NLS-1$
      
      NameToValue[] nameToValue = new NameToValue[2];
      
      String[] table = stringTable;
      nameToValue[0] = new NameToValue(table[9], obj);
      nameToValue[1] = new NameToValue(table[6], currentNode);
      try
      {
         return context.evaluate(  structure.valueExpression[fieldIndex], null, nameToValue, null, null, true).getValue();
      }
      catch (ViewerException e)
      {
         String message = ExceptionMessages.messageOf(e);
         String[] errorTable = stringTable;
         setError(errorTable[11] + message);
         return context.createPrimitiveValue(errorTable[1], "");
      }
   }
   @Override
   public String getNodeValueText(Value obj,
                               Value node,
                               Value parentView,
                               int fieldIndex,
                               DebugContext context)
   	throws ViewerException
   {
      if (structure.textExpression.length > fieldIndex && !GenericLinkedView.isEmptyExpression(structure.textExpression[fieldIndex]))
      { NameToValue[] nameToValue = new NameToValue[3];
          
          String[] table = stringTable;
          nameToValue[0] = new NameToValue(table[9], obj);
          
          nameToValue[1] = new NameToValue(table[6], node);
          nameToValue[2] = new NameToValue(table[14], parentView);
          try
          { return context.evaluate( structure.textExpression[fieldIndex], null, nameToValue, null, null, true).getValue()
                    .toString( context);
          }
          catch (ViewerException e)
          {
         	String message = ExceptionMessages.messageOf(e);
         	setError(stringTable[3] + message);
         	return super.getNodeValueText(obj, node, parentView, fieldIndex, context);
          }
      }
      else
         return super.getNodeValueText(obj, node, parentView, fieldIndex, context);
   }
   @Override
   public PresentationView.Settings getPerClassSettings()
   {
      PresentationView.Settings result = settingsByClass.get(className);
      
      if (result == null)
      {
         result = createGlobalSettings();
         settingsByClass.put(className, result);
      }
      
      return result;
   }
   
   static private char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x57;
      }
      return chars;
   }
   
   static private String decrypt(int key, char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:
               mask = 67;
               break;
            case 1:
               mask = 52;
               break;
            case 2:
               mask = 91;
               break;
            case 3:
               mask = 36;
               break;
            case 4:
               mask = 63;
               break;
            case 5:
               mask = 41;
               break;
            default:
               mask = 87;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
