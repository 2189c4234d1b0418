package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureFormatter {
	
	public static final int FLAG_WITH_BOUNDS = 0x1;
	public static final int FLAG_SUPPRESS_INNER = 0x2;
	public static final int FLAG_VARARGS = 0x4;
	private static final int FLAG_IN_PARAMS = 0x8;
	
	public static int appendType(String s, int start, int end, String suffix, StringBuilder out,
			StringBuilder keys, boolean skipArrays, List<TypeParamBinding> bindings, int opts) {
		int pos = start;
		if (pos >= end) {
			return start;
		}
		if (pos == 0 && s.charAt(pos) == '|') {
			appendText(out, keys, s.substring(pos + 1));
			return end;
		}
		// inner types are only suppressed outside of a parameter list
		if ((opts & (FLAG_SUPPRESS_INNER | FLAG_IN_PARAMS)) == FLAG_SUPPRESS_INNER && s.charAt(pos) != '(') {
			appendText(out, keys, suffix);
			return end;
		}
		List<TypeParamBinding> childBindings = bindings;
		if (s.charAt(pos) == '<') {
			TypeArgsResult terminalNode = parseTypeArgs(s, pos);
			if (terminalNode == null) {
				appendText(out, keys, SYMBOLS[0]);
			} else {
				pos = terminalNode.getEnd();
				if (childBindings == null) {
					childBindings = terminalNode.getBindings();
				} else {
					List<TypeParamBinding> parentBindings = childBindings;
					childBindings = new ArrayList<>(terminalNode.getBindings());
					childBindings.addAll(parentBindings);
				}
			}
		}
		
		int newOpts = opts | FLAG_IN_PARAMS;
		if (s.charAt(pos) == '(') {
			StringBuilder p = out == null ? null : new StringBuilder();
			StringBuilder pk = keys == null ? null : new StringBuilder();
			appendChar(p, pk, '(');
			pos++;
			boolean first = true;
			while (pos < end && s.charAt(pos) != ')') {
				if (!first) {
					appendText(p, pk, SYMBOLS[11]);
				}
				first = false;
				pos = appendType(s, pos, end, null, p, pk, false, childBindings, newOpts);
			}
			pos++;
			if (pos >= end) {
				return pos;
			}
			if ((newOpts & FLAG_VARARGS) != 0) {
				if (p != null && p.length() > 2) {
					String sub = p.substring(p.length() - 2);
					if (sub.equals(SYMBOLS[16])) {
						p.setLength(p.length() - 2);
						p.append(SYMBOLS[2]);
					}
				}
				if (pk != null && pk.length() > 2) {
					String sub = pk.substring(pk.length() - 2);
					if (sub.equals(SYMBOLS[1])) {
						pk.setLength(pk.length() - 2);
						pk.append(SYMBOLS[8]);
					}
				}
			}
			appendChar(p, pk, ')');
			if (skipArrays) {
				appendText(out, keys, suffix);
			} else if ((newOpts & FLAG_SUPPRESS_INNER) == 0) {
				appendType(s, pos, end, suffix, out, keys, false, childBindings, newOpts);
			} else if (out != null && suffix != null) {
				out.append(suffix);
			}
			if (out != null) {
				out.append(p);
			}
			if (keys != null) {
				keys.append(pk);
			}
			return end;
		}
		
		int arrayDepth = 0;
		for (; pos < end && s.charAt(pos) == '['; pos++) {
			arrayDepth++;
		}
		if (pos >= end) {
			appendText(out, keys, SYMBOLS[17]);
			return pos;
		}
		
		char ch = s.charAt(pos);
		switch (ch) {
		case 'B':
			appendText(out, keys, SYMBOLS[12]);
			break;
		case 'C':
			appendText(out, keys, SYMBOLS[7]);
			break;
		case 'D':
			appendText(out, keys, SYMBOLS[13]);
			break;
		case 'V':
			appendText(out, keys, SYMBOLS[4]);
			break;
		case 'F':
			appendText(out, keys, SYMBOLS[3]);
			break;
		case 'I':
			appendText(out, keys, SYMBOLS[15]);
			break;
		case 'S':
			appendText(out, keys, SYMBOLS[6]);
			break;
		case 'Z':
			appendText(out, keys, SYMBOLS[22]);
			break;
		case 'J':
			appendText(out, keys, SYMBOLS[19]);
			break;
		case '*':
			appendText(out, keys, "");
			break;
		case '+':
		case '-':
			pos++;
			appendText(out, keys, ch == '+' ? SYMBOLS[20] : SYMBOLS[18]);
			return appendType(s, pos, end, null, out, keys, false, childBindings, newOpts);
		case 'L': {
			while (true) {
				int span = s.indexOf(59, pos);
				int ltAt = s.indexOf(60, pos);
				if (ltAt >= 0 && ltAt < span) {
					span = ltAt;
				}
				if (span < 0) {
					appendText(out, keys, SYMBOLS[9]);
					return end;
				}
				String className = s.substring(pos + 1, span).replace('/', '.');
				if (out != null) {
					out.append(className);
				}
				if (keys != null) {
					keys.append(simpleClassName(className));
				}
				pos = span;
				if (s.charAt(pos) == '<') {
					StringBuilder child = (newOpts & FLAG_SUPPRESS_INNER) == 0 ? out : null;
					appendChar(child, keys, '<');
					pos++;
					boolean first = true;
					while (pos < end && s.charAt(pos) != '>') {
						if (!first) {
							appendText(child, keys, SYMBOLS[21]);
						}
						first = false;
						pos = appendType(s, pos, end, null, child, keys, false, childBindings,
								newOpts);
					}
					if (pos >= end || s.charAt(pos) != '>') {
						appendText(child, keys, SYMBOLS[10]);
						return end;
					}
					appendChar(child, keys, '>');
					pos++;
				}
				if (pos >= end || s.charAt(pos) == ';') {
					break;
				}
				if (s.charAt(pos) != '.') {
					appendText(out, keys, SYMBOLS[23]);
					return end;
				}
				appendChar(out, keys, '$');
			}
			break;
		}
		case 'T': {
			int span = s.indexOf(59, pos);
			if (span < 0) {
				appendText(out, keys, SYMBOLS[14]);
				return end;
			}
			String key = s.substring(pos + 1, span);
			String type = key;
			if (childBindings != null) {
				for (TypeParamBinding binding : childBindings) {
					if (binding.getName().equals(type)) {
						if ((newOpts & FLAG_WITH_BOUNDS) != 0) {
							type = type + "" + binding.getValue();
						} else {
							type = binding.getValue();
						}
						break;
					}
				}
			}
			if (out != null) {
				out.append(type);
			}
			if (keys != null) {
				keys.append(key);
			}
			pos = span;
			break;
		}
		default:
			appendText(out, keys, SYMBOLS[5]);
			break;
		}
		if (out != null || keys != null) {
			for (int k = 0; k < arrayDepth; k++) {
				appendText(out, keys, SYMBOLS[1]);
			}
		}
		if (suffix != null) {
			appendText(out, keys, "");
			appendText(out, keys, suffix);
		}
		return pos + 1;
	}
	
	public static TypeArgsResult parseTypeArgs(String s, int start) {
		int pos = start;
		if (s.charAt(pos) != '<') {
			return null;
		}
		int begin = pos;
		int nest = 1;
		pos++;
		int len = s.length();
		while (pos < len && nest > 0) {
			char c = s.charAt(pos);
			if (c == '<') {
				nest++;
			} else if (c == '>') {
				nest--;
			}
			pos++;
		}
		if (nest != 0) {
			return null;
		}
		GenericSignature parsed = GenericSignature.parse(s.substring(begin, pos) + "");
		if (parsed == null) {
			return new TypeArgsResult(pos, null);
		}
		return new TypeArgsResult(pos, parsed.getTypeParameters());
	}
	
	private static void appendChar(StringBuilder out, StringBuilder keys, char c) {
		if (out != null) {
			out.append(c);
		}
		if (keys != null) {
			keys.append(c);
		}
	}
	
	private static void appendText(StringBuilder out, StringBuilder keys, String t) {
		if (out != null) {
			out.append(t);
		}
		if (keys != null) {
			keys.append(t);
		}
	}
	
	private static String simpleClassName(String fqcn) {
		int idx = fqcn.lastIndexOf('.');
		return idx >= 0 ? fqcn.substring(idx + 1) : fqcn;
	}
	
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2d;
		}
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 126;
				break;
			case 4:
				mask = 84;
				break;
			case 5:
				mask = 93;
				break;
			default:
				mask = 45;
				break;
			}
			chars[j] = (char)(chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	private static final String[] SYMBOLS;
	
	// decodes the symbol table from two packed, length-prefixed sections
	static {
		SYMBOLS = new String[24];
		int si = 0;
		String symbol_0 = "";
		int symbol_0_Length = "".length();
		int symbol_0_i = '\u0004';
		int symbolIndex = -1;
		outer: while (true) {
			int symbol_0_Key = 111;
			symbolIndex++;
			String symbol_0_Substring = symbol_0.substring(symbolIndex, Math.min(symbolIndex + symbol_0_i, symbol_0.length()));
			int symbol_0_Swi = -1;
			while (true) {
				String decoded = decode(symbol_0_Key, unmask(symbol_0_Substring));
				switch (symbol_0_Swi) {
				case 0:
					SYMBOLS[si++] = decoded;
					if ((symbolIndex += symbol_0_i) < symbol_0_Length) {
						symbol_0_i = symbol_0.charAt(symbolIndex);
						break;
					}
					break outer;
				default:
					SYMBOLS[si++] = decoded;
					if ((symbolIndex += symbol_0_i) < symbol_0_Length) {
						symbol_0_i = symbol_0.charAt(symbolIndex);
						continue outer;
					}
					symbol_0 = "";
					symbol_0_Length = "".length();
					symbol_0_i = '\u0007';
					symbolIndex = -1;
					break;
				}
				symbol_0_Key = 34;
				symbolIndex++;
				symbol_0_Substring = symbol_0.substring(symbolIndex, Math.min(symbolIndex + symbol_0_i, symbol_0.length()));
				symbol_0_Swi = 0;
			}
		}
	}
}
