/*
 * Implements ViewerValueData as a fixed holder: the constructor stores a value, its declared type,
 * its effective declared type and an index-expression string, and each getter returns the matching
 * field unchanged.
 */
package unnamed;

import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public class ViewerValueDataImpl implements ViewerValueData {


    // -------------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------------
    
    private final Value value;
    private final Type declaredType;
    /**
     * Kept separately from declaredType; the two are set independently and are never compared or
     * derived here.
     */
    private final Type effectiveDeclaredType;
    /**
     * One String; it is stored and returned exactly as given.
     */
    private final String indexExpressions;


    // -------------------------------------------------------------------------
    // constructors
    // -------------------------------------------------------------------------

    public ViewerValueDataImpl(Value value, Type declaredType,
        Type effectiveDeclaredType, String indexExpressions) {

        // The arguments are stored without null checks, so any getter can return null if null was
        // passed in.
        this.value = value;
        this.declaredType = declaredType;
        this.effectiveDeclaredType = effectiveDeclaredType;
        this.indexExpressions = indexExpressions;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    @Override
    public Type getDeclaredType() {
        return declaredType;
    }

    @Override
    public Type getEffectiveDeclaredType() {
        return effectiveDeclaredType;
    }

    @Override
    public String getIndexExpressions() {
        return indexExpressions;
    }

    @Override
    public Value getValue() {
        return value;
    }
}
