package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class JdiSignatures {
	private static final String[] lookupNames;

	static {
		final String[] names = new String[3];
		int c = 0;
		final String s = "";
		for (int i = 0, l = s.length(), n = 8; ; n = s.charAt(i++)) {
			names[c++] = decodeWord(24, toScrambledChars(s.substring(i, Math.min(i + n, s.length()))));
			if ((i += n) >= l) break;
		}
		lookupNames = names;
	}


	private JdiSignatures() {
		// cannot create an instance
	}
	
	
	/** 
	 * Creates a List of native objects representing the values of an array
	 * of wrapped Values provided by the solsavo JDI API
	 *  
	 * @param wrappedValues the Values to be represented by the result set
	 * 
	 * @return a List of native {@code Value} objects from the JDI layer
	 * 
	 * @see solsavo.viewer.jgrdi.Value
	 */
	public static List<com.sun.jdi.Value> toJdiValues(Value[] wrappedValues) {
		List<com.sun.jdi.Value> jdiValues = new ArrayList<>();
		if (wrappedValues != null) {
			for (Value value2 : wrappedValues)
				jdiValues.add((com.sun.jdi.Value)value2.getNativeValue());
		}
		return jdiValues;
	}
	

	/**
	 * Builds a method signature from argument type names followed by ')'
	 * and the return type name, if any.
	 * 
	 * @param returnType the return type of a method
	 * @param argTypes the argument types of a method
	 * 
	 * @return a method signature
	 */
	public static String methodSignature(String returnType, String[] argTypes) {
		StringBuilder buff = new StringBuilder("");
		if (argTypes != null)  {
			for (String arg : argTypes) {
				appendType(buff, arg);
			}
		}
		buff.append(')');
		if (returnType != null) {
			appendType(buff, returnType);
		}
		return buff.toString();
	}
	
	
	// looks up a method in the target VM by class name, method name and signature
	public static Method findEntryMethod(DebugContext context) {
		VirtualMachine vm = ((ViewerDebugContext)context).currentThread().virtualMachine();
		ReferenceType klass = vm.classesByName(lookupNames[1]).get(0);
		return klass.methodsByName(lookupNames[0], lookupNames[2]).get(0);
	}
	
	
	private static void appendType(StringBuilder builder, String baseName) {
		int dims = baseName.indexOf('[');
		String basic = dims >= 0 ? baseName.substring(0, dims) : baseName;
		int adims = 0;
		if (dims >= 0) {
			adims = (baseName.length() - dims) / 2;
		}
		builder.append("".repeat(adims));
		if (basic.indexOf('.') >= 0) {
			builder.append('L');
			builder.append(basic.replace('.', '/'));
			builder.append(';');
		}
		else {
			String reserved = MethodSignatures.reservedWord(basic);
			if (reserved != null) {
				builder.append(reserved);
			}
			else {
				builder.append('L');
				builder.append(basic);
				builder.append(';');
			}
		}
	}
	
	
	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) c[0] ^= 0x3b;
		return c;
	}

	private static String decodeWord(int k, char[] chars) {
		for (int h=chars.length, j=0; h > j; j++) 
			chars[j] ^= k ^ ((j%7)==0 ? 122 : (j%7)==1 ? 22 : (j%7)==2 ? 87 : (j%7)==3 ? 101 
			: (j%7)== 4 ? 13 : (j%7)==5 ? 34 : 59);
		return new String(chars).intern();
	}
}
