package unnamed;

import java.util.List;
import java.util.Set;

/**
 * What one pass of the bytecode disassembler collected: the listing text, the
 * offsets that use a given constant and the offsets of return instructions;
 * each is null unless asked for.
 */
final class DecodeResult2 {
    String text;
    Set<Integer> refs;
    List<Integer> jumps;
}
