package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A string being built by the interpreter; it becomes a string in the debuggee when its mirror is asked for.
 */
class CharBuffer extends TypedValue {
    private final EvaluationContext context;
    private final StringBuilder text;

    CharBuffer(EvaluationContext context, Type type, String text) {
        super(type);
        this.context = context;
        this.text = new StringBuilder(text);
    }

    public void append(char c) {
        text.append(c);
    }

    @Override
    public Value getValue() {
        return context.virtualMachine.mirrorOf(text.toString());
    }

    @Override
    public String asString() {
        return text.toString();
    }
}
