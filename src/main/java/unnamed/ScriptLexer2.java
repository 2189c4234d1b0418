package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;

public class ScriptLexer2 implements LexerSource, LexerFacade {
	private static final CharClass[] charClassesLoose;
	private static final CharClass[] charClassesStrict;
	private static final int FLAG_ID_START = 1;
	private static final int FLAG_ID_PART = 2;
	private static final int FLAG_QUOTE_SINGLE = 4;
	private static final int FLAG_ESCAPE = 8;
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int[] flagTable = new int[0x10000];
	static {
		flagTable[8472] |= 1;
		flagTable[8494] |= 1;
		flagTable[12443] |= 1;
		flagTable[8348] |= 1;
		flagTable[183] |= 2;
		flagTable[903] |= 2;
		flagTable[6618] |= 2;
		for (int i = 4969; i <= 4977; i++)
			flagTable[i] |= 2;
	}

	private static boolean isIdStartChar(int ch) {
		return Character.isUnicodeIdentifierStart(ch) || ch == '_' || ch < 0xffff && (flagTable[ch] & 1) != 0;
	}

	private static boolean isIdPartChar(int ch) {
		return Character.isUnicodeIdentifierPart(ch) || ch < 0x10000 && (flagTable[ch] & 2) != 0;
	}

	private static final Keyword[] keywordsLoose;
	private static final Keyword[] keywordsRegex;
	private static final Keyword[] keywordsStrict;
	private static final int ESCAPE_LIMIT = 2;
	private static final int TOKEN_CAP = 8;
	private static final int CODE_POINT_MAX = 0xfffff;

	public ScriptLexer2() {
		this.wordBuffer = new char[8];
	}

	private CharClass[] charClasses;
	private Keyword[] keywordTable;
	private int lexState;
	private final char[] wordBuffer;
	private boolean speculative;
	private char[] source;
	private int sourceEnd;
	private Deque<Integer> indentStack;
	private int savedStart;
	private int savedEnd;
	private int pendingStart;
	private int pendingToken;
	private int pendingCount;
	private boolean atEof;
	private int bracketDepth;
	private int scanFlags;
	private int baseFlags;
	private String sourceName;
	private String result;
	private int readPos;
	private int currentChar;
	private int lookaheadChar;
	private int tokenStart;
	private boolean jsDialect;
	private boolean alternateDialect;
	private boolean singleLine;
	private boolean useAltText;

	private static final String[] stringTable;
	static {
		String[] decoded = new String[78];
		int count = 0;
		// first packed block: each chunk is preceded by its length
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decodeString(18, toXorChars(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		// second packed block, other key
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0002';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decodeString(108, toXorChars(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		stringTable = decoded;
		charClassesLoose = new CharClass[] {
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.O, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.O, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
		};

		charClassesStrict = new CharClass[] {
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.O, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.O, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.O, CharClass.Y, CharClass.O, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
			CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
		};

		keywordsLoose = new Keyword[] {
			null, new Keyword(stringTable[49], 269), new Keyword(stringTable[21], 268), null, new Keyword(stringTable[46], 284),
			null, null, null, null, null,
			new Keyword(stringTable[6], 275), null, null, null, null,
			new Keyword(stringTable[25], 291), null, null, null, null,
			null, null, new Keyword(stringTable[13], 293), null, null,
			new Keyword(stringTable[29], 263), new Keyword(stringTable[51], 286), null, null, null,
			null, null, null, null, new Keyword(stringTable[27], 264),
			new Keyword(stringTable[1], 288), null, null, null, null,
			new Keyword(stringTable[28], 292), new Keyword(stringTable[37], 294), null, null, null,
			null, new Keyword(stringTable[2], 281), null, new Keyword(stringTable[42], 287), null,
			null, null, new Keyword(stringTable[59], 276), null, new Keyword(stringTable[50], 260),
			null, null, null, new Keyword(stringTable[56], 270), new Keyword(stringTable[34], 277),
			null, null, new Keyword(stringTable[66], 278), null, new Keyword(stringTable[60], 259),
			new Keyword(stringTable[64], 289), null, new Keyword(stringTable[75], 279), null, null,
			new Keyword(stringTable[43], 258), null, null, null, null,
			new Keyword(stringTable[68], 266), null, new Keyword(stringTable[65], 285), null, null,
			null, new Keyword(stringTable[0], 267), null, new Keyword(stringTable[52], 265), null,
			new Keyword(stringTable[70], 273), null, null, null, new Keyword(stringTable[8], 274),
			null, null, null, null, new Keyword(stringTable[17], 271)
		};

		keywordsRegex = new Keyword[] {
			null, new Keyword(stringTable[31], 269), new Keyword(stringTable[54], 268), null, new Keyword(stringTable[33], 284),
			null, new Keyword(stringTable[47], 283), null, null, null,
			new Keyword(stringTable[71], 275), null, null, null, null,
			new Keyword(stringTable[7], 291), null, null, null, null,
			null, null, new Keyword(stringTable[72], 293), null, null,
			new Keyword(stringTable[14], 263), new Keyword(stringTable[30], 286), null, null, null,
			null, null, null, null, new Keyword(stringTable[40], 264),
			new Keyword(stringTable[24], 288), null, null, null, null,
			new Keyword(stringTable[62], 292), new Keyword(stringTable[9], 294), null, null, null,
			null, new Keyword(stringTable[73], 281), null, null, null,
			null, null, new Keyword(stringTable[55], 276), null, new Keyword(stringTable[57], 260),
			null, null, null, new Keyword(stringTable[74], 270), new Keyword(stringTable[38], 277),
			null, null, new Keyword(stringTable[35], 278), null, new Keyword(stringTable[41], 259),
			new Keyword(stringTable[69], 289), null, new Keyword(stringTable[76], 279), null, null,
			new Keyword(stringTable[39], 258), null, new Keyword(stringTable[5], 280), new Keyword(stringTable[58], 282), null,
			new Keyword(stringTable[19], 266), null, new Keyword(stringTable[36], 285), null, new Keyword(stringTable[3], 290),
			null, new Keyword(stringTable[10], 267), null, new Keyword(stringTable[32], 265), null,
			new Keyword(stringTable[53], 273), new Keyword(stringTable[22], 272), null, null, new Keyword(stringTable[11], 274),
			null, null, null, null, null
		};

		keywordsStrict = new Keyword[] {
			null, new Keyword(stringTable[31], 269), new Keyword(stringTable[54], 268), null, new Keyword(stringTable[33], 284),
			null, new Keyword(stringTable[15], 283), null, null, null,
			new Keyword(stringTable[71], 275), null, null, null, null,
			new Keyword(stringTable[7], 291), new Keyword(stringTable[4], 261), null, null, null,
			null, null, new Keyword(stringTable[72], 293), null, null,
			new Keyword(stringTable[14], 263), new Keyword(stringTable[30], 286), null, null, null,
			null, null, null, new Keyword(stringTable[63], 262), new Keyword(stringTable[40], 264),
			new Keyword(stringTable[24], 288), null, null, null, null,
			new Keyword(stringTable[62], 292), new Keyword(stringTable[9], 294), null, null, null,
			null, new Keyword(stringTable[73], 281), null, null, null,
			null, null, new Keyword(stringTable[55], 276), null, new Keyword(stringTable[57], 260),
			null, null, null, new Keyword(stringTable[74], 270), new Keyword(stringTable[38], 277),
			null, null, new Keyword(stringTable[35], 278), null, new Keyword(stringTable[41], 259),
			new Keyword(stringTable[69], 289), null, new Keyword(stringTable[76], 279), null, null,
			new Keyword(stringTable[39], 258), null, new Keyword(stringTable[77], 280), new Keyword(stringTable[23], 282), null,
			new Keyword(stringTable[19], 266), null, new Keyword(stringTable[36], 285), null, new Keyword(stringTable[20], 290),
			null, new Keyword(stringTable[10], 267), null, new Keyword(stringTable[32], 265), null,
			new Keyword(stringTable[53], 273), new Keyword(stringTable[61], 272), null, null, new Keyword(stringTable[11], 274),
			null, null, null, null, null
		};
	}

	@Override 
	public ScanMark classifyRange(LexOptions options,
			char[] source,
			char[] flags,
			int begin,
			int end,
			ScanMark startMark,
			ScanMark endMark,
			ChangeListener3 callback) {
		speculative = true;
		jsDialect = options == null || options.isEnabled(63);
		alternateDialect = options == null || options.isEnabled(62);
		if (jsDialect) {
			keywordTable = keywordsStrict;
			charClasses = charClassesLoose;
		}
		else if (alternateDialect) {
			keywordTable = keywordsRegex;
			charClasses = charClassesLoose;
		}
		else {
			keywordTable = keywordsLoose;
			charClasses = charClassesStrict;
		}
		scanFlags = startMark.getFlags();
		baseFlags = endMark.getFlags();
		int firstFlags = scanFlags;
		this.source = source;
		this.sourceEnd = end;
		indentStack = null;
		pendingCount = 0;
		atEof = false;
		bracketDepth = 0;
		readPos = begin;
		while (readPos < sourceEnd && (flags[readPos] & 0x200) != 0)
			readPos++;
		advance();
		int prefetch = -1;
		int position = tokenStart;
		Slot2 slot = new Slot2();
		int token;
		while ((token = nextToken(slot)) != 0) {
			for (; position < slot.start; position++) {
				char mark = flags[position];
				if ((mark & 0x200) == 0 && (mark & 0x100) == 0) {
					flags[position] &= 0xff00;
					if (prefetch < 0 && (flags[position] & 0x3f) != (mark & 0x3f))
						prefetch = position;
				}
			}
			int t = 0;
			switch (token) {
				case 40:
				case 41:
					t = 14;
					break;
				case 91:
				case 93:
					t = 15;
					break;
				case 123:
				case 125:
					t = 13;
					break;
				case 306:
					t = 6;
					break;
				case 307:
					t = 4;
					break;
				case 308:
					t = 1;
					break;
				case 325:
					t = 2;
					break;
				case 326:
					t = 3;
					break;
				case 327:
					t = 5;
					break;
				default:
					break;
			}
			int l = slot.start;
			for (; l <= slot.end; l++) {
				char mark = flags[l];
				if ((mark & 0x200) == 0 && (mark & 0x100) == 0) {
					flags[l] &= 0xff00;
					flags[l] |= t;
					if (prefetch < 0 && (flags[l] & 0x3f) != (mark & 0x3f))
						prefetch = l;
				}
			}
			position = l;
			if ((scanFlags) == 0)
				flags[slot.end] |= 0x80;
			if (firstFlags == 0)
				flags[slot.start] |= 0x40;
			firstFlags = 0;
		}
		for (; position < end; position++) {
			char mark = flags[position];
			if ((mark & 0x200) == 0 && (mark & 0x100) == 0) {
				flags[position] &= 0xff00;
				if (prefetch < 0 && (flags[position] & 0x3f) != (mark & 0x3f))
					prefetch = position;
			}
		}
		this.source = null;
		if (callback != null)
			callback.onChange(prefetch);
		return ScanMark.of(scanFlags);
	}

	public String takeResult() {
		source = null;
		indentStack = null;
		String value = result;
		result = null;
		return value;
	}

	@Override 
	public int getState() {
		return lexState;
	}

	@Override 
	public String getResult() {
		return result;
	}

	public int offsetOf(int i) {
		return DiagnosticFormatter.locate(i, source, sourceEnd);
	}

	@Override 
	public void resetWithOptions(LexOptions options,
			char[] source,
			int end,
			String name,
			LexMode mode) {
		result = null;
		lexState = 0;
		sourceName = name;
		speculative = false;
		sourceEnd = end;
		readPos = 0;
		jsDialect = options == null || options.isEnabled(63);
		alternateDialect = options == null || options.isEnabled(62);
		if (jsDialect) {
			keywordTable = keywordsStrict;
			charClasses = charClassesLoose;
		}
		else if (alternateDialect) {
			keywordTable = keywordsRegex;
			charClasses = charClassesLoose;
		}
		else {
			keywordTable = keywordsLoose;
			charClasses = charClassesStrict;
		}
		this.source = source;
		singleLine = false;
		indentStack = new ArrayDeque<>();
		indentStack.push(0);
		pendingCount = 0;
		atEof = false;
		bracketDepth = 0;
		advance();
	}

	@Override 
	public int nextToken(Slot2 slot) {
		if (pendingCount > 0) {
			pendingCount--;
			if (pendingCount > 0) {
				slot.start = pendingStart;
				slot.end = pendingStart - 2;
				return 0x137;
			}
			slot.start = savedStart;
			slot.end = savedEnd;
			return pendingToken;
		}
		if (atEof) {
			slot.start = tokenStart;
			slot.end = tokenStart;
			return 0;
		}
		int token = -1;
		int start = 0;
		int lineStart = tokenStart;
		boolean atLineStart = tokenStart == 0 || source[tokenStart - 1] == '\n';
		int indent = 0;
		while (token == -1) {
			start = tokenStart;
			advance();
			if (!speculative || scanFlags == 0 || currentChar == CODE_POINT_MAX) {
				boolean handled = false;
				boolean bytesString = false;
				prefix: {
					if (isIdStartChar(currentChar)) {
						handled = true;
						token = 0x132;
						int h = 0;
						wordBuffer[h++] = (char)currentChar;
						while (lookaheadChar != CODE_POINT_MAX && isIdPartChar(lookaheadChar)) {
							if (h < wordBuffer.length) {
								wordBuffer[h] = (char)lookaheadChar;
							}
							h++;
							advance();
						}
						// string prefixes such as r"..." or b"..."
						if (h == 1 && (lookaheadChar == '\'' || lookaheadChar == '\"')) {
							if (wordBuffer[0] == 'r' || wordBuffer[0] == 'R' || wordBuffer[0] == 'f' || wordBuffer[0] == 'F' || wordBuffer[0] == 'u' || wordBuffer[0] == 'U') {
								advance();
								handled = false;
								break prefix;
							}
							if (wordBuffer[0] == 'b' || wordBuffer[0] == 'B') {
								advance();
								handled = false;
								if (!alternateDialect && !jsDialect)
									break prefix;
								bytesString = true;
								break prefix;
							}
						}
						if (h == 2 && (lookaheadChar == '\'' || lookaheadChar == '\"')) {
							String value = new String(wordBuffer, 0, 2);
							if (value.equalsIgnoreCase(stringTable[16]) || value.equalsIgnoreCase(stringTable[45])) {
								advance();
								handled = false;
								break prefix;
							}
							if (value.equalsIgnoreCase(stringTable[44]) || value.equalsIgnoreCase(stringTable[67])) {
								advance();
								handled = false;
								if (!alternateDialect && !jsDialect)
									break prefix;
								bytesString = true;
								break prefix;
							}
						}
						if (h >= 2 && h <= TOKEN_CAP) {
							int hash = (wordBuffer[0] + wordBuffer[h - 1] + h * 21) % keywordTable.length;
							if (keywordTable[hash] != null) {
								if (keywordTable[hash].matches(wordBuffer, h)) {
									token = keywordTable[hash].getToken();
								}
							}
							if (speculative && token != 0x132) {
								token = 0x145;
							}
						}
					}
					else if (CharClasses.isDigit(currentChar) || (currentChar == '.' && CharClasses.isDigit(lookaheadChar))) {
						handled = true;
						token = 0x133;
						if (currentChar == '0' && (lookaheadChar == 0xfffff || lookaheadChar == 111 || lookaheadChar == 79 || lookaheadChar == 120 || lookaheadChar == 88 || lookaheadChar == 98 || lookaheadChar == 66)) {
							if (lookaheadChar == 120 || lookaheadChar == 88) {
								advance();
								while (CharClasses.isHexDigit(lookaheadChar)) {
									advance();
								}
							}
							else if (lookaheadChar == 111 || lookaheadChar == 79) {
								advance();
								while (CharClasses.hasClass(lookaheadChar, 32)) {
									advance();
								}
							}
							else if (lookaheadChar == 98 || lookaheadChar == 66) {
								advance();
								while (lookaheadChar == '0' || lookaheadChar == '1') {
									advance();
								}
							}
							if (!alternateDialect && !jsDialect) {
								if (lookaheadChar == 108 || lookaheadChar == 76) {
									advance();
								}
							}
						}
						else {
							while (CharClasses.isDigit(lookaheadChar)) {
								advance();
							}
							boolean fraction = false;
							if (lookaheadChar == '.') {
								fraction = true;
								advance();
								while (CharClasses.isDigit(lookaheadChar)) {
									advance();
								}
							}
							if (lookaheadChar == 101 || lookaheadChar == 69) {
								advance();
								if (lookaheadChar == '+' || lookaheadChar == '-') {
									advance();
								}
								while (CharClasses.isDigit(lookaheadChar)) {
									advance();
								}
								if (lookaheadChar == 106 || lookaheadChar == 74) {
									advance();
								}
							}
							else if (lookaheadChar == 106 || lookaheadChar == 74) {
								advance();
							}
							else if (!alternateDialect && !jsDialect && !fraction && (lookaheadChar == 108 || lookaheadChar == 76)) {
								advance();
							}
						}
					}
				}
				if (!handled) {
					switch (currentChar) {
						case '\t':
							if (atLineStart) {
								indent += 3 - indent % 3;
							}
							break;
						case '\n':
							if (atLineStart) {
								indent = 0;
							}
							else if (bracketDepth > 0) {
								indent = 0;
							}
							else {
								token = 0x135;
							}
							break;
						case ' ':
							if (atLineStart) {
								indent++;
							}
							break;
						case 33:
							if (lookaheadChar == '=') {
								advance();
								token = speculative ? 0x147 : 0x130;
							}
							else {
								token = 0x144;
							}
							break;
						case 34:
						case 39: {
							int quote = currentChar;
							boolean triple = false;
							token = 0x134;
							if (lookaheadChar == quote) {
								advance();
								if (lookaheadChar != quote) {
									break;
								}
								advance();
								triple = true;
							}
							while (true) {
								body: {
									if (lookaheadChar != quote && (triple || lookaheadChar != '\n' && lookaheadChar != 13) && lookaheadChar != CODE_POINT_MAX) {
										if (lookaheadChar == '\\') {
											advance();
											if (lookaheadChar == CODE_POINT_MAX) {
												break body;
											}
											if (lookaheadChar == 13) {
												advance();
												if (lookaheadChar != '\n') {
													continue;
												}
											}
										}
										if (!bytesString || lookaheadChar <= 127) {
											advance();
											continue;
										}
										if (!speculative) {
											replaceRangeFlagged(stringTable[48], tokenStart, tokenStart, true);
											token = 0x144;
										}
									}
								}
								if (!triple || lookaheadChar != quote) {
									break;
								}
								advance();
								if (lookaheadChar != quote) {
									continue;
								}
								advance();
								if (lookaheadChar == quote) {
									break;
								}
							}
							if (lookaheadChar == quote) {
								advance();
								break;
							}
							if (!speculative) {
								replaceRange(stringTable[12], tokenStart, tokenStart);
								token = 0x144;
								break;
							}
							// remember the open string so the next line continues it
							final int value = (scanFlags);
							scanFlags = -2147483647 + (quote == 39 ? FLAG_QUOTE_SINGLE : 0) + (bytesString ? MODE_TWO : 0) + (triple ? 0 : FLAG_ESCAPE);
							if (((baseFlags | value) & 0x40000000) != 0)
								scanFlags |= 0x40000000;
							break;
						}
						case '#':
							if (speculative) {
								token = 0x146;
							}
							for (;;) {
								if (lookaheadChar != CODE_POINT_MAX && lookaheadChar != '\n' && lookaheadChar != 13) {
									advance();
								}
								else {
									break;
								}
							}
							break;
						case '+':
						case '-':
						case '&':
						case '|':
						case '^':
						case '%':
						case '=':
							token = currentChar;
							if (lookaheadChar == '=') {
								if (speculative) {
									token = 0x147;
								}
								else
									switch (currentChar) {
										case '+':
											token = 0x138;
											break;
										case '-':
											token = 0x139;
											break;
										case '&':
											token = 0x13d;
											break;
										case '|':
											token = 0x13e;
											break;
										case '^':
											token = 0x13f;
											break;
										case '%':
											token = 0x13c;
											break;
										case '=':
											token = 0x12c;
											break;
									}
								advance();
							}
							else if ((alternateDialect || jsDialect) && token == '-' && lookaheadChar == '>') {
								token = speculative ? 0x147 : 0x131;
								advance();
							}
							else {
								token = speculative ? 0x147 : token;
							}
							break;
						case '<':
						case '>':
						case '*':
						case '/':
							token = currentChar;
							if (lookaheadChar == token) {
								advance();
								if (lookaheadChar == '=') {
									if (speculative) {
										token = 0x147;
									}
									else
										switch (currentChar) {
											case '<':
												token = 0x140;
												break;
											case '>':
												token = 0x141;
												break;
											case '/':
												token = 0x143;
												break;
											case '*':
												token = 0x142;
												break;
										}
									advance();
								}
								else {
									token = speculative ? 0x147 : (currentChar == '/' ? 0x129 : (currentChar == '*' ? 0x12a : (currentChar == '>' ? 0x128 : (currentChar == '<' ? 0x127 : token))));
								}
							}
							else if (lookaheadChar == '=') {
								if (speculative) {
									token = 0x147;
								}
								else
									switch (currentChar) {
										case '/':
											token = 0x13b;
											break;
										case '*':
											token = 0x13a;
											break;
										case '>':
											token = 0x12d;
											break;
										case '<':
											token = 0x12e;
											break;
									}
								advance();
							}
							else if (!alternateDialect && !jsDialect && currentChar == '<' && lookaheadChar == '>') {
								advance();
								token = speculative ? 0x147 : 0x12f;
							}
							else {
								token = speculative ? 0x147 : token;
							}
							break;
						case '.':
							if (alternateDialect || jsDialect) {
								if (lookaheadChar == '.') {
									advance();
									if (lookaheadChar == '.') {
										advance();
										token = 0x12b;
									}
									else {
										token = speculative ? 0x147 : '.';
									}
								}
								else {
									token = speculative ? 0x147 : '.';
								}
							}
							else {
								token = speculative ? 0x147 : '.';
							}
							break;
						case '\\':
							if (lookaheadChar == 13) {
								advance();
							}
							if (lookaheadChar == '\n') {
								advance();
							}
							else {
								replaceRange(stringTable[18], tokenStart, tokenStart);
								token = 0x144;
							}
							break;
						case CODE_POINT_MAX:
							if (speculative) {
								return 0;
							}
							atEof = true;
							slot.start = lineStart;
							slot.end = lineStart - 1;
							pendingStart = lineStart;
							// close every open indentation level at the end of input
							if (indentStack != null) {
								pendingCount = indentStack.size() - 1;
								if (pendingCount > 0) {
									savedStart = lineStart;
									savedEnd = lineStart - 2;
									pendingToken = 0x137;
								}
							}
							if (atLineStart) {
								if (pendingCount == 0) {
									return 0;
								}
								pendingCount--;
								return 0x137;
							}
							return 0x135;
						default:
							if ((currentChar & 0xff) == currentChar && charClasses[currentChar] != CharClass.N) {
								token = currentChar;
								if (token == '(' || token == '{' || token == '[')
									bracketDepth++;
								else if (token == ')' || token == '}' || token == ']')
									bracketDepth--;
							}
							if (speculative && (currentChar & 0xff) == currentChar && charClasses[currentChar] == CharClass.O) {
								token = 0x147;
							}
							break;
					}
				}
				continue;
			}
			// continue a string left open on an earlier line
			token = 0x134;
			boolean bytes = (scanFlags & MODE_TWO) != 0;
			int delim = (scanFlags & FLAG_QUOTE_SINGLE) != 0 ? '\'' : '\"';
			boolean lineBound = (scanFlags & FLAG_ESCAPE) != 0;
			while (currentChar != CODE_POINT_MAX) {
				if (currentChar == '\\') {
					advance();
				}
				else {
					if (lineBound && currentChar == delim) {
						scanFlags = 0;
						break;
					}
					if (currentChar == delim && lookaheadChar == delim) {
						advance();
						if (lookaheadChar == delim) {
							advance();
							scanFlags = 0;
							break;
						}
					}
					else if (bytes && lookaheadChar > 0x7f) {
						scanFlags = 0;
						break;
					}
				}
				advance();
			}
			break;
		}
		// emit indent/dedent tokens at the start of a line
		if (!speculative && indentStack != null && !indentStack.isEmpty()) {
			if (atLineStart && token != 0x135 && token != 0) {
				int top = indentStack.peek();
				if (indent > top) {
					indentStack.push(indent);
					slot.start = lineStart;
					slot.end = start - 1;
					savedStart = start;
					savedEnd = tokenStart - 1;
					pendingCount = 1;
					pendingToken = token;
					return 0x136;
				}
				else if (indent < top) {
					int sz = 0;
					while (!indentStack.isEmpty()) {
						top = indentStack.peek();
						if (indent < top) {
							indentStack.pop();
							sz++;
						}
						else {
							break;
						}
					}
					slot.start = lineStart;
					slot.end = lineStart - 2;
					pendingStart = lineStart;
					if (!indentStack.isEmpty()) {
						top = indentStack.peek();
						if (indent == top) {
							savedStart = start;
							savedEnd = tokenStart - 1;
							pendingCount = sz;
							pendingToken = token;
							return 0x137;
						}
					}
					replaceRangeFlagged(stringTable[26], start, tokenStart - 1, true);
					return 0x144;
				}
			}
		}
		slot.start = start;
		slot.end = tokenStart - 1;
		if (!speculative && token == 0x135) {
			slot.end--;
		}
		return token;
	}
	
	@Override public long nextPackedToken(Slot2 slot) {
		int tk = nextToken(slot);
		long value = (long)tk << 48;
		if (tk == 0x132) {
			value |= 0x80000000_00000000L;
		}
		else if (tk == 0x134) {
			value |= 0x40000000_00000000L;
		}
		else if (tk == 0x146) {
			value |= 0xc0000000_00000000L;
		}
		return value | SourceSlice.pack(source, slot.start, slot.end - slot.start + 1);
	}

	@Override public void resetFromObject(Object s,
			char[] source,
			int end,
			String name) {
		LexOptions options = (LexOptions)s;
		resetWithOptions(options, source, end, name, LexMode.CSD);
	}

	public void setUseAltText(boolean value) {
		useAltText = value;
	}

	@Override public void replaceRange(String message, int start, int end) {
		replaceRangeFlagged(message, start, end, true);
	}

	@Override public void replaceRangeFlagged(String message,
			int start,
			int end,
			boolean atOrBefore) {
		EnumSet<ReplaceFlag> flags = EnumSet.noneOf(ReplaceFlag.class);
		if (singleLine) {
			flags.add(ReplaceFlag.SINGLE_LINE);
		}
		if (atOrBefore) {
			flags.add(ReplaceFlag.AT_OR_BEFORE);
		}
		result = DiagnosticFormatter.format(sourceName, message, source, sourceEnd, start, end - start + 1, flags);
		lexState = 2;
	}

	public void replaceRangeAlt(String primary,
			String alternate,
			int start,
			int end,
			boolean atOrBefore) {
		EnumSet<ReplaceFlag> flags = EnumSet.noneOf(ReplaceFlag.class);
		if (singleLine) {
			flags.add(ReplaceFlag.SINGLE_LINE);
		}
		if (atOrBefore) {
			flags.add(ReplaceFlag.AT_OR_BEFORE);
		}
		String message = useAltText ? alternate : primary;
		result = DiagnosticFormatter.format(sourceName, message, source, sourceEnd, start, end - start + 1, flags);
		lexState = 2;
	}

	@Override public void replaceSpan(String message, Slot2 span) {
		replaceSpanFlagged(message, span, true, false);
	}

	public void replaceSpanFlagged(String message,
			Slot2 span,
			boolean forward,
			boolean ignoreExisting) {
		if (result == null || ignoreExisting) {
			if (span != null) {
				EnumSet<ReplaceFlag> flags = EnumSet.noneOf(ReplaceFlag.class);
				if (singleLine) {
					flags.add(ReplaceFlag.SINGLE_LINE);
				}
				if (forward) {
					flags.add(ReplaceFlag.AT_OR_BEFORE);
				}
				result = DiagnosticFormatter.format(sourceName, message, source, sourceEnd, span.start, span.end - span.start + 1, flags);
			}
			else {
				result = message;
			}
			lexState = 2;
		}
		else if (message == null && span == null) {
			result = null;
		}
	}

	public void setSingleLine(boolean value) {
		singleLine = value;
	}

	private void advance() {
		currentChar = lookaheadChar;
		tokenStart = readPos;
		if (readPos >= sourceEnd) {
			lookaheadChar = CODE_POINT_MAX;
		}
		else {
			lookaheadChar = source[readPos++];
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}

	private static String decodeString(int key,
			char[] chars) {
		int k;
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
				case 0:
					k = 62;
					break;
				case 1:
					k = 70;
					break;
				case 2:
					k = 21;
					break;
				case 3:
					k = 32;
					break;
				case 4:
					k = 51;
					break;
				case 5:
					k = 38;
					break;
				default:
					k = 51;
					break;
			}
			chars[i] ^= key ^ k;
		}
		return new String(chars).intern();
	}
}
