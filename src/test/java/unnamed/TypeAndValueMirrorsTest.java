/*
 * Runs a debuggee stopped in a frame through StoppedFrameVm and works on its Stopped type. It
 * reads the static field holder and that object's instance field value, writes the field through
 * the mirror, and reads it back by evaluation. It then checks conversions and errors by value
 * kind. The try-with-resources block closes the debuggee even when an assertion fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;

/** Type and value mirrors of the debuggee (JdiType, ValueWrapper). */
class TypeAndValueMirrorsTest {

    @Test
    void readsAndWritesThroughTheMirrors(@TempDir Path dir) throws Exception {
        try (StoppedFrameVm debuggee = new StoppedFrameVm(dir)) {
            ViewerDebugContext context = debuggee.context();
            Type stopped = context.getType("Stopped");

            // a static field through the type, an instance field through the value
            Value holder = stopped.getFieldValue(context, "holder");
            assertTrue(holder.isObject());
            assertTrue(holder.isInstanceOf(context, "Stopped$Holder"));
            assertFalse(holder.isInstanceOf(context, "java.lang.String"));
            assertEquals(3, holder.getFieldValue(context, "value").toInt(context));
            // A field the object lacks raises an exception; it does not give a null value.
            assertThrows(JgrdiNoSuchFieldException.class, () -> holder.getFieldValue(context, "absent"));

            // setFieldValue takes a debuggee Value, so 7 is made by evaluating the literal "7" in
            // the debuggee.
            holder.setFieldValue(context, "value", context.evaluate("7", null, null, null, null, true).getValue());
            assertEquals(7, context.evaluate("holder.value", null, null, null, null, true).getValue().toInt(context));

            // conversions follow the value's kind
            Value data = context.evaluate("data", null, null, null, null, true).getValue();
            // data is an array, so it has no int conversion, while its element 0 converts to the
            // big integer 10.
            assertThrows(NoConversionException.class, () -> data.toInt(context));
            assertEquals(10L, data.getArrayElement(context, 0).toBigInt(context).longValue());
            // holder is an object, not an array, so asking for its length raises an exception.
            assertThrows(ValueIsNotAnArrayException.class, () -> holder.getArrayLength(context));
            assertTrue(context.createNullValue().isNull(context));
        }
    }
}
