/*
 * Maps each MessageType ordinal to a fixed number from 1 to 4; ordinals that are not listed keep
 * 0.
 */
package unnamed;

class MessageTypeMap
{
  static final int[] messageTypeIndex = new int[MessageType.values().length];

  static
  {
    // Each guard means a constant absent from the loaded MessageType leaves its slot at 0 instead
    // of failing class initialization.
    try
    {
      messageTypeIndex[MessageType.ERROR.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) { /* Ignored */ }

    try
    {
      messageTypeIndex[MessageType.INFORMATION.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) { /* Ignored */ }

    try
    {
      messageTypeIndex[MessageType.WARNING.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) { /* Ignored */ }

    try
    {
      messageTypeIndex[MessageType.QUESTION.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) { /* Ignored */ }
  }
}
