package unnamed;

import static unnamed.CharClass.N;
import static unnamed.CharClass.O;
import static unnamed.CharClass.Y;
import static unnamed.LexMode.COMP;
import static unnamed.LexMode.CPG;
import static unnamed.LexMode.CSD;
import static unnamed.LexMode.EVAL;
import static unnamed.LexMode.INFO;
import static unnamed.LexMode.INFO2;
import static unnamed.LexMode.INFO3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class JavaTokenizer implements LexerSource, LexerFacade {
    private char[] source;
    private int sourceLength;
    private int charOffset;
    private int prevCharOffset;
    private int readOffset;
    private int currentChar;
    private int lookaheadChar;
    private int lineNumber;
    private boolean inBlockComment;
    private boolean pendingTemplate;
    private boolean pendingInterpolation;
    private char[] tokenBuffer = new char[100];
    private int tokenLength;
    private boolean primary;
    private boolean allowKeywordM;
    private boolean allowKeywordN;
    private boolean allowMethodRefs;
    private boolean useAlternateSource;
    private boolean singleLine;
    private String errorMessage;
    private int status;
    private int backslashRun;
    private String sourceName;
    private LexMode scanMode;
    private LexOptions features;
    private int braceDepth;

    private static final int FLAG_COMMENT = 1;
    private static final int FLAG_TEMPLATE = 2;
    private static final int FLAG_INTERPOLATION = 4;
    private static final CharClass[] charKinds;
    private static final Keyword[] keywordTable;
    private static final Keyword optionalKeywordM;
    private static final Keyword optionalKeywordN;
    private static final int MIN_KEYWORD_LENGTH = 2;
    private static final int MAX_KEYWORD_LENGTH = 12;
    private static final int END_OF_INPUT = -1;
    private static final boolean[] validEscapes;
    private static final boolean[] validEscapesWithNewlines;
    private static List<Keyword> keywordList;
    private final static boolean[] tokenHasValue;
    private static final String[] messages;

    static {
        // Decodes the string table holding keyword texts and error messages.
        String[] decoded = new String[70];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        decodeLoop:
        while (true) {
            int key = 126;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int pass = -1;
            while (true) {
                String value = JavaTokenizer.decodeString(key, JavaTokenizer.toCharBuffer(chunk));
                switch (pass) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    messages = decoded;
                    break decodeLoop;
                default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        continue decodeLoop;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = ' ';
                    pos = -1;
                    break;
                }
                key = 56;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                pass = 0;
            }
        }
        charKinds = new CharClass[]{
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, Y, N, N, N, Y, Y, N, N, Y, N, N, N,
                N, N, N, N, N, N, N, N, N, N, O, Y, N, N, N, O,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, Y, N, Y, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, Y, N, Y, O, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N,
                N, N, N, N, N, N, N, N, N, N, N, N, N, N, N, N};
        keywordTable = new Keyword[128];
        keywordTable[0] = new Keyword(JavaTokenizer.messages[0], 287);
        keywordTable[1] = new Keyword(JavaTokenizer.messages[17], 310);
        keywordTable[2] = new Keyword(JavaTokenizer.messages[24], 271);
        keywordTable[3] = null;
        keywordTable[4] = new Keyword(JavaTokenizer.messages[51], 284);
        keywordTable[5] = null;
        keywordTable[6] = null;
        keywordTable[7] = new Keyword(JavaTokenizer.messages[50], 272);
        keywordTable[8] = null;
        keywordTable[9] = new Keyword(JavaTokenizer.messages[18], 290);
        keywordTable[10] = null;
        keywordTable[11] = null;
        keywordTable[12] = new Keyword(JavaTokenizer.messages[62], 293);
        keywordTable[13] = null;
        keywordTable[14] = new Keyword(JavaTokenizer.messages[44], 292);
        keywordTable[15] = null;
        keywordTable[16] = null;
        keywordTable[17] = null;
        keywordTable[18] = null;
        keywordTable[19] = new Keyword(JavaTokenizer.messages[60], 303);
        keywordTable[20] = null;
        keywordTable[21] = new Keyword(JavaTokenizer.messages[43], 282);
        keywordTable[22] = null;
        keywordTable[23] = new Keyword(JavaTokenizer.messages[10], 291);
        keywordTable[24] = null;
        keywordTable[25] = null;
        keywordTable[26] = null;
        keywordTable[27] = null;
        keywordTable[28] = null;
        keywordTable[29] = new Keyword(JavaTokenizer.messages[47], 263);
        keywordTable[30] = null;
        keywordTable[31] = null;
        keywordTable[32] = null;
        keywordTable[33] = new Keyword(JavaTokenizer.messages[34], 275);
        keywordTable[34] = new Keyword(JavaTokenizer.messages[13], 305);
        keywordTable[35] = null;
        keywordTable[36] = new Keyword(JavaTokenizer.messages[14], 264);
        keywordTable[37] = new Keyword(JavaTokenizer.messages[53], 299);
        keywordTable[38] = null;
        keywordTable[39] = null;
        keywordTable[40] = null;
        keywordTable[41] = null;
        keywordTable[42] = null;
        keywordTable[43] = new Keyword(JavaTokenizer.messages[12], 278);
        keywordTable[44] = new Keyword(JavaTokenizer.messages[48], 307);
        keywordTable[45] = new Keyword(JavaTokenizer.messages[26], 277);
        keywordTable[46] = new Keyword(JavaTokenizer.messages[41], 285);
        keywordTable[47] = new Keyword(JavaTokenizer.messages[40], 276);
        keywordTable[48] = new Keyword(JavaTokenizer.messages[1], 294);
        keywordTable[49] = new Keyword(JavaTokenizer.messages[65], 281);
        keywordTable[50] = null;
        keywordTable[51] = null;
        keywordTable[52] = null;
        keywordTable[53] = new Keyword(JavaTokenizer.messages[23], 283);
        keywordTable[54] = null;
        keywordTable[55] = null;
        keywordTable[56] = null;
        keywordTable[57] = new Keyword(JavaTokenizer.messages[30], 265);
        keywordTable[58] = null;
        keywordTable[59] = null;
        keywordTable[60] = null;
        keywordTable[61] = null;
        keywordTable[62] = new Keyword(JavaTokenizer.messages[32], 306);
        keywordTable[63] = null;
        keywordTable[64] = null;
        keywordTable[65] = null;
        keywordTable[66] = new Keyword(JavaTokenizer.messages[20], 313);
        keywordTable[67] = null;
        keywordTable[68] = null;
        keywordTable[69] = new Keyword(JavaTokenizer.messages[7], 289);
        keywordTable[70] = null;
        keywordTable[71] = null;
        keywordTable[72] = new Keyword(JavaTokenizer.messages[42], 300);
        keywordTable[73] = new Keyword(JavaTokenizer.messages[49], 261);
        keywordTable[74] = null;
        keywordTable[75] = new Keyword(JavaTokenizer.messages[54], 260);
        keywordTable[76] = new Keyword(JavaTokenizer.messages[33], 274);
        keywordTable[77] = null;
        keywordTable[78] = null;
        keywordTable[79] = new Keyword(JavaTokenizer.messages[6], 301);
        keywordTable[80] = new Keyword(JavaTokenizer.messages[19], 266);
        keywordTable[81] = new Keyword(JavaTokenizer.messages[69], 279);
        keywordTable[82] = null;
        keywordTable[83] = null;
        keywordTable[84] = null;
        keywordTable[85] = null;
        keywordTable[86] = new Keyword(JavaTokenizer.messages[4], 302);
        keywordTable[87] = null;
        keywordTable[88] = null;
        keywordTable[89] = null;
        keywordTable[90] = null;
        keywordTable[91] = null;
        keywordTable[92] = new Keyword(JavaTokenizer.messages[35], 267);
        keywordTable[93] = new Keyword(JavaTokenizer.messages[56], 280);
        keywordTable[94] = new Keyword(JavaTokenizer.messages[36], 262);
        keywordTable[95] = null;
        keywordTable[96] = null;
        keywordTable[97] = new Keyword(JavaTokenizer.messages[5], 269);
        keywordTable[98] = null;
        keywordTable[99] = null;
        keywordTable[100] = new Keyword(JavaTokenizer.messages[58], 297);
        keywordTable[101] = null;
        keywordTable[102] = new Keyword(JavaTokenizer.messages[21], 270);
        keywordTable[103] = new Keyword(JavaTokenizer.messages[45], 295);
        keywordTable[104] = null;
        keywordTable[105] = new Keyword(JavaTokenizer.messages[64], 304);
        keywordTable[106] = null;
        keywordTable[107] = null;
        keywordTable[108] = new Keyword(JavaTokenizer.messages[59], 286);
        keywordTable[109] = null;
        keywordTable[110] = null;
        keywordTable[111] = null;
        keywordTable[112] = new Keyword(JavaTokenizer.messages[9], 310);
        keywordTable[113] = new Keyword(JavaTokenizer.messages[16], 268);
        keywordTable[114] = null;
        keywordTable[115] = new Keyword(JavaTokenizer.messages[2], 298);
        keywordTable[116] = null;
        keywordTable[117] = new Keyword(JavaTokenizer.messages[31], 296);
        keywordTable[118] = null;
        keywordTable[119] = null;
        keywordTable[120] = null;
        keywordTable[121] = null;
        keywordTable[122] = null;
        keywordTable[123] = new Keyword(JavaTokenizer.messages[63], 288);
        keywordTable[124] = null;
        keywordTable[125] = null;
        keywordTable[126] = null;
        keywordTable[127] = new Keyword(JavaTokenizer.messages[57], 258);
        tokenHasValue = new boolean[345];
        tokenHasValue[308] = true;
        tokenHasValue[312] = true;
        tokenHasValue[343] = true;
        tokenHasValue[309] = true;
        tokenHasValue[311] = true;
        optionalKeywordM = new Keyword(JavaTokenizer.messages[37], 259);
        optionalKeywordN = new Keyword(JavaTokenizer.messages[39], 273);
        validEscapes = new boolean[256];
        validEscapesWithNewlines = new boolean[256];
        validEscapes[98] = true;
        validEscapes[116] = true;
        validEscapes[110] = true;
        validEscapes[102] = true;
        validEscapes[114] = true;
        validEscapes[34] = true;
        validEscapes[39] = true;
        validEscapes[92] = true;
        validEscapes[115] = true;
        validEscapes[48] = true;
        validEscapes[49] = true;
        validEscapes[50] = true;
        validEscapes[51] = true;
        validEscapes[52] = true;
        validEscapes[53] = true;
        validEscapes[54] = true;
        validEscapes[55] = true;
        System.arraycopy(validEscapes, 0, validEscapesWithNewlines, 0, validEscapes.length);
        validEscapesWithNewlines[10] = true;
        validEscapesWithNewlines[13] = true;
    }

    public static String unescapeRange(char[] chars, int offset, int length) {
        final char[] buffer = new char[length - offset + 1];
        int i = offset;
        int j = 0;
        int k = 0;

        while(i <= length) {
            if (chars[i] != '\\') {
                k = 0;
                buffer[j++] = chars[i];
                ++i;
            } else {
                ++k;
                if ((k & 1) != 0 && i + 1 <= length && chars[i + 1] == 'u') {
                    k = 0;
                    ++i;

                    while(chars[i] == 'u' && i <= length) {
                        ++i;
                    }

                    char c = 0;

                    for(int num = 0; num < 4 && i <= length; ++num) {
                        final byte d = StringUtil2.hexValue(chars[i++]);
                        if (d < 0) {
                            break;
                        }

                        c = (char)(c << 4);
                        c = (char)(c + d);
                    }

                    --i;
                    buffer[j++] = c;
                    ++i;
                } else {
                    buffer[j++] = '\\';
                    ++i;
                }
            }
        }

        return new String(buffer, 0, j);
    }

    public static String scanQualifiedName(char[] chars, int n) {
        final JavaTokenizer obj = new JavaTokenizer();
        obj.resetWithOptions((LexOptions)null, chars, n, "", CSD);
        final Slot2 slot = new Slot2();

        int token;
        do {
            token = obj.nextToken(slot);
        } while(token != 0 && token != 289 && token != 341);

        if (token != 289) {
            obj.takeErrorMessage();
            return null;
        } else {
            final StringBuilder buffer = new StringBuilder();

            while((token = obj.nextToken(slot)) == 308) {
                buffer.append(new String(chars, slot.start, slot.end - slot.start + 1));
                token = obj.nextToken(slot);
                if (token != 46) {
                    break;
                }

                buffer.append('.');
            }

            obj.takeErrorMessage();
            return token == 341 ? null : buffer.toString();
        }
    }

    @Override
    public ScanMark classifyRange(LexOptions flags, char[] src, char[] tokenLengths, int start, int end, ScanMark marks, ScanMark oldMarks, ChangeListener3 listener) {
        this.scanMode = CSD;
        this.primary = true;
        this.features = flags;
        this.allowKeywordM = flags.isEnabled(55);
        this.allowKeywordN = flags.isEnabled(56);
        this.allowMethodRefs = flags.isEnabled(57);
        ArrayDeque interpolationStack = marks instanceof NestedScanState ? new ArrayDeque(((NestedScanState)marks).stack) : new ArrayDeque();
        this.inBlockComment = (marks.getFlags() & 1) != 0;
        this.pendingTemplate = (marks.getFlags() & 2) != 0;
        this.pendingInterpolation = (marks.getFlags() & 4) != 0;
        boolean startsInComment = this.inBlockComment;
        boolean startsInTemplate = this.pendingTemplate;
        this.source = src;
        this.sourceLength = end;
        this.braceDepth = 0;
        this.backslashRun = 0;
        this.readOffset = start;

        while(this.readOffset < this.sourceLength && (tokenLengths[this.readOffset] & 512) != 0) {
            ++this.readOffset;
        }

        this.advance();
        int newPos = -1;
        int lastPos = this.charOffset;
        Slot2 slot2 = new Slot2();

        int token;
        while((token = this.scanToken(slot2, interpolationStack)) != 0) {
            int i;
            for(i = lastPos; i < slot2.start; ++i) {
                char mask = tokenLengths[i];
                if ((mask & 512) == 0 && (mask & 256) == 0) {
                    tokenLengths[i] &= 65280;
                    if (newPos < 0 && (tokenLengths[i] & 63) != (mask & 63)) {
                        newPos = i;
                    }
                }
            }

            int style;
            switch(token) {
            case 40:
            case 41:
                style = 14;
                break;
            case 91:
            case 93:
                style = 15;
                break;
            case 123:
            case 125:
                style = 13;
                break;
            case 308:
                style = 6;
                break;
            case 309:
                style = 4;
                break;
            case 312:
                style = 1;
                break;
            case 342:
                style = 2;
                break;
            case 343:
                style = 3;
                break;
            case 344:
                style = 5;
                break;
            default:
                style = 0;
            }

            for(i = slot2.start; i <= slot2.end; ++i) {
                char mask2 = tokenLengths[i];
                if ((mask2 & 512) == 0 && (mask2 & 256) == 0) {
                    tokenLengths[i] &= 65280;
                    tokenLengths[i] |= style;
                    if (newPos < 0 && (tokenLengths[i] & 63) != (mask2 & 63)) {
                        newPos = i;
                    }
                }
            }

            lastPos = i;
            if (!this.inBlockComment && !this.pendingTemplate) {
                tokenLengths[slot2.end] |= 128;
            }

            if (!startsInComment && !startsInTemplate) {
                tokenLengths[slot2.start] |= 64;
            } else {
                startsInComment = false;
                startsInTemplate = false;
            }
        }

        for(int i = lastPos; i < end; ++i) {
            char mask3 = tokenLengths[i];
            if ((mask3 & 512) == 0 && (mask3 & 256) == 0) {
                tokenLengths[i] &= 65280;
                if (newPos < 0 && (tokenLengths[i] & 63) != (mask3 & 63)) {
                    newPos = i;
                }
            }
        }

        this.source = null;
        if (listener != null) {
            listener.onChange(newPos);
        }

        int endFlags = this.inBlockComment ? 1 : (this.pendingTemplate ? 2 : (this.pendingInterpolation ? 4 : 0));
        return !interpolationStack.isEmpty() ? new NestedScanState(endFlags, interpolationStack) : ScanMark.of(endFlags);
    }

    public String takeErrorMessage() {
        this.source = null;
        String msg = this.errorMessage;
        this.errorMessage = null;
        return msg;
    }

    @Override
    public int getState() {
        return this.status;
    }

    @Override
    public String getResult() {
        return this.errorMessage;
    }

    public String getTokenText() {
        return new String(this.tokenBuffer, 0, this.tokenLength);
    }

    public int getLineInfo(int n) {
        return DiagnosticFormatter.locate(n, this.source, this.sourceLength);
    }

    @Override
    public void resetWithOptions(LexOptions flags, char[] src, int length, String name, LexMode mode) {
        this.errorMessage = null;
        this.status = 0;
        this.sourceName = name;
        this.primary = false;
        this.sourceLength = length;
        this.readOffset = 0;
        this.backslashRun = 0;
        this.scanMode = mode;
        if (mode == CPG) {
            PositionRecorder.begin();
        }
        this.features = flags;
        this.allowKeywordM = flags != null && flags.isEnabled(55);
        this.allowKeywordN = flags != null && flags.isEnabled(56);
        this.allowMethodRefs = flags != null && flags.isEnabled(57);
        this.source = src;
        this.tokenLength = 0;
        this.singleLine = false;
        this.braceDepth = 0;
        this.advance();
    }

    public boolean isInBlockComment() {
        return this.inBlockComment;
    }

    public boolean isPendingTemplate() {
        return this.pendingTemplate;
    }

    @Override
    public int nextToken(Slot2 slot) {
        return this.scanToken(slot, (Deque)null);
    }

    public int scanToken(Slot2 s, Deque<Boolean> depths) {
        int token = -1;
        int tokenStart = 0;
        int startLine = 0;

        while(token == -1) {
            tokenStart = this.charOffset;
            startLine = this.lineNumber;
            if (this.primary && this.pendingInterpolation) {
                token = 312;
                this.pendingInterpolation = false;
                if (this.lookaheadChar == -1) {
                    token = 0;
                    break;
                }

                token = 312;
                this.scanStringContent(depths);
                if (this.lookaheadChar == 34) {
                    this.advance();
                }
                break;
            }

            if (this.primary && this.pendingTemplate) {
                if (this.lookaheadChar == -1) {
                    token = 0;
                    break;
                }

                token = 312;
                if (this.scanTextBlockContent(depths) || this.lookaheadChar == 34) {
                    this.pendingTemplate = false;
                }

                if (this.lookaheadChar == 34) {
                    this.advance();
                }
                break;
            }

            this.advance();
            if (this.currentChar == -1) {
                token = 0;
                break;
            }

            if (this.primary && this.inBlockComment) {
                token = 343;

                while(this.currentChar != -1) {
                    if (this.currentChar == 42 && this.lookaheadChar == 47) {
                        this.inBlockComment = false;
                        this.advance();
                        break;
                    }

                    this.advance();
                }
                break;
            }

            int codePoint = this.currentChar;
            if (this.currentChar >= 55296 && this.currentChar <= 56319) {
                codePoint = Character.toCodePoint((char)this.currentChar, (char)this.lookaheadChar);
            }

            if (Character.isJavaIdentifierStart(codePoint)) {
                token = 308;
                int length = 0;
                this.tokenBuffer[length++] = (char)this.currentChar;
                if (this.currentChar != codePoint) {
                    this.advance();
                    this.tokenBuffer[length++] = (char)this.currentChar;
                }

                while(this.lookaheadChar != -1) {
                    int nextCodePoint = this.lookaheadChar;
                    if (this.lookaheadChar >= 55296 && this.lookaheadChar <= 56319) {
                        this.advance();
                        nextCodePoint = Character.toCodePoint((char)this.currentChar, (char)this.lookaheadChar);
                    }

                    if (!Character.isJavaIdentifierPart(nextCodePoint)) {
                        break;
                    }

                    if (length + 1 >= this.tokenBuffer.length) {
                        char[] grown = new char[this.tokenBuffer.length * 2];
                        System.arraycopy(this.tokenBuffer, 0, grown, 0, this.tokenBuffer.length);
                        this.tokenBuffer = grown;
                    }

                    if (this.lookaheadChar != nextCodePoint) {
                        this.tokenBuffer[length++] = (char)this.currentChar;
                    }

                    this.tokenBuffer[length++] = (char)this.lookaheadChar;
                    this.advance();
                }

                this.tokenLength = length;
                if (length >= 2 && length <= 12) {
                    int bucket = (this.tokenBuffer[0] * 31 + length * 7 + (this.tokenBuffer[1] << 2)) & 127;
                    if (keywordTable[bucket] != null && keywordTable[bucket].matches(this.tokenBuffer, length)) {
                        token = keywordTable[bucket].getToken();
                    }

                    if (token == 308) {
                        if (bucket == 15 && this.allowKeywordN && optionalKeywordN.matches(this.tokenBuffer, length)) {
                            token = optionalKeywordN.getToken();
                        } else if (bucket == 53 && this.allowKeywordM && optionalKeywordM.matches(this.tokenBuffer, length)) {
                            token = optionalKeywordM.getToken();
                        }
                    }

                    if (this.primary && token != 308) {
                        token = 342;
                    }

                    if (token == 272 && this.scanMode == CSD) {
                        // Joins this keyword with a following "if" into one token; otherwise the position is restored.
                        int savedReadOffset = this.readOffset;
                        int savedCharOffset = this.charOffset;
                        int savedPrevOffset = this.prevCharOffset;
                        int savedLookahead = this.lookaheadChar;

                        while(this.lookaheadChar == 32 || this.lookaheadChar == 9) {
                            this.advance();
                        }

                        if (this.lookaheadChar == 105) {
                            this.advance();
                            if (this.lookaheadChar == 102) {
                                this.advance();
                                if ((this.lookaheadChar & '\uffff') == this.lookaheadChar && !Character.isJavaIdentifierPart((char)this.lookaheadChar)) {
                                    token = 340;
                                }
                            }
                        }

                        if (token != 340) {
                            this.readOffset = savedReadOffset;
                            this.charOffset = savedCharOffset;
                            this.prevCharOffset = savedPrevOffset;
                            this.lookaheadChar = savedLookahead;
                        }
                    }
                }
            } else if (!CharClasses.isDigit(this.currentChar) && (this.currentChar != 46 || !CharClasses.isDigit(this.lookaheadChar))) {
                switch(this.currentChar) {
                case -1:
                    token = 0;
                    break;
                case 10:
                    if (this.scanMode == CPG) {
                        PositionRecorder.newline(tokenStart);
                    }
                    break;
                case 33:
                    token = this.primary ? 344 : 33;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 323;
                        }

                        this.advance();
                    }
                    break;
                case 34:
                    token = 312;
                    boolean wasEmpty = this.scanStringContent(depths);
                    if (this.lookaheadChar == 34) {
                        this.advance();
                        if (this.lookaheadChar == 34 && wasEmpty) {
                            this.advance();
                            if (this.lookaheadChar != 10 && this.lookaheadChar != 13 && (this.lookaheadChar != -1 || !this.primary)) {
                                token = 341;
                                this.replaceRangeFlagged(messages[61], this.charOffset, this.charOffset, false);
                            } else {
                                this.advance();
                                if (this.currentChar == 13 && this.lookaheadChar == 10) {
                                    this.advance();
                                }

                                boolean openedInterpolation = this.scanTextBlockContent(depths);
                                if (this.lookaheadChar == 34) {
                                    this.advance();
                                } else {
                                    if (!this.primary) {
                                        token = 341;
                                    }

                                    if (this.primary && !openedInterpolation || this.scanMode == EVAL) {
                                        this.pendingTemplate = true;
                                    }
                                }
                            }
                        }
                    } else if (!this.primary) {
                        token = 341;
                        this.replaceRangeFlagged(messages[67], tokenStart, tokenStart, false);
                    }
                    break;
                case 37:
                    token = this.primary ? 344 : 37;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 328;
                        }

                        this.advance();
                    }
                    break;
                case 38:
                    token = this.primary ? 344 : 38;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 334;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 38) {
                        if (!this.primary) {
                            token = 324;
                        }

                        this.advance();
                    }
                    break;
                case 39:
                    if (this.lookaheadChar != 39 && this.lookaheadChar != 92 && this.lookaheadChar != 10 && this.lookaheadChar != 13) {
                        this.advance();
                        token = this.primary ? 312 : 311;
                        if (this.lookaheadChar == 39) {
                            this.advance();
                        } else {
                            token = 341;
                            this.replaceRangeFlagged(messages[22], tokenStart, tokenStart, false);
                        }
                    } else if (this.lookaheadChar == 92) {
                        this.advance();
                        if (this.scanMode == EVAL && this.lookaheadChar >= 0 && this.lookaheadChar < 256 && !validEscapes[this.lookaheadChar]) {
                            this.replaceRangeFlagged(messages[27], this.charOffset, this.charOffset + 1, false);
                        }

                        int escapeChar = this.lookaheadChar;
                        if (this.lookaheadChar != -1) {
                            this.advance();
                        }

                        int escapeLength = 1;
                        boolean nonOctal = false;

                        while(this.lookaheadChar != -1 && this.lookaheadChar != 39 && this.lookaheadChar != 10 && this.lookaheadChar != 13) {
                            ++escapeLength;
                            if (this.lookaheadChar < 48 || this.lookaheadChar > 55) {
                                nonOctal = true;
                            }

                            this.advance();
                        }

                        if (this.lookaheadChar == 39) {
                            token = this.primary ? 312 : 311;
                            this.advance();
                        } else {
                            token = 341;
                            this.replaceRangeFlagged(messages[8], tokenStart, tokenStart, false);
                        }

                        if (this.scanMode == EVAL) {
                            if (escapeChar < 48 || escapeChar > 55) {
                                if (escapeLength > 1) {
                                    token = 341;
                                    this.replaceRangeFlagged(messages[8], tokenStart, tokenStart, false);
                                }
                                break;
                            }

                            if (nonOctal || escapeLength > 3 || escapeLength == 3 && escapeChar > 51) {
                                token = 341;
                                this.replaceRangeFlagged(messages[8], tokenStart, tokenStart, false);
                            }
                        }
                    } else {
                        token = 341;
                        this.replaceRangeFlagged(messages[8], tokenStart, tokenStart, false);
                    }
                    break;
                case 42:
                    token = this.primary ? 344 : 42;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 326;
                        }

                        this.advance();
                    }
                    break;
                case 43:
                    token = this.primary ? 344 : 43;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 329;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 43) {
                        if (!this.primary) {
                            token = 315;
                        }

                        this.advance();
                    }
                    break;
                case 45:
                    token = this.primary ? 344 : 45;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 330;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 45) {
                        if (!this.primary) {
                            token = 316;
                        }

                        this.advance();
                    } else if (this.allowMethodRefs && this.lookaheadChar == 62) {
                        if (!this.primary) {
                            token = 339;
                        }

                        this.advance();
                    }
                    break;
                case 46:
                    token = 46;
                    if (this.lookaheadChar == 46) {
                        this.advance();
                        if (this.lookaheadChar == 46) {
                            token = this.primary ? 344 : 337;
                            this.advance();
                            break;
                        }

                        this.replaceRangeFlagged(messages[15], tokenStart, this.charOffset - 1, false);
                    }
                    break;
                case 47:
                    if (this.lookaheadChar == 42) {
                        if (this.primary || this.scanMode == COMP) {
                            token = 343;
                        }

                        this.advance();
                        boolean closed = false;
                        boolean justOpened = true;

                        while(this.lookaheadChar != -1) {
                            if (this.currentChar == 42 && this.lookaheadChar == 47 && !justOpened) {
                                closed = true;
                                break;
                            }

                            if (this.lookaheadChar == 10) {
                                if (this.scanMode == CPG) {
                                    PositionRecorder.newline(this.charOffset);
                                }

                                this.advance();

                                while(this.lookaheadChar == 32 || this.lookaheadChar == 9) {
                                    this.advance();
                                }
                            } else {
                                this.advance();
                            }

                            justOpened = false;
                        }

                        if (closed) {
                            if (this.scanMode == CPG) {
                                PositionRecorder.comment(tokenStart, this.charOffset);
                            }

                            this.advance();
                        } else if (this.scanMode == EVAL) {
                            token = 341;
                            this.inBlockComment = true;
                        } else if (!this.primary) {
                            token = 341;
                            this.replaceRangeFlagged(messages[25], tokenStart, tokenStart, false);
                        } else {
                            this.inBlockComment = true;
                        }
                    } else if (this.lookaheadChar == 47) {
                        if (this.primary || this.scanMode == COMP) {
                            token = 343;
                        }

                        while(this.lookaheadChar != -1 && this.lookaheadChar != 10 && this.lookaheadChar != 13) {
                            this.advance();
                        }

                        if (this.scanMode == CPG) {
                            PositionRecorder.comment(tokenStart, this.charOffset - 1);
                        }
                    } else if (this.lookaheadChar == 61) {
                        token = this.primary ? 344 : 327;
                        this.advance();
                    } else {
                        token = this.primary ? 344 : 47;
                    }
                    break;
                case 58:
                    token = this.primary ? 344 : 58;
                    if (this.allowMethodRefs && this.lookaheadChar == 58) {
                        if (!this.primary) {
                            token = 338;
                        }

                        this.advance();
                    }
                    break;
                case 60:
                    token = this.primary ? 344 : 60;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 320;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 60) {
                        if (!this.primary) {
                            token = 317;
                        }

                        this.advance();
                        if (this.lookaheadChar == 61) {
                            if (!this.primary) {
                                token = 331;
                            }

                            this.advance();
                        }
                    }
                    break;
                case 61:
                    token = this.primary ? 344 : 61;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 322;
                        }

                        this.advance();
                    }
                    break;
                case 62:
                    token = this.primary ? 344 : 62;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 321;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 62) {
                        if (!this.primary) {
                            token = 318;
                        }

                        this.advance();
                        if (this.lookaheadChar == 61) {
                            if (!this.primary) {
                                token = 332;
                            }

                            this.advance();
                        } else if (this.lookaheadChar == 62) {
                            if (!this.primary) {
                                token = 319;
                            }

                            this.advance();
                            if (this.lookaheadChar == 61) {
                                if (!this.primary) {
                                    token = 333;
                                }

                                this.advance();
                            }
                        }
                    }
                    break;
                case 64:
                    token = this.primary ? 344 : 64;
                    break;
                case 94:
                    token = this.primary ? 344 : 94;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 335;
                        }

                        this.advance();
                    }
                    break;
                case 124:
                    token = this.primary ? 344 : 124;
                    if (this.lookaheadChar == 61) {
                        if (!this.primary) {
                            token = 336;
                        }

                        this.advance();
                    } else if (this.lookaheadChar == 124) {
                        if (!this.primary) {
                            token = 325;
                        }

                        this.advance();
                    }
                    break;
                default:
                    if (this.currentChar != 96 || !this.primary && this.scanMode != EVAL && this.scanMode != INFO3) {
                        if (this.primary && this.currentChar == 125 && !depths.isEmpty()) {
                            token = 125;
                            if (depths.pop()) {
                                this.pendingTemplate = true;
                            } else {
                                this.pendingInterpolation = true;
                            }
                        } else if ((this.currentChar & 255) == this.currentChar && charKinds[this.currentChar] != N) {
                            token = this.primary && (this.currentChar & 255) == this.currentChar && charKinds[this.currentChar] == O ? 344 : this.currentChar;
                        }
                    } else {
                        token = this.scanMode != EVAL && this.scanMode != INFO3 ? 308 : 314;

                        while(this.lookaheadChar != -1 && this.lookaheadChar != 96) {
                            this.advance();
                        }

                        if (this.lookaheadChar != 96) {
                            token = 341;
                            this.replaceRangeFlagged(messages[3], tokenStart, tokenStart, false);
                            break;
                        }

                        this.advance();
                    }
                }
            } else {
                int numberStart = this.prevCharOffset;
                token = 309;
                if (this.currentChar == 48 && (this.lookaheadChar == -1 || this.lookaheadChar == 120 || this.lookaheadChar == 88 || this.lookaheadChar == 98 || this.lookaheadChar == 66)) {
                    if (this.lookaheadChar != 120 && this.lookaheadChar != 88) {
                        if (this.lookaheadChar == 98 || this.lookaheadChar == 66) {
                            this.advance();
                            if (this.lookaheadChar == 95) {
                                this.replaceRangeFlagged(messages[66], this.charOffset, this.charOffset, false);
                            }

                            while(this.lookaheadChar == 48 || this.lookaheadChar == 49 || this.lookaheadChar == 95) {
                                this.advance();
                            }

                            if (this.currentChar == 95) {
                                this.replaceRangeFlagged(messages[66], this.prevCharOffset, this.charOffset - 1, false);
                            }
                        }
                    } else {
                        this.advance();
                        if (this.lookaheadChar == 95) {
                            this.replaceRangeFlagged(messages[66], this.charOffset, this.charOffset, false);
                        }

                        while(CharClasses.isHexDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                            this.advance();
                        }

                        boolean hasFraction = false;
                        if (this.lookaheadChar == 46) {
                            hasFraction = true;
                            this.advance();
                            if (this.lookaheadChar == 95) {
                                this.replaceRangeFlagged(messages[66], this.charOffset, this.charOffset, false);
                            }

                            while(CharClasses.isHexDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                                this.advance();
                            }
                        }

                        if (this.lookaheadChar == 112 || this.lookaheadChar == 80) {
                            this.advance();
                            if (this.lookaheadChar == 43 || this.lookaheadChar == 45) {
                                this.advance();
                            }

                            if (this.lookaheadChar == 95) {
                                this.replaceRangeFlagged(messages[66], this.charOffset, this.charOffset, false);
                            }

                            while(CharClasses.isDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                                this.advance();
                            }
                        } else if (hasFraction) {
                            this.replaceRangeFlagged(messages[55], numberStart, this.charOffset - 1, false);
                        }

                        if (this.currentChar == 95) {
                            this.replaceRangeFlagged(messages[66], this.prevCharOffset, this.charOffset - 1, false);
                        }

                        if (this.lookaheadChar == 102 || this.lookaheadChar == 70 || this.lookaheadChar == 100 || this.lookaheadChar == 68) {
                            this.advance();
                        }
                    }

                    if (this.lookaheadChar == 108 || this.lookaheadChar == 76) {
                        this.advance();
                    }
                } else {
                    boolean hasFraction = this.currentChar == 46;

                    while(CharClasses.isDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                        this.advance();
                    }

                    if (!hasFraction && (hasFraction = this.lookaheadChar == 46)) {
                        this.advance();
                        if (this.lookaheadChar == 95) {
                            this.replaceRangeFlagged(messages[38], this.charOffset, this.charOffset, false);
                        }

                        while(CharClasses.isDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                            this.advance();
                        }
                    }

                    if (this.currentChar == 95) {
                        this.replaceRangeFlagged(messages[66], this.prevCharOffset, this.charOffset - 1, false);
                    }

                    if (this.lookaheadChar != 101 && this.lookaheadChar != 69) {
                        if (!hasFraction && (this.lookaheadChar == 108 || this.lookaheadChar == 76) || this.lookaheadChar == 102 || this.lookaheadChar == 70 || this.lookaheadChar == 100 || this.lookaheadChar == 68) {
                            this.advance();
                        }
                    } else {
                        this.advance();
                        if (this.lookaheadChar == 43 || this.lookaheadChar == 45) {
                            this.advance();
                        }

                        if (this.lookaheadChar == 95) {
                            this.replaceRangeFlagged(messages[66], this.charOffset, this.charOffset, false);
                        }

                        int exponentDigits = 0;

                        while(CharClasses.isDigit(this.lookaheadChar) || this.lookaheadChar == 95) {
                            this.advance();
                            ++exponentDigits;
                        }

                        if (exponentDigits == 0) {
                            this.replaceRangeFlagged(messages[68], numberStart, this.charOffset, false);
                        }

                        if (this.currentChar == 95) {
                            this.replaceRangeFlagged(messages[66], this.prevCharOffset, this.charOffset - 1, false);
                        }

                        if (this.lookaheadChar == 102 || this.lookaheadChar == 70 || this.lookaheadChar == 100 || this.lookaheadChar == 68) {
                            this.advance();
                        }
                    }
                }
            }

            if (this.scanMode != INFO && this.scanMode != INFO2) {
                continue;
            }

            // Tokens nested deeper than the allowed brace depth are skipped.
            int maxDepth = this.scanMode == INFO ? 0 : 1;
            int depth = this.braceDepth;
            if (token == 123) {
                ++this.braceDepth;
            } else if (token == 125) {
                --this.braceDepth;
                --depth;
            }

            if (depth > maxDepth && token != 0) {
                token = -1;
            }
        }

        s.start = tokenStart;
        s.end = this.charOffset - 1;
        s.line = startLine;
        if (this.scanMode == CPG && token != 0) {
            PositionRecorder.token(tokenStart, this.charOffset - 1, (short)token);
        }

        return token;
    }

    private boolean scanStringContent(Deque<? super Boolean> deque) {
        boolean empty = true;

        while(true) {
            if (this.lookaheadChar == 34 || this.lookaheadChar == 10 || this.lookaheadChar == 13 || this.lookaheadChar == -1) {
                return empty;
            }

            empty = false;
            if (this.lookaheadChar == 92) {
                this.advance();
                if (this.lookaheadChar == 123) {
                    if (this.primary) {
                        deque.push(false);
                        return false;
                    }

                    NestedScanner nested = new NestedScanner(this.features, this.source, this.sourceLength, this.sourceName, this.scanMode);
                    JavaTokenizer lexer = (JavaTokenizer)nested.getLexer();
                    lexer.readOffset = this.prevCharOffset;
                    lexer.advance();
                    int[] posHolder = new int[1];

                    try {
                        nested.parse(posHolder);
                    } catch (ScanFailure e) {
                        if (this.errorMessage == null) {
                            this.errorMessage = lexer.errorMessage;
                        }

                        return empty;
                    }

                    this.readOffset = posHolder[0];
                    this.advance();
                } else {
                    if (this.scanMode == EVAL && this.lookaheadChar >= 0 && this.lookaheadChar < 256 && !validEscapes[this.lookaheadChar]) {
                        this.replaceRangeFlagged(messages[27], this.charOffset, this.charOffset + 1, false);
                        return empty;
                    }

                    if (this.lookaheadChar == -1 || this.lookaheadChar == 10 || this.lookaheadChar == 13) {
                        return empty;
                    }
                }
            }

            this.advance();
        }
    }

    private boolean scanTextBlockContent(Deque<? super Boolean> stack) {
        while(this.lookaheadChar != -1) {
            if (this.lookaheadChar == 34) {
                this.advance();
                if (this.lookaheadChar != 34) {
                    continue;
                }

                this.advance();
                if (this.lookaheadChar == 34) {
                    return false;
                }
            } else {
                if (this.lookaheadChar == 92) {
                    this.advance();
                    if (this.lookaheadChar == 123) {
                        if (this.primary) {
                            stack.push(true);
                            return true;
                        }

                        NestedScanner nested = new NestedScanner(this.features, this.source, this.sourceLength, this.sourceName, this.scanMode);
                        JavaTokenizer lexer = (JavaTokenizer)nested.getLexer();
                        lexer.readOffset = this.prevCharOffset;
                        lexer.advance();
                        int[] posHolder = new int[1];

                        try {
                            nested.parse(posHolder);
                        } catch (ScanFailure e) {
                            if (this.errorMessage == null) {
                                this.errorMessage = lexer.errorMessage;
                            }

                            return false;
                        }

                        this.readOffset = posHolder[0];
                        this.advance();
                    } else if (this.scanMode == EVAL && this.lookaheadChar >= 0 && this.lookaheadChar < 256 && !validEscapesWithNewlines[this.lookaheadChar]) {
                        this.replaceRangeFlagged(messages[11], this.charOffset, this.charOffset + 1, false);
                    }
                }

                this.advance();
            }
        }

        return false;
    }

    @Override
    public long nextPackedToken(Slot2 temp) {
        int token = this.nextToken(temp);
        long tokHash = (long)token << 48;
        if (!tokenHasValue[token]) {
            return tokHash;
        } else if (token == 308) {
            tokHash |= Long.MIN_VALUE;
        } else if (token == 312) {
            tokHash |= 4611686018427387904L;
        } else if (token == 343) {
            tokHash |= -4611686018427387904L;
        }

        tokHash |= SourceSlice.pack(this.source, temp.start, temp.end - temp.start + 1);
        return tokHash;
    }

    @Override
    public void resetFromObject(Object obj, char[] source, int len, String sourceName) {
        this.resetWithOptions((LexOptions)obj, source, len, sourceName, CSD);
    }

    public void setUseAlternateSource(boolean value) {
        this.useAlternateSource = value;
    }

    @Override
    public void replaceRange(String error, int tokenStart, int tokenEnd) {
        this.replaceRangeFlagged(error, tokenStart, tokenEnd, true);
    }

    @Override
    public void replaceRangeFlagged(String error, int tokenStart, int tokenEnd, boolean reportStart) {
        if (this.errorMessage == null) {
            EnumSet flags = EnumSet.noneOf(ReplaceFlag.class);
            if (this.singleLine) {
                flags.add(ReplaceFlag.SINGLE_LINE);
            }

            if (reportStart) {
                flags.add(ReplaceFlag.AT_OR_BEFORE);
            }

            this.errorMessage = DiagnosticFormatter.format(this.sourceName, error, this.source, this.sourceLength, tokenStart, (tokenEnd - tokenStart) + 1, flags);
        }

        this.status = 2;
    }

    public void reportErrorWithAlternate(String error, String alternateError, int tokenStart, int tokenEnd, boolean reportStart) {
        if (this.errorMessage == null) {
            EnumSet flags = EnumSet.noneOf(ReplaceFlag.class);
            if (this.singleLine) {
                flags.add(ReplaceFlag.SINGLE_LINE);
            }

            if (reportStart) {
                flags.add(ReplaceFlag.AT_OR_BEFORE);
            }

            String msgError = this.useAlternateSource ? alternateError : error;
            this.errorMessage = DiagnosticFormatter.format(this.sourceName, msgError, this.source, this.sourceLength, tokenStart, (tokenEnd - tokenStart) + 1, flags);
        }

        this.status = 2;
    }

    @Override
    public void replaceSpan(String error, Slot2 slot) {
        this.reportErrorSpan(error, slot, true, false);
    }

    public void reportErrorSpan(String error, Slot2 slot, boolean reportStart, boolean overwrite) {
        if (this.errorMessage != null && !overwrite) {
            if (error == null && slot == null) {
                this.errorMessage = null;
            }
        } else {
            if (slot != null) {
                EnumSet flags = EnumSet.noneOf(ReplaceFlag.class);
                if (this.singleLine) {
                    flags.add(ReplaceFlag.SINGLE_LINE);
                }

                if (reportStart) {
                    flags.add(ReplaceFlag.AT_OR_BEFORE);
                }

                this.errorMessage = DiagnosticFormatter.format(this.sourceName, error, this.source, this.sourceLength, slot.start, slot.end - slot.start + 1, flags);
            } else {
                this.errorMessage = error;
            }

            this.status = 2;
        }
    }

    public void enableAllKeywords() {
        this.allowKeywordM = true;
        this.allowKeywordN = true;
        this.allowMethodRefs = true;
    }

    public void setSingleLine(boolean value) {
        this.singleLine = value;
    }

    // Reads the next character into the lookahead, expanding \\uXXXX escapes.
    private void advance() {
        this.currentChar = this.lookaheadChar;
        this.prevCharOffset = this.charOffset;
        this.charOffset = this.readOffset;
        if (this.readOffset >= this.sourceLength) {
            this.lookaheadChar = -1;
        } else {
            this.lookaheadChar = this.source[this.readOffset++];
            if (this.lookaheadChar == 10) {
                ++this.lineNumber;
            }

            if (this.lookaheadChar != 92) {
                this.backslashRun = 0;
            } else {
                ++this.backslashRun;
                if (this.backslashRun % 2 != 0) {
                    if (this.readOffset < this.sourceLength && this.source[this.readOffset] == 'u') {
                        this.backslashRun = 0;

                        while(this.readOffset < this.sourceLength && this.source[this.readOffset] == 'u') {
                            ++this.readOffset;
                        }

                        this.lookaheadChar = 0;

                        for(int num = 0; num < 4; ++num) {
                            if (this.readOffset >= this.sourceLength) {
                                this.reportErrorWithAlternate(messages[52], messages[46], this.readOffset, this.readOffset, false);
                                this.lookaheadChar = -1;
                                return;
                            }

                            byte d = StringUtil2.hexValue(this.source[this.readOffset++]);
                            if (d < 0) {
                                this.reportErrorWithAlternate(messages[28], messages[29], this.readOffset - 1, this.readOffset - 1, false);
                                this.lookaheadChar = -1;
                                return;
                            }

                            this.lookaheadChar = (char)(this.lookaheadChar << 4);
                            this.lookaheadChar += d;
                        }

                    }
                }
            }
        }
    }

    public static List<Keyword> getKeywords() {
        if (keywordList != null) {
            return keywordList;
        } else {
            List<Keyword> keywords = new ArrayList<>();

            for(Keyword item : keywordTable) {
                if (item != null) {
                    keywords.add(item);
                }
            }

            keywordList = Collections.unmodifiableList(keywords);
            return keywordList;
        }
    }

    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 69;
                break;
            case 1:
                mask = 26;
                break;
            case 2:
                mask = 8;
                break;
            case 3:
                mask = 24;
                break;
            case 4:
                mask = 60;
                break;
            case 5:
                mask = 44;
                break;
            default:
                mask = 55;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
