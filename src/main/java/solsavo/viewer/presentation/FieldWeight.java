/*
 * Pairs a field with a numeric weight and prints them as the field name, a separator decoded once
 * at class load, and the weight.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

/**
 * The field and its relative importance
 * to the other fields.
 */
class FieldWeight {
	/**
	 * Decoded with this class's own key table, so its value stays fixed for the life of the class.
	 */
	private static final String separator = decodeString(29, toKeyChars(""));
	
	// The field in question
	public Field field;
	
	// The weight
	public double weight;
	
	FieldWeight(Field field, double weight){
		this.field = field;
		this.weight = weight;
		
	}
	
	@Override
	public String toString(){
		return field.getName() + separator + weight;
	}
	
	private static char[] toKeyChars(String key){
		char[] keyChars = key.toCharArray();  
		
		if( keyChars.length == 1 ) keyChars[0] = (char)(keyChars[0] ^ 0x75);  
		    
		return keyChars;
	}
	
	
	/**
	 * Uses the same XOR scheme as the other tables here, but with its own per-position table and
	 * constant.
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
		case 0	: return 14;
		case 1	: return 106;
		case 2	: return 53; 
		case 3	: return 42;
		case 4	: return 69;
		case 5	: return 120;
		default	: return 117;
		}
	} 
}
