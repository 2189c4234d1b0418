package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public final class DefaultScopeProvider implements ScopeResolver {
	
	private static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();
	
	private DefaultScopeProvider() {
	}
	
	public static DefaultScopeProvider getInstance() {
		return INSTANCE;
	}
	
	@Override
	public int getLevel() {
		return 3;
	}
	
	@Override
	public Scope fromElement(Element el) throws ParseException {
		return new MethodScope(el);
	}
	
	@Override
	public Scope fromPath(List<String> segments) throws LookupException {
		if (segments.size() != 3) {
			throw new InternalError(MESSAGES[4]);
		}
		int ord = -1;
		String ordText = segments.get(2).trim();
		if (!ordText.isEmpty() && !ordText.equals(MESSAGES[5])) {
			try {
				ord = Integer.parseInt(ordText) - 1;
				if (ord < -1) {
					ord = -1;
				}
			} catch (NumberFormatException e) {
				throw new LookupException(MESSAGES[3] + ordText + "");
			}
		}
		String selector = segments.get(1).trim();
		String[] pd;
		try {
			pd = MethodSignatures.parseMethod(selector);
		} catch (PathSyntaxException e) {
			throw new LookupException(ExceptionMessages.messageOf(e));
		}
		String cls = segments.get(0);
		String qualifier = MethodSignatures.checkTypeName(cls, false);
		if (qualifier != null) {
			throw new LookupException(MESSAGES[6] + cls + MESSAGES[0] + qualifier);
		}
		return new MethodScope(cls, pd[1], pd[0], ord);
	}
	
	@Override
	public List<String> getNames() {
		return MethodScope.getLabels();
	}
	
	@Override
	public boolean isValid(String model) {
		return PrefixLists.startsWithPrimary(model) || MethodSignatures.reservedWord(model) != null;
	}
	
	@Override
	public String normalize(String scopeId) {
		try {
			MethodSignatures.parseMethod(scopeId);
		} catch (PathSyntaxException e) {
			return ExceptionMessages.messageOf(e);
		}
		return null;
	}
	
	@Override
	public String resolveAlias(String selector) {
		String q = MethodSignatures.checkTypeName(selector, false);
		if (q != null) {
			if (MethodSignatures.checkTypeName(selector, true) != null) {
				return q;
			}
			return MESSAGES[1];
		}
		if (MethodSignatures.reservedWord(selector) != null) {
			return MESSAGES[2];
		}
		return null;
	}
	
	@Override
	public String unqualify(String reference) {
		return MethodSignatures.checkTypeName(reference, true);
	}
	
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int shiftedVal;
			switch (j % 7) {
				case 0:
					shiftedVal = 15;
					break;
				case 1:
					shiftedVal = 53;
					break;
				case 2:
					shiftedVal = 73;
					break;
				case 3:
					shiftedVal = 2;
					break;
				case 4:
					shiftedVal = 3;
					break;
				case 5:
					shiftedVal = 111;
					break;
				default:
					shiftedVal = 86;
					break;
			}
			chars[j] = (char)(chars[j] ^ (key ^ shiftedVal));
		}
		return new String(chars).intern();
	}
	
	private static final String[] MESSAGES;
	
	// decodes the message table from two packed, length-prefixed sections
	static {
		MESSAGES = new String[7];
		int messageIndex = 0;
		String oldMessage = "";
		int messageBytesLength = "".length();
		int random = '\u001c';
		int messagesIndex = -1;
		outer: while (true) {
			int key = 93;
			messagesIndex++;
			String message = oldMessage.substring(messagesIndex, Math.min(messagesIndex + random, oldMessage.length()));
			int messageBytesKey = -1;
			while (true) {
				String decoded = decode(key, unmask(message));
				switch (messageBytesKey) {
					case 0:
						MESSAGES[messageIndex++] = decoded;
						if ((messagesIndex += random) < messageBytesLength) {
							random = oldMessage.charAt(messagesIndex);
							break;
						}
						break outer;
					default:
						MESSAGES[messageIndex++] = decoded;
						if ((messagesIndex += random) < messageBytesLength) {
							random = oldMessage.charAt(messagesIndex);
							continue outer;
						}
						oldMessage = "";
						messageBytesLength = "".length();
						random = '\u000b';
						messagesIndex = -1;
						break;
				}
				key = 107;
				messagesIndex++;
				message = oldMessage.substring(messagesIndex, Math.min(messagesIndex + random, oldMessage.length()));
				messageBytesKey = 0;
			}
		}
	}
}
