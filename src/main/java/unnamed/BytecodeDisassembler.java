/*
 * Turns a buffer of bytecode into readable text, or scans the same bytes for constant-pool
 * references or for the offsets of specially flagged instructions. A static initializer first
 * rebuilds a string table from encoded blocks. The opcode and array-type tables declared after it
 * take their mnemonics and labels from that table by index. The three public scanners each call
 * one decode loop with a different flag, and the flag decides which collectors exist. The loop
 * looks up each opcode's operand kind and steps past its bytes, and constantRef and localRef
 * format operand indexes for the text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BytecodeDisassembler {
    /**
     * Filled once by the static block below. Every mnemonic and label in the tables and in the
     * output is an index into this array.
     */
    private static final String STRINGS[];

    /**
     * Bit flags passed to decode, each enabling one collector. They can be combined because decode
     * tests each bit separately.
     */
    private static final int FLAG_TEXT = 1;
    private static final int FLAG_REFS = 1 << 1;
    private static final int FLAG_JUMPS = 1 << 2;

    /**
     * Operand kinds stored in each opcode entry. Decode's switch uses them to know how many bytes
     * follow the opcode and how to render them; kind 0 means no operands.
     */
    private static final int OPERAND_SBYTE = 1;
    private static final int OPERAND_SHORT = 2;
    private static final int OPERAND_POOL_BYTE = 3;
    private static final int OPERAND_POOL_SHORT = 4;
    private static final int OPERAND_LOCAL = 5;
    /**
     * The implicit-local kinds have no case in decode's switch, so those instructions read no
     * operand bytes, just like kind 0.
     */
    private static final int OPERAND_IMPLICIT_LOCAL_0 = 6;
    private static final int OPERAND_IMPLICIT_LOCAL_1 = 7;
    private static final int OPERAND_IMPLICIT_LOCAL_2 = 8;
    private static final int OPERAND_IMPLICIT_LOCAL_3 = 9;
    private static final int OPERAND_IINC = 10;
    private static final int OPERAND_BRANCH_SHORT = 11;
    private static final int OPERAND_BRANCH_INT = 12;
    private static final int OPERAND_SWITCH_LOOKUP = 13;
    private static final int OPERAND_SWITCH_TABLE = 14;
    private static final int OPERAND_RANGE_JUMPS = 15;
    private static final int OPERAND_PAIR_JUMPS = 16;
    private static final int OPERAND_NEWARRAY = 17;
    private static final int OPERAND_WIDE = 18;
    /**
     * Entry flag that makes decode record the instruction's offset in the list returned by
     * instructionOffsets.
     */
    private static final int OPCODE_FLAG_RETURN = 1;

    // Decodes the string table from two encoded blocks, each with its own key.
    static {
        // The array must be large enough for every segment from both blocks, since count keeps
        // running from the first block into the second.
        String[] strings = new String[223];
        int count = 0;

        String data = "";
        int len = "".length();
        // Segments are length-prefixed: the first length is fixed here, and after each segment the
        // character at pos gives the next length. With chunk 7 and pos starting at -1, the first
        // pass takes characters 0 to 6, pos becomes 7, charAt(7) is the next length, and the next
        // segment starts at 8 after the increment.
        int chunk = 7;
        int pos = -1;
        while (true) {
            pos++;
            // Math.min clips the last segment to the end of data, so a segment shorter than its
            // stated length still decodes.
            strings[count++] = decodeString(123, toKeyChars(data.substring(pos, Math.min(pos + chunk, data.length()))));
            if ((pos += chunk) >= len) {
                break;
            }
            chunk = data.charAt(pos);
        }

        // The second block uses the same loop with its own first length and key. Because count
        // continues, its strings follow the first block's in the table.
        data = "";
        len = "".length();
        chunk = 11;
        pos = -1;
        while (true) {
            pos++;
            strings[count++] = decodeString(89, toKeyChars(data.substring(pos, Math.min(pos + chunk, data.length()))));
            if ((pos += chunk) >= len) {
                break;
            }
            chunk = data.charAt(pos);
        }

        // Static initializers run in source order, so the array initializers below run after this
        // assignment and see the filled table.
        STRINGS = strings;
    }

    /**
     * Labels for the OPERAND_NEWARRAY kind, indexed by the type byte after decode clamps it into
     * range. Several slots share one entry.
     */
    private static final String ARRAY_TYPE_NAMES[] = {
            STRINGS[40], STRINGS[76], STRINGS[76], STRINGS[76],
            STRINGS[200], STRINGS[214], STRINGS[61], STRINGS[15],
            STRINGS[122], STRINGS[71], STRINGS[35], STRINGS[128],
    };

    /**
     * Indexed by opcode & 0xFF. Each entry pairs a mnemonic with an operand kind and flags. A null
     * slot is a byte that decode treats as unknown, and decoding ends there.
     */
    private static final OpcodeInfo OPCODES[] = {
            new OpcodeInfo(STRINGS[220], 0, 0), new OpcodeInfo(STRINGS[168], 0, 0), new OpcodeInfo(STRINGS[209], 0, 0),
            new OpcodeInfo(STRINGS[68], 0, 0), new OpcodeInfo(STRINGS[86], 0, 0), new OpcodeInfo(STRINGS[69], 0, 0),
            new OpcodeInfo(STRINGS[222], 0, 0), new OpcodeInfo(STRINGS[103], 0, 0), new OpcodeInfo(STRINGS[206], 0, 0),
            new OpcodeInfo(STRINGS[207], 0, 0), new OpcodeInfo(STRINGS[177], 0, 0), new OpcodeInfo(STRINGS[100], 0, 0),
            new OpcodeInfo(STRINGS[93], 0, 0), new OpcodeInfo(STRINGS[215], 0, 0), new OpcodeInfo(STRINGS[8], 0, 0),
            new OpcodeInfo(STRINGS[208], 0, 0), new OpcodeInfo(STRINGS[117], OPERAND_SBYTE, 0), new OpcodeInfo(STRINGS[174], OPERAND_SHORT, 0),
            new OpcodeInfo(STRINGS[186], OPERAND_POOL_BYTE, 0), new OpcodeInfo(STRINGS[172], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[24], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[49], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[13], OPERAND_LOCAL, 0), new OpcodeInfo(STRINGS[72], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[17], OPERAND_LOCAL, 0), new OpcodeInfo(STRINGS[6], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[112], OPERAND_IMPLICIT_LOCAL_0, 0), new OpcodeInfo(STRINGS[14], OPERAND_IMPLICIT_LOCAL_1, 0),
            new OpcodeInfo(STRINGS[166], OPERAND_IMPLICIT_LOCAL_2, 0), new OpcodeInfo(STRINGS[64], OPERAND_IMPLICIT_LOCAL_3, 0),
            new OpcodeInfo(STRINGS[39], OPERAND_IMPLICIT_LOCAL_0, 0), new OpcodeInfo(STRINGS[147], OPERAND_IMPLICIT_LOCAL_1, 0),
            new OpcodeInfo(STRINGS[204], OPERAND_IMPLICIT_LOCAL_2, 0), new OpcodeInfo(STRINGS[70], OPERAND_IMPLICIT_LOCAL_3, 0),
            new OpcodeInfo(STRINGS[111], OPERAND_IMPLICIT_LOCAL_0, 0), new OpcodeInfo(STRINGS[0], OPERAND_IMPLICIT_LOCAL_1, 0),
            new OpcodeInfo(STRINGS[81], OPERAND_IMPLICIT_LOCAL_2, 0), new OpcodeInfo(STRINGS[38], OPERAND_IMPLICIT_LOCAL_3, 0),
            new OpcodeInfo(STRINGS[198], OPERAND_IMPLICIT_LOCAL_0, 0), new OpcodeInfo(STRINGS[99], OPERAND_IMPLICIT_LOCAL_1, 0),
            new OpcodeInfo(STRINGS[96], OPERAND_IMPLICIT_LOCAL_2, 0), new OpcodeInfo(STRINGS[107], OPERAND_IMPLICIT_LOCAL_3, 0),
            new OpcodeInfo(STRINGS[25], OPERAND_IMPLICIT_LOCAL_0, 0), new OpcodeInfo(STRINGS[203], OPERAND_IMPLICIT_LOCAL_1, 0),
            new OpcodeInfo(STRINGS[33], OPERAND_IMPLICIT_LOCAL_2, 0), new OpcodeInfo(STRINGS[151], OPERAND_IMPLICIT_LOCAL_3, 0),
            new OpcodeInfo(STRINGS[95], 0, 0), new OpcodeInfo(STRINGS[188], 0, 0),
            new OpcodeInfo(STRINGS[98], 0, 0), new OpcodeInfo(STRINGS[183], 0, 0),
            new OpcodeInfo(STRINGS[136], 0, 0), new OpcodeInfo(STRINGS[211], 0, 0),
            new OpcodeInfo(STRINGS[179], 0, 0), new OpcodeInfo(STRINGS[53], 0, 0),
            new OpcodeInfo(STRINGS[11], OPERAND_LOCAL, 0), new OpcodeInfo(STRINGS[194], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[94], OPERAND_LOCAL, 0), new OpcodeInfo(STRINGS[201], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[19], OPERAND_LOCAL, 0), new OpcodeInfo(STRINGS[105], OPERAND_IMPLICIT_LOCAL_0, 0),
            new OpcodeInfo(STRINGS[115], OPERAND_IMPLICIT_LOCAL_1, 0), new OpcodeInfo(STRINGS[219], OPERAND_IMPLICIT_LOCAL_2, 0),
            new OpcodeInfo(STRINGS[148], OPERAND_IMPLICIT_LOCAL_3, 0), new OpcodeInfo(STRINGS[4], OPERAND_IMPLICIT_LOCAL_0, 0),
            new OpcodeInfo(STRINGS[60], OPERAND_IMPLICIT_LOCAL_1, 0), new OpcodeInfo(STRINGS[191], OPERAND_IMPLICIT_LOCAL_2, 0),
            new OpcodeInfo(STRINGS[12], OPERAND_IMPLICIT_LOCAL_3, 0), new OpcodeInfo(STRINGS[90], OPERAND_IMPLICIT_LOCAL_0, 0),
            new OpcodeInfo(STRINGS[48], OPERAND_IMPLICIT_LOCAL_1, 0), new OpcodeInfo(STRINGS[97], OPERAND_IMPLICIT_LOCAL_2, 0),
            new OpcodeInfo(STRINGS[155], OPERAND_IMPLICIT_LOCAL_3, 0), new OpcodeInfo(STRINGS[44], OPERAND_IMPLICIT_LOCAL_0, 0),
            new OpcodeInfo(STRINGS[202], OPERAND_IMPLICIT_LOCAL_1, 0), new OpcodeInfo(STRINGS[87], OPERAND_IMPLICIT_LOCAL_2, 0),
            new OpcodeInfo(STRINGS[45], OPERAND_IMPLICIT_LOCAL_3, 0), new OpcodeInfo(STRINGS[190], OPERAND_IMPLICIT_LOCAL_0, 0),
            new OpcodeInfo(STRINGS[137], OPERAND_IMPLICIT_LOCAL_1, 0), new OpcodeInfo(STRINGS[116], OPERAND_IMPLICIT_LOCAL_2, 0),
            new OpcodeInfo(STRINGS[78], OPERAND_IMPLICIT_LOCAL_3, 0), new OpcodeInfo(STRINGS[142], 0, 0),
            new OpcodeInfo(STRINGS[30], 0, 0), new OpcodeInfo(STRINGS[150], 0, 0),
            new OpcodeInfo(STRINGS[119], 0, 0), new OpcodeInfo(STRINGS[28], 0, 0),
            new OpcodeInfo(STRINGS[154], 0, 0), new OpcodeInfo(STRINGS[165], 0, 0),
            new OpcodeInfo(STRINGS[73], 0, 0), new OpcodeInfo(STRINGS[199], 0, 0),
            new OpcodeInfo(STRINGS[134], 0, 0), new OpcodeInfo(STRINGS[129], 0, 0),
            new OpcodeInfo(STRINGS[146], 0, 0), new OpcodeInfo(STRINGS[67], 0, 0),
            new OpcodeInfo(STRINGS[161], 0, 0), new OpcodeInfo(STRINGS[217], 0, 0),
            new OpcodeInfo(STRINGS[195], 0, 0), new OpcodeInfo(STRINGS[196], 0, 0),
            new OpcodeInfo(STRINGS[59], 0, 0), new OpcodeInfo(STRINGS[29], 0, 0),
            new OpcodeInfo(STRINGS[108], 0, 0), new OpcodeInfo(STRINGS[218], 0, 0),
            new OpcodeInfo(STRINGS[9], 0, 0), new OpcodeInfo(STRINGS[109], 0, 0),
            new OpcodeInfo(STRINGS[162], 0, 0), new OpcodeInfo(STRINGS[138], 0, 0),
            new OpcodeInfo(STRINGS[193], 0, 0), new OpcodeInfo(STRINGS[56], 0, 0),
            new OpcodeInfo(STRINGS[1], 0, 0), new OpcodeInfo(STRINGS[163], 0, 0),
            new OpcodeInfo(STRINGS[175], 0, 0), new OpcodeInfo(STRINGS[10], 0, 0),
            new OpcodeInfo(STRINGS[164], 0, 0), new OpcodeInfo(STRINGS[55], 0, 0),
            new OpcodeInfo(STRINGS[180], 0, 0), new OpcodeInfo(STRINGS[65], 0, 0),
            new OpcodeInfo(STRINGS[7], 0, 0), new OpcodeInfo(STRINGS[132], 0, 0),
            new OpcodeInfo(STRINGS[130], 0, 0), new OpcodeInfo(STRINGS[58], 0, 0),
            new OpcodeInfo(STRINGS[31], 0, 0), new OpcodeInfo(STRINGS[32], 0, 0),
            new OpcodeInfo(STRINGS[127], 0, 0), new OpcodeInfo(STRINGS[102], 0, 0),
            new OpcodeInfo(STRINGS[110], 0, 0), new OpcodeInfo(STRINGS[145], 0, 0),
            new OpcodeInfo(STRINGS[169], 0, 0), new OpcodeInfo(STRINGS[3], 0, 0),
            new OpcodeInfo(STRINGS[173], 0, 0), new OpcodeInfo(STRINGS[197], 0, 0),
            new OpcodeInfo(STRINGS[89], 0, 0), new OpcodeInfo(STRINGS[212], 0, 0),
            new OpcodeInfo(STRINGS[84], 0, 0), new OpcodeInfo(STRINGS[43], 0, 0),
            new OpcodeInfo(STRINGS[120], OPERAND_IINC, 0), new OpcodeInfo(STRINGS[114], 0, 0),
            new OpcodeInfo(STRINGS[77], 0, 0), new OpcodeInfo(STRINGS[121], 0, 0),
            new OpcodeInfo(STRINGS[149], 0, 0), new OpcodeInfo(STRINGS[135], 0, 0),
            new OpcodeInfo(STRINGS[167], 0, 0), new OpcodeInfo(STRINGS[88], 0, 0),
            new OpcodeInfo(STRINGS[66], 0, 0), new OpcodeInfo(STRINGS[185], 0, 0),
            new OpcodeInfo(STRINGS[106], 0, 0), new OpcodeInfo(STRINGS[157], 0, 0),
            new OpcodeInfo(STRINGS[181], 0, 0), new OpcodeInfo(STRINGS[104], 0, 0),
            new OpcodeInfo(STRINGS[101], 0, 0), new OpcodeInfo(STRINGS[152], 0, 0),
            new OpcodeInfo(STRINGS[74], 0, 0), new OpcodeInfo(STRINGS[126], 0, 0),
            new OpcodeInfo(STRINGS[36], 0, 0), new OpcodeInfo(STRINGS[80], 0, 0),
            new OpcodeInfo(STRINGS[140], 0, 0), new OpcodeInfo(STRINGS[27], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[57], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[171], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[85], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[189], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[91], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[26], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[133], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[192], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[156], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[46], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[75], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[54], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[21], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[153], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[178], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[92], OPERAND_LOCAL, 0),
            new OpcodeInfo(STRINGS[143], OPERAND_RANGE_JUMPS, 0), new OpcodeInfo(STRINGS[62], OPERAND_PAIR_JUMPS, 0),
            new OpcodeInfo(STRINGS[79], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(STRINGS[123], 0, OPCODE_FLAG_RETURN),
            new OpcodeInfo(STRINGS[187], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(STRINGS[141], 0, OPCODE_FLAG_RETURN),
            new OpcodeInfo(STRINGS[18], 0, OPCODE_FLAG_RETURN), new OpcodeInfo(STRINGS[158], 0, OPCODE_FLAG_RETURN),
            new OpcodeInfo(STRINGS[34], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[16], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[82], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[160], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[125], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[37], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[41], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[144], OPERAND_SWITCH_LOOKUP, 0),
            new OpcodeInfo(STRINGS[176], 0, 0), new OpcodeInfo(STRINGS[5], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[184], OPERAND_NEWARRAY, 0), new OpcodeInfo(STRINGS[50], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[213], 0, 0), new OpcodeInfo(STRINGS[63], 0, 0),
            new OpcodeInfo(STRINGS[23], OPERAND_POOL_SHORT, 0), new OpcodeInfo(STRINGS[113], OPERAND_POOL_SHORT, 0),
            new OpcodeInfo(STRINGS[131], 0, 0), new OpcodeInfo(STRINGS[221], 0, 0),
            new OpcodeInfo(STRINGS[170], OPERAND_WIDE, 0), new OpcodeInfo(STRINGS[159], OPERAND_SWITCH_TABLE, 0),
            new OpcodeInfo(STRINGS[22], OPERAND_BRANCH_SHORT, 0), new OpcodeInfo(STRINGS[139], OPERAND_BRANCH_SHORT, 0),
            new OpcodeInfo(STRINGS[124], OPERAND_BRANCH_INT, 0), new OpcodeInfo(STRINGS[51], OPERAND_BRANCH_INT, 0),
            new OpcodeInfo(STRINGS[182], 0, 0), null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, new OpcodeInfo(STRINGS[42], 0, 0), new OpcodeInfo(STRINGS[2], 0, 0),
    };

    /**
     * Formats a constant-pool index as a fixed prefix from the string table followed by the
     * decimal index. Decode uses it for every pool operand.
     */
    public static String constantRef(int idx) {
        return STRINGS[47] + idx + "";
    }

    /**
     * Only FLAG_TEXT is set, so no reference set is built and idx is passed as -1.
     */
    public static String disassemble(byte buffer[], int length) {
        return decode(buffer, length, -1, FLAG_TEXT).text;
    }

    /**
     * Collects offsets of instructions whose constant-pool operand equals idx. The offsets arrive
     * in a HashSet with no useful order, so they are copied out and sorted ascending: matches at
     * 12 and 3 come back as [3, 12].
     */
    public static int[] findReferences(byte buffer[], int length, int idx) {
        Set<Integer> vec = decode(buffer, length, idx, FLAG_REFS).refs;
        int refs[] = new int[vec.size()];
        int i = 0;

        for (Integer v : vec) {
            refs[i++] = v;
        }

        Arrays.sort(refs);

        return refs;
    }

    /**
     * Returns the offsets, in encounter order, of instructions whose opcode entry carries
     * OPCODE_FLAG_RETURN. Every other instruction is only decoded to step over it.
     */
    public static List<Integer> instructionOffsets(byte buffer[], int length) {
        return decode(buffer, length, -1, FLAG_JUMPS).jumps;
    }

    /**
     * Formats a local-variable index the same way constantRef formats pool indexes, using a
     * different prefix from the string table.
     */
    public static String localRef(int idx) {
        return STRINGS[118] + idx + "";
    }

    /**
     * Lets decode make the same append calls whatever the flags. When no text was requested, the
     * builder is null and the call does nothing.
     */
    private static void appendIfNotNull(StringBuilder vec, String str) {
        if (vec == null) {
            return;
        }
        vec.append(str);
    }

    /**
     * Single pass shared by all public entry points. It reads instructions from offset 0 until pos
     * reaches length or an unknown opcode appears, collecting only what the flags ask for. idx is
     * compared against constant-pool operands only when FLAG_REFS is set.
     */
    private static DecodeResult2 decode(byte buffer[], int length, int idx, int flags) {
        StringBuilder vec = null;
        Set<Integer> refs = null;
        List<Integer> jumps = null;
        if ((flags & FLAG_TEXT) != 0) {
            vec = new StringBuilder();
        }
        if ((flags & FLAG_REFS) != 0) {
            refs = new HashSet<>();
        }
        if ((flags & FLAG_JUMPS) != 0) {
            jumps = new ArrayList<>();
        }
        // Set by a wide-kind opcode and used by the next instruction, which then reads two-byte
        // local indexes and, for the increment kind, a two-byte constant.
        boolean wide = false;

        for (int pos = 0; pos < length; ) {
            // Branch targets and reference offsets are measured from the opcode byte, so its
            // position is saved before pos moves past the operands.
            int startPos = pos;
            byte opcode = buffer[pos];

            // After a wide prefix the next instruction's offset is not printed, so its text
            // follows the prefix's mnemonic directly.
            if (!wide) {
                appendIfNotNull(vec, pos + STRINGS[52]);
            }

            // For an unknown opcode a marker is appended and the loop stops. Nothing after it is
            // printed or scanned, but results gathered so far are still returned.
            if (OPCODES[opcode & 0xFF] == null) {
                appendIfNotNull(vec, STRINGS[83]);
                break;
            }

            if (jumps != null && (OPCODES[opcode & 0xFF].flags & OPCODE_FLAG_RETURN) != 0) {
                jumps.add(pos);
            }

            // Operands start right after the opcode byte.
            pos++;

            appendIfNotNull(vec, OPCODES[opcode & 0xFF].mnemonic);

            switch (OPCODES[opcode & 0xFF].operandKind) {
                case 0:
                    break;

                case OPERAND_SBYTE: {
                    // Signed byte, so 0xFF gives -1.
                    int operand = buffer[pos++];
                    appendIfNotNull(vec, "" + operand);
                    break;
                }

                case OPERAND_SHORT: {
                    // The high byte stays signed: 0x80 0x00 gives -32768, and 0x01 0x02 gives 258.
                    int operand = (buffer[pos++] << 8) + (buffer[pos++] & 0xff);
                    appendIfNotNull(vec, "" + operand);
                    break;
                }

                case OPERAND_POOL_BYTE: {
                    // Unsigned byte, so these pool indexes run from 0 to 255.
                    int operand = buffer[pos++] & 0xff;
                    if (refs != null && operand == idx) {
                        refs.add(startPos);
                    }
                    appendIfNotNull(vec, "" + constantRef(operand));
                    break;
                }

                case OPERAND_POOL_SHORT: {
                    // Both bytes are masked, so the index is unsigned: 0xFF 0xFF gives 65535, not
                    // -1.
                    int operand = ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    if (refs != null && operand == idx) {
                        refs.add(startPos);
                    }
                    appendIfNotNull(vec, "" + constantRef(operand));
                    break;
                }

                case OPERAND_LOCAL: {
                    // Without wide this is one unsigned byte. With wide, that byte becomes the
                    // high byte, so 0x01 0x00 gives 256.
                    int operand = buffer[pos++] & 0xff;
                    if (wide) {
                        operand = (operand << 8) + (buffer[pos++] & 0xff);
                    }
                    appendIfNotNull(vec, "" + localRef(operand));
                    break;
                }

                case OPERAND_IINC: {
                    int var = buffer[pos++] & 0xff;
                    if (wide) {
                        var = (var << 8) + (buffer[pos++] & 0xff);
                    }
                    // The increment is signed. The plain form reads one signed byte; the wide form
                    // shifts it up and adds an unsigned low byte, so 0xFF 0xFE gives -2.
                    int val = buffer[pos++];
                    if (wide) {
                        val = (val << 8) + (buffer[pos++] & 0xff);
                    }
                    appendIfNotNull(vec, "" + localRef(var) + STRINGS[216] + val);
                    break;
                }

                case OPERAND_BRANCH_SHORT: {
                    // A signed 16-bit offset relative to the opcode: at startPos 10, bytes 0xFF
                    // 0xFB give -5, and the printed target is 5.
                    int offset = (buffer[pos++] << 8) + (buffer[pos++] & 0xff);
                    appendIfNotNull(vec, "" + (startPos + offset));
                    break;
                }

                case OPERAND_BRANCH_INT: {
                    // Four bytes are assembled big-endian with only the top byte signed, which
                    // gives a full signed 32-bit offset added to startPos.
                    int offset = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16);
                    offset += ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    appendIfNotNull(vec, "" + (startPos + offset));
                    break;
                }

                case OPERAND_SWITCH_LOOKUP: {
                    // Reads a two-byte unsigned pool index, then one signed byte printed after it,
                    // then skips one more byte unread. The index counts as a reference like any
                    // other pool operand.
                    int index = ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    byte value = buffer[pos++];
                    pos++;
                    if (refs != null && index == idx) {
                        refs.add(startPos);
                    }
                    appendIfNotNull(vec, "" + constantRef(index) + STRINGS[20] + value);
                    break;
                }

                case OPERAND_SWITCH_TABLE: {
                    // Same as the previous kind but without the trailing byte, so it uses three
                    // operand bytes.
                    int index = ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    byte value = buffer[pos++];
                    if (refs != null && index == idx) {
                        refs.add(startPos);
                    }
                    appendIfNotNull(vec, "" + constantRef(index) + STRINGS[20] + value);
                    break;
                }

                case OPERAND_RANGE_JUMPS: {
                    // Operands start at the next multiple of four after the opcode: with the
                    // opcode at 5, pos is 6 and rounds up to 8. The rounding uses buffer
                    // positions, so the alignment assumes the buffer starts at the code's offset
                    // 0.
                    pos = ((pos + 3) / 4) * 4;
                    pos += 4; // the default offset
                    int minKey = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16) +
                            ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    int maxKey = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16) +
                            ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    // Reads one four-byte offset per key from minKey through maxKey inclusive, so
                    // minKey 1 and maxKey 3 read three offsets. Only the targets are printed;
                    // neither the keys nor the skipped default target appear.
                    for (int key = minKey; key <= maxKey; key++) {
                        int offset = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16) +
                                ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                        offset = startPos + offset;
                        appendIfNotNull(vec, STRINGS[205] + offset);
                    }
                    break;
                }

                case OPERAND_PAIR_JUMPS: {
                    pos = ((pos + 3) / 4) * 4;
                    pos += 4; // the default offset
                    // The pair count is read with all four bytes masked. Each pair is then a
                    // signed key and a signed offset, printed as the key and its absolute target.
                    int count = ((buffer[pos++] & 0xff) << 24) + ((buffer[pos++] & 0xff) << 16) +
                            ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                    for (int index = 0; index < count; index++) {
                        int key = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16) +
                                ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                        int offset = (buffer[pos++] << 24) + ((buffer[pos++] & 0xff) << 16) +
                                ((buffer[pos++] & 0xff) << 8) + (buffer[pos++] & 0xff);
                        offset = startPos + offset;
                        appendIfNotNull(vec, STRINGS[210] + key + STRINGS[20] + offset);
                    }
                    break;
                }

                case OPERAND_NEWARRAY: {
                    // The type byte is signed, and anything outside 0 to 11 falls back to entry 0,
                    // so the index always stays within the label table.
                    int type = buffer[pos++];
                    if (type < 0 || type > 11) {
                        type = 0;
                    }
                    appendIfNotNull(vec, "" + ARRAY_TYPE_NAMES[type]);
                    break;
                }

                case OPERAND_WIDE: {
                    // The prefix only sets the flag. continue skips the reset below, so the flag
                    // carries into the next iteration, where the following opcode is decoded in
                    // wide form.
                    wide = true;
                    appendIfNotNull(vec, "");
                    continue;
                }
            }

            // Cleared after every other instruction, so wide applies to exactly one following
            // instruction, even one whose kind never reads it.
            wide = false;
            appendIfNotNull(vec, "");
        }

        DecodeResult2 inst = new DecodeResult2();

        if (vec != null) {
            inst.text = vec.toString();
        }

        // refs and jumps are passed through unchanged and stay null when their flag was absent;
        // text is assigned only when FLAG_TEXT built a builder.
        inst.refs = refs;
        inst.jumps = jumps;

        return inst;
    }

    /**
     * Copies a segment into a char array. A one-character segment gets an extra XOR with 9 before
     * decoding; longer segments pass through unchanged.
     */
    private static char[] toKeyChars(String str) {
        char arr[] = str.toCharArray();

        if (arr.length == 1) {
            arr[0] ^= 9;
        }

        return arr;
    }

    /**
     * Decodes in place because arr aliases data, so the caller's array is overwritten. Each char
     * is XORed with key ^ off, where off depends on the position modulo seven; with key 123 the
     * mask at position 0 is 123 ^ 96 = 27.
     */
    private static String decodeString(int key, char data[]) {
        char arr[] = data;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            int off;

            switch (i % 7) {
                case 0:
                    off = 96;
                    break;
                case 1:
                    off = 96;
                    break;
                case 2:
                    off = 111;
                    break;
                case 3:
                    off = 94;
                    break;
                case 4:
                    off = 126;
                    break;
                case 5:
                    off = 111;
                    break;
                default:
                    off = 9;
                    break;
            }

            arr[i] ^= key ^ off;
        }

        // Interned so that equal strings in the table share one instance.
        return new String(arr).intern();
    }
}
