/*
 * Checks BytecodeDisassembler's static methods against short method bodies whose listings are
 * written beside them. The tests cover which offsets load a given constant, the offsets
 * instructionOffsets gives, that the text shows every offset, and that it prints a negative short
 * and steps over switch-table bytes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Test;

/** L5: the disassembler walks instructions with their operands: users of a constant, return offsets, a listing. */
class DisassembleBytecodeTest {

    // 0: ldc #5   2: ldc_w #5   5: bipush 7   7: ldc #6   9: ifeq +4   12: ireturn   13: return
    private static final byte[] CODE = {
        0x12, 5, 0x13, 0, 5, 0x10, 7, 0x12, 6, (byte) 0x99, 0, 4, (byte) 0xac, (byte) 0xb1
    };

    @Test
    void findsUsersOfAConstantAndReturnOffsets() {
        // Constant 5 is loaded twice, by ldc at 0 and ldc_w at 2; 7 only appears as the bipush
        // immediate, which is not a constant use, so it has no users.
        assertArrayEquals(new int[] { 0, 2 }, BytecodeDisassembler.findReferences(CODE, CODE.length, 5));
        assertArrayEquals(new int[] { 7 }, BytecodeDisassembler.findReferences(CODE, CODE.length, 6));
        assertArrayEquals(new int[0], BytecodeDisassembler.findReferences(CODE, CODE.length, 7));
        // 12 and 13 are the ireturn and return in the listing.
        assertEquals(List.of(12, 13), BytecodeDisassembler.instructionOffsets(CODE, CODE.length));
    }

    @Test
    void listsEveryInstructionOffset() {
        String text = BytecodeDisassembler.disassemble(CODE, CODE.length);
        assertNotNull(text);
        for (int offset : new int[] { 0, 2, 5, 7, 9, 12, 13 })
            assertEquals(true, text.contains(Integer.toString(offset)), "offset " + offset + " in " + text);
    }

    @Test
    void readsASignedShortAndStepsOverASwitchTable() {
        // 0: sipush -1   3: tableswitch default +17, 1 to 1: +17   20: return
        byte[] code = { 0x11, (byte) 0xff, (byte) 0xff, (byte) 0xaa, 0, 0, 0, 17, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 17,
            (byte) 0xb1 };
        // The switch starts at 3 and its operands at 4, already a four-byte boundary, so no
        // padding; default, low, high and one jump take sixteen bytes, putting return at 20.
        assertEquals(List.of(20), BytecodeDisassembler.instructionOffsets(code, code.length));
        String text = BytecodeDisassembler.disassemble(code, code.length);
        // sipush's two bytes are signed: read unsigned they would give 65535.
        assertEquals(true, text.contains("-1") && !text.contains("65535"), text);
    }
}
