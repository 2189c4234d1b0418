package unnamed;

/**
 * One entry of the bytecode opcode table: the mnemonic, the kind of operand
 * that follows the opcode and flags such as "returns".
 */
final class OpcodeInfo {
    final String mnemonic;
    final int operandKind;
    final int flags;

    OpcodeInfo(String mnemonic, int operandKind, int flags) {
        this.mnemonic = mnemonic;
        this.operandKind = operandKind;
        this.flags = flags;
    }
}
