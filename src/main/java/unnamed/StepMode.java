package unnamed;

/**
 * How the command-driven debugger steps: by source line or by instruction.
 */
public enum StepMode {
    LINE,
    INSTRUCTION
}
