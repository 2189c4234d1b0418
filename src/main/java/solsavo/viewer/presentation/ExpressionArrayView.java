/*
 * Array view whose size, element values, element-used test and element text each come from
 * evaluating a debugger expression held by its structure type, with the array and index bound as
 * named aliases. Each evaluation failure is caught, reported through setError with a message
 * prefix, and replaced by a fallback: a size of zero, a debugger null, the inherited text, or
 * treating the element as used. Index expressions are taken from the structure type once and then
 * cleared. Per-class settings live in one static map shared by all instances.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionMessages;

/**
 * A simple array view with expressions used for controlling how
 * the array elements are structured.
 */
class ExpressionArrayView extends SimplePresentationArrayView {

	
	// The structure type being visualized
	public GenericLinkedView.ArrayStructureType structureType;
	private final List<String> displayFields;
	private final String className;
	
	
	ExpressionArrayView(ViewerCreateData createData, GenericLinkedView.ArrayStructureType structureType, String className, List<String> displayFields) {
        super(createData, false);
        this.structureType = structureType;
        this.className = className;
        this.displayFields = displayFields;
    }
	 
	
	@Override
    public boolean elementUsed(Value array, Value ref, int elementIndex, DebugContext eval) throws ViewerException
    {
    	// With no element-used expression, every element counts as used.
    	if( GenericLinkedView.isEmptyExpression(structureType.elementUsedExpression) ){
    		return true;
    	}
    	// Evaluate the expression
    	NameToValue[] aliases = new NameToValue[2];
    	// The index is passed as a primitive value built from its decimal text, e.g. 3 becomes
    	// "3".
    	aliases[0] = new NameToValue(strings[2], array);
    	aliases[1] = new NameToValue(strings[1], eval.createPrimitiveValue(strings[6], String.valueOf(elementIndex)));
    	try {
    		Value result = eval.evaluate(structureType.elementUsedExpression, null, aliases, null, null, true).getValue();
    		return result.toBoolean( eval );
    	}
    	catch( ViewerException ve ){
    		String message = ExceptionMessages.messageOf(ve);
    			
    		// Returning true on failure keeps the element counted as used while the prefixed error
    		// message is reported.
    		setError( strings[3] + message );
    		return true;		
    	} 
    }

	@Override
	public List<String> getDisplayFields(){
		return displayFields;
	}
	
    @Override
    public String getElementText(Value array, Value ref, int elementIndex, DebugContext eval)
        throws ViewerException
    {
    	if( GenericLinkedView.isEmptyExpression(structureType.elementTextExpression) ){
    		return super.getElementText(array, ref, elementIndex, eval);
    	}
    		
    	// Evaluate the expression
    	NameToValue[] aliases = new NameToValue[3];
    	aliases[0] = new NameToValue(strings[2], array);
    	aliases[1] = new NameToValue(strings[1], eval.createPrimitiveValue(strings[6], String.valueOf(elementIndex)));
    	aliases[2] = new NameToValue(strings[0], ref);
    	
    	try {
    		Value result = eval.evaluate(structureType.elementTextExpression, null, aliases, null, null, true).getValue();
    		return result.toString( eval );
    	}
    	catch( ViewerException ve ){
    		String message = ExceptionMessages.messageOf(ve);
    			
    		setError(strings[8] + message);
    		// On failure the error is recorded and the inherited text is used instead.
    		return super.getElementText(array, ref, elementIndex, eval);		
    	} 
    }

	@Override
	public List<IndexItem> getIndexes(Value array, String saveIndexExpressions, List<? extends IndexItem> indexes, ViewerUpdateData data,
			DebugContext context) throws ViewerException { 
		// Non-empty index expressions on the structure type are pushed to the update data only
		// when they differ from the saved text, then adopted as the local saved value.
		if( !structureType.indexExpressions.isEmpty() ){
			if( !structureType.indexExpressions.equals(saveIndexExpressions) ){
				data.changeIndexes(structureType.indexExpressions); 
				saveIndexExpressions = structureType.indexExpressions;
			}
			// Clearing the field means later calls, unless something sets it again, evaluate only
			// the saved expressions their caller passes in, so each new expression is applied
			// once.
			structureType.indexExpressions = "";
		}
		// If there are no index expressions we have nothing to do
		if( saveIndexExpressions == null ){
			return null;
		} 
		
		List<IndexItem> result = IndexItem.evalIndexExpressions( saveIndexExpressions, indexes, context );
		// An empty evaluation result is reported as null, the same as having no expressions.
		if( result.isEmpty() ){
			return null;
		}
		return result;
	}
    
	@Override
	public void getInfo( ViewerInfo info ){
		
	}
    
	@Override
	public Settings getPerClassSettings() {
		// Lazily creates one Settings per class name from createGlobalSettings and keeps it in the
		// static map, so views of the same class share it.
		Settings result = settingsCache.get(className);
		if( result == null ){
			result = createGlobalSettings();
			settingsCache.put(className, result);
			return result;
		}
		return result;
	}

    @Override
	public int getSize(Value array, DebugContext context) throws ViewerException {
		int result = 0;
    	// Evaluate the expression
    	NameToValue[] aliases = new NameToValue[1];
    	aliases[0] = new NameToValue(strings[2], array);
    	
    	try { 
    		// The size expression sees only the array alias, and its result is converted to int.
    		result = context.evaluate(structureType.sizeExpression, null, aliases, null, null, true).getValue().toInt( context ); 
    	}
    	catch( ViewerException ve ){
    		String message = ExceptionMessages.messageOf(ve);
    			
    		setError(strings[10] + message);
    		// A failed size evaluation is reported and gives a size of zero.
    		return 0;		
    	}
    	return result;
	}
	
    @Override
	public Value getValue(Value array, int index, DebugContext context) throws ViewerException {
    	// Evaluate the expression
    	NameToValue[] aliases = new NameToValue[2];
    	aliases[0] = new NameToValue(strings[9], array);
    	aliases[1] = new NameToValue(strings[5], context.createPrimitiveValue(strings[7], String.valueOf(index)));
    	
    	try {
    		Value result = context.evaluate(structureType.elementExpression, null, aliases, null, null, true).getValue();
    		return result;
    	}
    	catch( ViewerException ve ){
    		String message = ExceptionMessages.messageOf(ve);
    			
    		setError(strings[4] + message);
    		// On failure a debugger null value is returned in place of the element.
    		return context.createNullValue();		
    	} 
	}

	/**
	 * Copies the key; only a one-character key has its char XORed with a fixed constant.
	 */
	private static char[] toKeyChars(String key){
		char[] keyChars = key.toCharArray();  
		
		if( keyChars.length == 1 ) keyChars[0] = (char)(keyChars[0] ^ 0x53);  
		    
		return keyChars;
	}
	
	
	/**
	 * XORs each char in place with the given int and a position-dependent value from $key2 that
	 * repeats every seven positions, then interns the result.
	 */
	private static String decodeString( int chars, char[] keys ){
		char[] toDecode = keys;
		int len = toDecode.length;
		int $key = chars;
		for( int i=0; len > i; i++ ){
			toDecode[i] ^= $key ^ $key2(i);
		}
		return (new String(toDecode)).intern();
	}
	
	private static int $key2(int x){
		switch( x % 7 ){
		case 0	: return 23;
		case 1	: return 59;
		case 2	: return 32; 
		case 3	: return 113;
		case 4	: return 92;
		case 5	: return 71;
		default	: return 83;
		}
	}

private static final Map<String, Settings> settingsCache = new HashMap<String, Settings>();

private static final String[] strings;
static {
	String[] strings1_ = new String[11];
	int index1_ = 0;
	String string1 = "";
	int length1_ = "".length();
	char d1_ = (char) 7;
	int i_ = -1;

	// The literal is read as segments: the first has a fixed length, and the char right after each
	// segment gives the next segment's length; each segment is decoded with the current key and
	// appended.
	outer: while (true) {
		int x1_ = 33;
		i_++;
		String s_ = string1.substring(i_, Math.min(i_ + d1_, string1.length()));
		int stage_ = -1;
		while (true) {
			String decoded_ = decodeString(x1_, toKeyChars(s_));
			switch (stage_) {
			case 0:
				strings1_[index1_++] = decoded_;
				if ((i_ += d1_) < length1_) {
					d1_ = string1.charAt(i_);
					break;
				}
				strings = strings1_;
				break outer;
			default:
				strings1_[index1_++] = decoded_;
				if ((i_ += d1_) < length1_) {
					d1_ = string1.charAt(i_);
					continue outer;
				}
				// Switch to the second encoded part
				string1 = "";
				length1_ = "".length();
				d1_ = (char) 8;
				i_ = -1;
				break;
			}
			// The second part uses key 2 and stage 0, which publishes the finished array to
			// strings once its segments run out.
			x1_ = 2;
			i_++;
			s_ = string1.substring(i_, Math.min(i_ + d1_, string1.length()));
			stage_ = 0;
		}
	}
};
}
