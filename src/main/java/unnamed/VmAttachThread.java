/*
 * Attaches to a target virtual machine through a JDI AttachingConnector on its own thread. run
 * makes one attach call: on success vm is set, and if one of the caught exceptions is thrown,
 * error holds a prefixed message. Message prefixes come from a string table built once in the
 * static initializer.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Map;

// ---------------------------------------------------------------------------
class VmAttachThread extends Thread {
//---------------------------------------------------------------------------

   private AttachingConnector connector;
   private Map<String,? extends Connector.Argument> arguments;
   String error;
   VirtualMachine vm;
   /**
    * Shared by all instances; it grows only for IOException failures whose message starts with
    * messages[1].
    */
   static int errorCount;

//---------------------------------------------------------------------------

   VmAttachThread(AttachingConnector connector,
                  Map<String,? extends Connector.Argument> arguments) {
      this.connector = connector;
      this.arguments = arguments;
   }

//---------------------------------------------------------------------------

   public void release() {
      // If run is called after release, the null connector throws NullPointerException, which is
      // handled by the RuntimeException branch.
      this.connector = null;
      this.arguments = null;
      }

//---------------------------------------------------------------------------

   @Override
   public void run() {
      try {
         this.vm = this.connector.attach(this.arguments);
         }
      catch (IOException e) {
         String msg = ExceptionMessages.messageOf(e);
         this.error = messages[2] + msg;
         if (msg.startsWith(messages[1]))
            ++VmAttachThread.errorCount;
         }
      catch (IllegalConnectorArgumentsException e) {
         String msg = ExceptionMessages.messageOf(e);
         this.error = messages[0] + msg;
         }
      catch (RuntimeException e) {
         // Runtime failures take their text from JdiValues rather than ExceptionMessages, but
         // share prefix messages[0] with the illegal-argument case.
         String msg = JdiValues.getShortMessage(e);
         this.error = messages[0] + msg;
         }
      }

//---------------------------------------------------------------------------

   // Splits a single-character chunk for decoding.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A one-character chunk is XORed with 4 before decoding; longer chunks pass through
      // unchanged.
      if (chars.length == 1)
         chars[0] ^= 4;
      return chars;
      }

//---------------------------------------------------------------------------

   // Decodes one entry of the encoded string table.
   private static String decode(int seed, char[] chars) {
      for (int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 7) {
            case 0:
               key = 18;
               break;
            case 1:
               key = 108;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 60;
               break;
            case 4:
               key = 74;
               break;
            case 5:
               key = 13;
               break;
            default:
               key = 4;
               break;
            }
         // Each char is XORed with seed ^ key, where key cycles through seven values by i % 7.
         chars[i] = (char) (chars[i] ^ (seed ^ key));
         }
      // Interning lets equal decoded messages share one String instance.
      return new String(chars).intern();
      }

//---------------------------------------------------------------------------

static {
      String[] decoded = new String[3];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = packed.length();
      // The first chunk is read at this fixed length; after each chunk, the char at pos gives the
      // next chunk's length and is skipped by the following ++pos.
      char chunkLength = '\u0012';
      int pos = -1;
      while (true) {
         ++pos;
         decoded[count++] = decode(121, toChars(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
         if ((pos += chunkLength) >= length)
            break;
         chunkLength = packed.charAt(pos);
         }
      messages = decoded;
}
/**
 * Filled once by the static initializer above and read by run for its error prefixes.
 */
private static final String[] messages;
}
