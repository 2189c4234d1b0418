/*
 * Base for expressions whose value can be remembered: getValue runs the subclass's evaluate and,
 * if isCacheable says yes, stores that first result and returns it on every later call. Whether
 * caching is allowed is computed once through computeCondition and then remembered, and subclasses
 * record their static type through setType.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class CachedExpression extends ContextBase {
    private Type type;
    private boolean computed;
    private boolean cachedResult;
    private boolean cached;
    private TypedValue cachedValue;
    private boolean flag;

    public CachedExpression(ParseBuffer source) {
        super(source);
    }

    public abstract TypedValue evaluate() throws EvaluationException;

    public TypedValue getValue() throws EvaluationException {
        // Once a value is cached, evaluate is not called again, so changes after the first
        // evaluation are not seen.
        if (cached) return cachedValue;

        TypedValue result = evaluate();
        if (isCacheable()) {
            cached = true;
            cachedValue = result;
        }
        return result;
    }

    public boolean isCacheable() {
        if (computed) return cachedResult;
        computed = true;
        cachedResult = computeCondition();
        return cachedResult;
    }

    public abstract boolean computeCondition();

    public boolean isTerminal() {
        return false;
    }

    public boolean isSideEffecting() {
        return false;
    }

    public Type getType() {
        return type;
    }

    protected void setType(Type element) {
        this.type = element;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }
}
