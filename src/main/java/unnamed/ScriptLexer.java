/*
 * Turns a char buffer into integer tokens, either for a parser through nextToken and
 * nextPackedToken or for an editor through classifyRange, which writes style bits into a parallel
 * styles array. Every path runs through scan, which reads code points one ahead through advance
 * and dispatches on the current character to helpers for identifiers, strings with ${...}
 * templates, nested block comments and numbers. A range scan resumes from a ScanMark that packs
 * the open comment depth, an unterminated-string flag and any open template frames, and it returns
 * the same form for the next range. resetWithOptions or resetFromObject must run before nextToken,
 * because they install the source and prime the lookahead. Errors are formatted into one stored
 * message, normally the first one, and set status to 2.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

/**
 * Lexical scanner with string templates, nested block comments and
 * support for incremental syntax highlighting.
 */
public class ScriptLexer implements LexerSource, LexerFacade
{
    /**
     * Class of each char code from 0 to 255. The default case of scan returns the character itself
     * as a token for any class but N, and turns class O into 385 while highlighting.
     */
    private static final CharClass[] charKinds;
    /**
     * Holds 225 slots, each either null or the one keyword whose spelling hashes there in
     * scanIdentifier. A lookup probes only the hashed slot, with no collision chain, so a keyword
     * placed in any other slot would never be found.
     */
    private static final Keyword[] keywords;
    /**
     * Indexed by token value. A nonzero entry is the token used when that keyword is directly
     * followed by '@', and it takes precedence over the generic 370.
     */
    private static final int[] keywordAlternates;
    /**
     * True for each token value whose keyword reports isReserved. It is filled from keywords, so
     * its block must run after the keyword table is built.
     */
    private static final boolean[] reservedFlags;
    /**
     * Marks the token values whose source text nextPackedToken folds into the packed key; all
     * other tokens pack to the token value alone.
     */
    private static final boolean[] hasValueFlags;

    /** minimum length of identifiers that are keywords */
    private static final int minKeywordLength = 2;
    /** maximum recognized length of identifiers that are keywords */
    private static final int maxKeywordLength = 11;
    /** Returned for an annotation name that is not a reserved keyword. */
    private static final int noToken = -1;

    /* Characters allowed after a backslash in character literals */
    private static final boolean[] validEscapeChars;

    // State bit set when a string literal continues past the end of the input.
    private static final int ESCAPE_FLAG = 32768;

    private int status;     // Set to 2 once an error has been reported

    // Code points of the last scanned identifier.
    private int[] codePoints = new int[100];
    /**
     * Number of valid entries in codePoints. getTokenText reads only this prefix, so stale entries
     * beyond it are ignored.
     */
    private int codePointCount;


    private boolean scanOnly;   // Set while highlighting.
    private char[] source;      // Input parsing source string.
    private int limit;          // End offset of the input source.
    private int commentDepth;   // Block comment nesting depth.
    private boolean flagged;    // Set when a string literal continues past the end of the input.
    private String sourceName;      // Name of the source.
    private String resultText;   // First reported error message.
    private int position;        // Current position in the input characters.
    private int curChar;     // Current character in the input source
    /**
     * Lookahead code point at offset charPos, or -1 once the read position reaches limit. The
     * branches of scan decide by peeking here before consuming with advance.
     */
    private int nextChar;
    /**
     * Offset in source of nextChar. span.end is charPos - 1, the last consumed char, and a token's
     * start is the charPos taken before the advance that consumes its first char.
     */
    private int charPos;
    private int lineNumber;    // Current line in input source.
    /**
     * Offset of the current character
     */
    private int prevPos;

    // Scanning mode.
    private LexMode mode;

    // Whether errors are reported as single-line.
    private boolean singleLine;

    // Whether to use the alternate message text when reporting.
    private boolean useAltText;


    /**
     * Message texts by index, built once in the static block before the keyword table reads them.
     * Error reports pick entries by fixed index.
     */
    private final static String[] messages;

    static {
        // Builds the message table chunk by chunk, unscrambling each chunk with a key: key 31 for
        // the first string and key 78 for the second. The first chunk's length is the initial
        // chunkLength, and every later chunk is preceded by one char that holds its length.
        String[] values = new String[92];
        int count = 0;
        String s = "";
        int length = "".length();
        char chunkLength = '\t';
        int index = -1;
        // The label lets the default branch restart with the next chunk of the first string, while
        // stage 0 ends all decoding once the second string is used up.
        outer:
        while (true) {
            int key = 31;
            index++;
            // Math.min clamps the last chunk, so a length char larger than the remaining text
            // cannot make substring throw.
            String chunk = s.substring(index, Math.min(index + chunkLength, s.length()));
            int stage = -1;
            while (true) {
                String decoded = unscrambleString(key, toCharBuffer(chunk));
                // Stage -1 handles chunks of the first string and stage 0 handles those of the
                // second. Both store the decoded chunk at count, so message indexes follow chunk
                // order across both strings.
                switch (stage) {
                    case 0:
                        values[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = s.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        values[count++] = decoded;
                        if ((index += chunkLength) < length) {
                            chunkLength = s.charAt(index);
                            continue outer;
                        }
                        // The first string is used up: this switches to the second one and falls
                        // through to the key change below.
                        s = "";
                        length = "".length();
                        chunkLength = '\u0010';
                        index = -1;
                        break;
                }
                // Key used for every chunk of the second string.
                key = 78;
                index++;
                chunk = s.substring(index, Math.min(index + chunkLength, s.length()));
                stage = 0;
            }
        }
        messages = values;


        {
            // The three classes get short aliases so that the table lines up ten entries per row,
            // indexed by char code as the row and column labels show.
            CharClass y  = CharClass.Y;
            CharClass n  = CharClass.N;
            CharClass o  =  CharClass.O;

            charKinds = new CharClass[]{
                    //0         1         2         3         4         5         6         7         8         9
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 0
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 10
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 20
                    n,        n,        n,        n,        n,        n,        y,        n,        n,        n,     // 30
                    y,        y,        n,        n,        y,        n,        n,        n,        n,        n,     // 40
                    n,        n,        n,        n,        n,        n,        n,        n,        o,        y,     // 50
                    n,        n,        n,        o,        n,        n,        n,        n,        n,        n,     // 60
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 70
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 80
                    n,        y,        n,        y,        n,        n,        n,        n,        n,        n,     // 90
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 100
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 110
                    n,        n,        n,        y,        n,        y,        n,        n,        n,        n,     // 120
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 130
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 140
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 150
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 160
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 170
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 180
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 190
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 200
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 210
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 220
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 230
                    n,        n,        n,        n,        n,        n,        n,        n,        n,        n,     // 240
                    n,        n,        n,        n,        n,        n         };   // 250
        }
        
        { //keywords array
        // Message texts must already be decoded here, because each keyword takes its spelling from
        // messages. The null slots are hash values that no keyword produces.
        Keyword[] kwords = new Keyword[225];
        keywords = kwords;
        String[] m = messages;
        kwords[0] = new Keyword(m[13], 331, true);
        kwords[1] = null;
        kwords[2] = null;
        kwords[3] = new Keyword(m[64], 328, true);
        kwords[4] = new Keyword(m[39], 274);
        kwords[5] = null;
        kwords[6] = null;
        kwords[7] = null;
        kwords[8] = null;
        kwords[9] = new Keyword(m[30], 290);
        kwords[10] = new Keyword(m[91], 326, true);
        kwords[11] = null;
        kwords[12] = new Keyword(m[52], 295);
        kwords[13] = new Keyword(m[70], 313, true);
        kwords[14] = null;
        kwords[15] = new Keyword(m[83], 336, true);
        kwords[16] = new Keyword(m[60], 293);
        kwords[17] = null;
        kwords[18] = new Keyword(m[50], 308, true);
        kwords[19] = null;
        kwords[20] = new Keyword(m[61], 329, true);
        kwords[21] = new Keyword(m[28], 287);
        kwords[22] = new Keyword(m[41], 306, true);
        kwords[23] = null;
        kwords[24] = new Keyword(m[14], 276);
        kwords[25] = null;
        kwords[26] = null;
        kwords[27] = null;
        kwords[28] = null;
        kwords[29] = null;
        kwords[30] = new Keyword(m[21], 277);
        kwords[31] = null;
        kwords[32] = null;
        kwords[33] = null;
        kwords[34] = null;
        kwords[35] = null;
        kwords[36] = new Keyword(m[71], 320, true);
        kwords[37] = null;
        kwords[38] = null;
        kwords[39] = null;
        kwords[40] = null;
        kwords[41] = null;
        kwords[42] = new Keyword(m[78], 333, true);
        kwords[43] = null;
        kwords[44] = new Keyword(m[49], 301, true);
        kwords[45] = null;
        kwords[46] = null;
        kwords[47] = null;
        kwords[48] = null;
        kwords[49] = new Keyword(m[84], 296);
        kwords[50] = new Keyword(m[24], 271);
        kwords[51] = null;
        kwords[52] = null;
        kwords[53] = null;
        kwords[54] = null;
        kwords[55] = null;
        kwords[56] = null;
        kwords[57] = null;
        kwords[58] = new Keyword(m[89], 334, true);
        kwords[59] = null;
        kwords[60] = null;
        kwords[61] = null;
        kwords[62] = null;
        kwords[63] = new Keyword(m[68], 321, true);
        kwords[64] = null;
        kwords[65] = null;
        kwords[66] = null;
        kwords[67] = new Keyword(m[65], 327, true);
        kwords[68] = new Keyword(m[38], 280);
        kwords[69] = null;
        kwords[70] = new Keyword(m[4], 294);
        kwords[71] = null;
        kwords[72] = null;
        kwords[73] = new Keyword(m[15], 341, true);
        kwords[74] = null;
        kwords[75] = null;
        kwords[76] = null;
        kwords[77] = null;
        kwords[78] = null;
        kwords[79] = null;
        kwords[80] = null;
        kwords[81] = null;
        kwords[82] = null;
        kwords[83] = new Keyword(m[19], 285);
        kwords[84] = null;
        kwords[85] = new Keyword(m[53], 282);
        kwords[86] = new Keyword(m[43], 278);
        kwords[87] = null;
        kwords[88] = null;
        kwords[89] = new Keyword(m[1], 311, true);
        kwords[90] = null;
        kwords[91] = null;
        kwords[92] = new Keyword(m[82], 302, true);
        kwords[93] = null;
        kwords[94] = new Keyword(m[7], 312, true);
        kwords[95] = null;
        kwords[96] = null;
        kwords[97] = null;
        kwords[98] = null;
        kwords[99] = new Keyword(m[76], 275);
        kwords[100] = null;
        kwords[101] = new Keyword(m[31], 322, true);
        kwords[102] = null;
        kwords[103] = new Keyword(m[54], 288);
        kwords[104] = new Keyword(m[55], 273);
        kwords[105] = new Keyword(m[26], 269);
        kwords[106] = null;
        kwords[107] = null;
        kwords[108] = null;
        kwords[109] = null;
        kwords[110] = new Keyword(m[29], 284);
        kwords[111] = null;
        kwords[112] = new Keyword(m[62], 300, true);
        kwords[113] = new Keyword(m[20], 309, true);
        kwords[114] = new Keyword(m[0], 335, true);
        kwords[115] = null;
        kwords[116] = null;
        kwords[117] = null;
        kwords[118] = null;
        kwords[119] = new Keyword(m[57], 270);
        kwords[120] = null;
        kwords[121] = null;
        kwords[122] = null;
        kwords[123] = null;
        kwords[124] = null;
        kwords[125] = null;
        kwords[126] = null;
        kwords[127] = new Keyword(m[56], 364, true);
        kwords[128] = null;
        kwords[129] = null;
        kwords[130] = null;
        kwords[131] = null;
        kwords[132] = null;
        kwords[133] = null;
        kwords[134] = null;
        kwords[135] = null;
        kwords[136] = null;
        kwords[137] = null;
        kwords[138] = null;
        kwords[139] = null;
        kwords[140] = null;
        kwords[141] = new Keyword(m[48], 314, true);
        kwords[142] = new Keyword(m[66], 279);
        kwords[143] = null;
        kwords[144] = new Keyword(m[72], 298, true);
        kwords[145] = null;
        kwords[146] = new Keyword(m[40], 338, true);
        kwords[147] = null;
        kwords[148] = null;
        kwords[149] = null;
        kwords[150] = null;
        kwords[151] = null;
        kwords[152] = new Keyword(m[18], 319, true);
        kwords[153] = null;
        kwords[154] = new Keyword(m[42], 303, true);
        kwords[155] = null;
        kwords[156] = new Keyword(m[80], 297, true);
        kwords[157] = new Keyword(m[67], 310, true);
        kwords[158] = null;
        kwords[159] = null;
        kwords[160] = null;
        kwords[161] = null;
        kwords[162] = null;
        kwords[163] = new Keyword(m[77], 324, true);
        kwords[164] = null;
        kwords[165] = new Keyword(m[58], 332, true);
        kwords[166] = null;
        kwords[167] = new Keyword(m[81], 286);
        kwords[168] = new Keyword(m[25], 315, true);
        kwords[169] = null;
        kwords[170] = new Keyword(m[45], 283);
        kwords[171] = null;
        kwords[172] = null;
        kwords[173] = new Keyword(m[22], 323, true);
        kwords[174] = null;
        kwords[175] = new Keyword(m[8], 304, true);
        kwords[176] = null;
        kwords[177] = new Keyword(m[59], 281);
        kwords[178] = null;
        kwords[179] = null;
        kwords[180] = null;
        kwords[181] = null;
        kwords[182] = null;
        kwords[183] = new Keyword(m[51], 316, true);
        kwords[184] = null;
        kwords[185] = null;
        kwords[186] = null;
        kwords[187] = null;
        kwords[188] = new Keyword(m[36], 317, true);
        kwords[189] = new Keyword(m[33], 307, true);
        kwords[190] = null;
        kwords[191] = new Keyword(m[10], 272);
        kwords[192] = null;
        kwords[193] = null;
        kwords[194] = new Keyword(m[34], 299, true);
        kwords[195] = null;
        kwords[196] = new Keyword(m[35], 339, true);
        kwords[197] = null;
        kwords[198] = null;
        kwords[199] = new Keyword(m[3], 289);
        kwords[200] = new Keyword(m[63], 340, true);
        kwords[201] = null;
        kwords[202] = null;
        kwords[203] = null;
        kwords[204] = null;
        kwords[205] = new Keyword(m[85], 292);
        kwords[206] = new Keyword(m[44], 305, true);
        kwords[207] = null;
        kwords[208] = new Keyword(m[6], 291);
        kwords[209] = null;
        kwords[210] = new Keyword(m[27], 337, true);
        kwords[211] = null;
        kwords[212] = null;
        kwords[213] = null;
        kwords[214] = null;
        kwords[215] = null;
        kwords[216] = null;
        kwords[217] = null;
        kwords[218] = new Keyword(m[11], 325, true);
        kwords[219] = null;
        kwords[220] = null;
        kwords[221] = new Keyword(m[87], 330, true);
        kwords[222] = null;
        kwords[223] = null;
        kwords[224] = new Keyword(m[88], 318, true);
        } //keywords array

        { //alt mapping
            // Sized 386, like the other token-indexed tables, so every token value up to 385 is a
            // valid index. Only the listed keyword tokens have alternates.
            int[] ints = new int[386];
            keywordAlternates = ints;
            ints[285] = 365;
            ints[272] = 366;
            ints[270] = 367;
            ints[287] = 368;
            ints[286] = 369;
        } //alt mapping

        { //reservedFlags
            // Reads keywords, so this block depends on the keyword block above having run first.
            boolean[] flag = new boolean[386];
            reservedFlags = flag;
            for (Keyword k : keywords) if (k != null && k.isReserved()) flag[k.getToken()] = true;
        } //reservedFlags

        { // code_and_literal
            // Covers identifiers (268, and 370 for an identifier followed by '@'), strings (266),
            // comments (384), numbers (261) and character literals (267).
            boolean[] flag = new boolean[386];
            hasValueFlags = flag;
            flag[268] = true;
            flag[370] = true;
            flag[266] = true;
            flag[384] = true;
            flag[261] = true;
            flag[267] = true;
        } //code_and_literal

        { // valid escapeChars
            // Indexed by the char after a backslash in a character literal. Chars of 256 and up
            // skip this check entirely.
            boolean[] flag = new boolean[256];
            validEscapeChars = flag;
            flag['t'] = true;
            flag['b'] = true;
            flag['r'] = true;
            flag['n'] = true;
            flag['\''] = true;
            flag['"'] = true;
            flag['\\'] = true;
            flag['$'] = true;
            flag['u'] = true;
        } // valid escapeChars
    }

    /**
     * Restyles styles[start..end) from the token stream and returns the state to resume with at
     * end. The incoming state's low 15 bits give the open comment depth and bit 15 gives the
     * unterminated-string flag; for example 32770 means depth 2 inside a continued string. Each
     * style char keeps its high byte. The low 6 bits hold the style, 0x40 marks a token start,
     * 0x80 marks a token end after which scanning can restart from a zero state, and chars with
     * 0x100 or 0x200 set are never changed.
     */
    @Override
    public ScanMark classifyRange(LexOptions context, char[] text, char[] styles, int start, int end, ScanMark state, ScanMark previousState, ChangeListener3 listener) {
        mode = LexMode.CSD;
        scanOnly = true;
        int stateValue = state.getFlags();
        this.flagged = (stateValue & ESCAPE_FLAG) != 0;
        commentDepth = stateValue & 0x7fff;
        // Remembered so that the first token, which continues a comment from an earlier range,
        // does not get the token-start bit.
        boolean startsInComment = commentDepth > 0;
        boolean wasFlagged = this.flagged;
        this.source = text;
        this.limit = end;
        this.position = start;
        // skip characters that are marked as not to be styled
        while (this.position < this.limit && (styles[this.position] & 0x200) != 0) {
            this.position++;
        }
        // Primes nextChar and charPos at the first styled offset. From here, styled is the offset
        // from which gaps and tokens are painted.
        advance();
        int firstChanged = -1;
        int styled = charPos;
        Slot2 span = new Slot2();
        // Template frames still open at the end of the previous range are rebuilt here, so a
        // ${...} expression that spans ranges continues as one string token.
        Deque<TemplateFrame> frames = new ArrayDeque<>();
        if (state instanceof NestedLexState) {
            for (TemplateFrame frame : ((NestedLexState) state).frames) {
                frames.push(frame.copy());
            }
        }
        // advance may have copied a stale -1 into curChar from an earlier use. Setting zero lets
        // the loop start, and scan itself reports end of input with token 0.
        curChar = 0;
        int token;
        while (curChar != -1 && (token = scan(span, frames)) != 0) {
            // Chars between the previous token and this one are gaps. Their low byte is cleared to
            // style 0, and the first offset whose style bits change is recorded.
            for (; styled < span.start; styled++) {
                char c = styles[styled];
                if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                    styles[styled] &= 0xff00;
                    if (firstChanged < 0 && (styles[styled] & 0x3f) != (c & 0x3f)) {
                        firstChanged = styled;
                    }
                }
            }
            // Maps token kinds to style numbers. Tokens without a case here, such as the error
            // token 382, keep style 0.
            int style = 0;
            switch (token) {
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
                case 261:
                    style = 4;
                    break;
                case 263:
                    style = 7;
                    break;
                case 266:
                    style = 1;
                    break;
                case 268:
                case 370:
                case 371:
                    style = 6;
                    break;
                case 372:
                case 385:
                    style = 5;
                    break;
                case 383:
                    style = 2;
                    break;
                case 384:
                    style = 3;
                    break;
                default:
                    break;
            }
            int pos;
            // Paints the token's own chars from span.start to span.end inclusive, skipping chars
            // flagged 0x100 or 0x200.
            for (pos = span.start; pos <= span.end; pos++) {
                char c = styles[pos];
                if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                    styles[pos] &= 0xff00;
                    styles[pos] |= style;
                    if (firstChanged < 0 && (styles[pos] & 0x3f) != (c & 0x3f)) {
                        firstChanged = pos;
                    }
                }
                // For a 372 token, the first char '@' keeps style 5 and every later char, the '[',
                // takes style 15.
                if (token == 372) {
                    style = 15;
                }
            }
            styled = pos;
            // 0x80 is set only when the token leaves no comment open and no string unterminated,
            // so scanning can restart right after it with a zero state.
            if (commentDepth == 0 && !this.flagged) {
                styles[span.end] |= 0x80;
            }
            // The first token of a range that began inside a comment skips the 0x40 start bit, and
            // later tokens get it. When the range began in a continued string, wasFlagged never
            // changes, so no token in that range gets the bit.
            if (!startsInComment && !wasFlagged) {
                styles[span.start] |= 0x40;
                continue;
            }
            startsInComment = false;
        }
        // Chars after the last token, up to end, are cleared to style 0 the same way as gaps.
        for (; styled < end; styled++) {
            char c = styles[styled];
            if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                styles[styled] &= 0xff00;
                if (firstChanged < 0 && (styles[styled] & 0x3f) != (c & 0x3f)) {
                    firstChanged = styled;
                }
            }
        }
        // Drops the reference to the caller's buffer, since the text is not needed after this
        // call.
        this.source = null;
        if (listener != null) {
            // The listener receives -1 when no style bits in the range changed.
            listener.onChange(firstChanged);
        }
        // Packs the resume state the same way it was read: depth 1 with an unterminated string
        // gives 1 + 32768 = 32769. A depth above 32767 would spill into the flag bit.
        int newState = commentDepth + (this.flagged ? ESCAPE_FLAG : 0);
        // Open template frames need the richer NestedLexState; otherwise a plain mark holds the
        // whole state.
        if (!frames.isEmpty()) {
            return new NestedLexState(newState, frames);
        }
        return ScanMark.of(newState);
    }

    /**
     * Returns the stored error message and clears it, and also drops the source reference. A
     * second call returns null until another error is recorded. status is left at 2.
     */
    public String takeError() {
        source = null;
        String error = this.resultText;
        this.resultText = null;
        return error;
    }

    /**
     * Returns 2 once any error has been reported since the last reset, else 0.
     */
    @Override
    public int getState() {
        return status;
    }

    /**
     * Unlike takeError, leaves the stored message in place.
     */
    @Override
    public String getResult() {
        return resultText;
    }

    /**
     * Text of the last identifier read by scanIdentifier, rebuilt from its code points, so
     * supplementary characters stay intact.
     */
    public String getTokenText() {
        return new String(codePoints, 0, codePointCount);
    }

    /**
     * Delegates to DiagnosticFormatter with the current source and limit. After takeError or
     * classifyRange the source is null.
     */
    public int lineOf(int offset) {
        return DiagnosticFormatter.locate(offset, source, limit);
    }

    /**
     * Prepares a parse of source[0..limit). It clears the error state, installs the buffer and
     * mode, and primes the lookahead with one advance, so the first advance in scan lands on
     * offset 0.
     */
    @Override
    public void resetWithOptions(LexOptions context, char[] source, int limit, String sourceName, LexMode mode) {
        resultText = null;
        status = 0;
        this.sourceName = sourceName;
        scanOnly = false;
        this.limit = limit;
        position = 0;
        this.mode = mode;
        // CPG mode calls PositionRecorder.begin before any newline, comment or token is recorded.
        if (mode == LexMode.CPG) {
            PositionRecorder.begin();
        }
        this.source = source;
        codePointCount = 0;
        singleLine = false;
        advance();
    }

    /**
     * commentDepth is also the value that classifyRange packs into the state it returns.
     */
    public boolean isInComment() {
        return commentDepth > 0;
    }

    /**
     * Scans one token with a fresh, empty template stack, so any ${...} template is consumed
     * inside this single call.
     */
    @Override
    public int nextToken(Slot2 span) {
        return scan(span, new ArrayDeque<>());
    }

    /**
     * Returns the next token and fills span with its inclusive offsets and starting line. It loops
     * while token is -1, which skips whitespace, comments outside COMP mode and any char that
     * yields no token. Below 256 a token is usually the char itself; 0 means end of input, and 382
     * means a lexical error has already been reported.
     */
    private int scan(Slot2 span, Deque<TemplateFrame> frames) {
        int token = -1;
        int start = 0;
        int line = 0;
        int braceLevel = 0;
        int templateStart = -1;
        // While highlighting a range that resumes inside a template or a continued string, the
        // whole span from here is reported as one string token, so its start is pinned now.
        if (scanOnly && (!frames.isEmpty() || flagged)) {
            templateStart = charPos;
        }
        // An open template frame forces more iterations, so the string, its ${...} expressions and
        // its closing part come out as one token.
        while (token == -1 || !frames.isEmpty()) {
            // start and line are taken before the advance that consumes the token's first char.
            start = charPos;
            line = lineNumber;
            advance();
            if (this.curChar == -1) {
                token = 0;
                break;
            }
            // Highlighting resumed inside a comment, so the comment is finished before anything
            // else is scanned.
            if (scanOnly && commentDepth > 0) {
                token = scanBlockComment(start);
                // A comment inside an open template or a continued string is part of that string
                // token, so scanning goes on.
                if (flagged || !frames.isEmpty()) {
                    continue;
                }
            } else {
                // The else branch handles a highlighted range that resumes inside a string
                // continued from the previous range.
                if (!scanOnly || !flagged) {
                    if (isIdentifierStart(this.curChar)) {
                        token = scanIdentifier(false);
                        // While highlighting, all keywords collapse into token 383, while plain
                        // identifiers and '@'-suffixed identifiers keep their values.
                        if (scanOnly && token != 268 && token != 370) {
                            token = 383;
                        }
                    } else if (!CharClasses.isDigit(this.curChar) && (this.curChar != 46 || !CharClasses.isDigit(nextChar))) {
                        switch (this.curChar) {
                            case -1:
                                token = 0;
                                break;
                            // A newline is returned as token 10, and CPG mode also records its
                            // offset.
                            case 10:
                                if (mode == LexMode.CPG) {
                                    PositionRecorder.newline(start);
                                }
                                token = 10;
                                break;
                            // Handles '!' alone, '!!', '!=', '!==', and '!in' or '!is' as whole
                            // words. While highlighting every form is 385, except the word forms,
                            // which are 383.
                            case 33:
                                token = scanOnly ? 385 : 33;
                                if (nextChar == 33) {
                                    if (!scanOnly) {
                                        token = 347;
                                    }
                                    advance();
                                    break;
                                }
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 345;
                                    }
                                    advance();
                                    if (nextChar == 61) {
                                        if (!scanOnly) {
                                            token = 346;
                                        }
                                        advance();
                                    }
                                    break;
                                }
                                if (nextChar == 105) {
                                    // "!in" / "!is" when not followed by more identifier characters
                                    LexPosition saved = savePosition();
                                    advance();
                                    boolean matched = nextChar == 110 || nextChar == 115;
                                    if (matched) {
                                        int which = nextChar;
                                        advance();
                                        matched = !isIdentifierPart(nextChar);
                                        if (matched) {
                                            if (scanOnly) {
                                                token = 383;
                                            } else {
                                                token = which == 110 ? 343 : 344;
                                            }
                                        }
                                    }
                                    // Not a whole word, as in '!iff': this rewinds to just after
                                    // '!', so the letters are scanned as an identifier next time.
                                    if (!matched) {
                                        restorePosition(saved);
                                        token = scanOnly ? 385 : 33;
                                    }
                                }
                                break;
                            case 34:
                                {
                                    boolean tripleQuoted = false;
                                    // Two quotes followed by a non-quote form an empty string.
                                    // Three quotes open a triple-quoted string that may span
                                    // lines.
                                    if (nextChar == 34) {
                                        advance();
                                        if (nextChar != 34) {
                                            token = 266;
                                            break;
                                        }
                                        advance();
                                        tripleQuoted = true;
                                    }
                                    token = scanString(tripleQuoted, start, frames);
                                    // The first string that opens a template sets where the
                                    // combined highlighted token begins.
                                    if (scanOnly && templateStart == -1 && !frames.isEmpty()) {
                                        templateStart = start;
                                    }
                                    break;
                                }
                            // '#!' swallows the rest of the line as one 263 token. A lone '#' is
                            // an ordinary char token.
                            case 35:
                                if (nextChar == 33) {
                                    while (nextChar != -1 && nextChar != 13 && nextChar != 10) {
                                        advance();
                                    }
                                    token = 263;
                                    break;
                                }
                                token = scanOnly ? 385 : 35;
                                break;
                            case 37:
                                token = scanOnly ? 385 : 37;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 354;
                                    }
                                    advance();
                                }
                                break;
                            // '&&' is an operator. A single '&' is not, and it yields the error
                            // token 382.
                            case 38:
                                if (nextChar == 38) {
                                    token = scanOnly ? 385 : 355;
                                    advance();
                                    break;
                                }
                                token = 382;
                                replaceRangeFlagged(messages[2], start, charPos, false);
                                break;
                            // A plain char literal is one char between quotes, other than a quote,
                            // backslash or line break. It is returned as 267, or as 266 while
                            // highlighting.
                            case 39:
                                if (nextChar != 39 && nextChar != 92 && nextChar != 10 && nextChar != 13) {
                                    advance();
                                    token = scanOnly ? 266 : 267;
                                    if (nextChar == 39) {
                                        advance();
                                        break;
                                    }
                                    // One char followed by anything but a closing quote, as in
                                    // 'ab', is an error.
                                    token = 382;
                                    replaceRangeFlagged(messages[47], start, start, false);
                                    break;
                                }
                                if (nextChar == 92) {
                                    advance();
                                    // An unknown escape char below 256 is reported, but scanning
                                    // still goes on to look for the closing quote.
                                    if (nextChar >= 0 && nextChar < 256 && !validEscapeChars[nextChar]) {
                                        replaceRangeFlagged(messages[12], charPos, charPos + 1, false);
                                    }
                                    int escape = nextChar;
                                    if (nextChar != -1) {
                                        advance();
                                    }
                                    // A backslash-u escape must be followed by exactly four hex
                                    // digits: '00e9' counts 4 and passes, while '12' counts 2 and
                                    // is reported.
                                    if (escape == 117) {
                                        int digits = 0;
                                        // digits counts every char up to the quote or line end,
                                        // including a first non-hex char that stops the loop, so a
                                        // bad digit also fails the length check.
                                        while (nextChar != -1 && nextChar != 39 && nextChar != 10 && nextChar != 13) {
                                            digits++;
                                            if (!CharClasses.isHexDigit(nextChar)) {
                                                token = 382;
                                                replaceRangeFlagged(messages[79], charPos, charPos + 1, false);
                                                break;
                                            }
                                            advance();
                                        }
                                        if (digits != 4) {
                                            token = 382;
                                            replaceRangeFlagged(messages[46], charPos, charPos, false);
                                        }
                                    }
                                    // Success needs no error so far and a closing quote next.
                                    if (token != 382 && nextChar == 39) {
                                        token = scanOnly ? 266 : 267;
                                        advance();
                                        break;
                                    }
                                    token = 382;
                                    replaceRangeFlagged(messages[32], start, start, false);
                                    break;
                                }
                                // An empty literal, or one whose first char is a line break, is an
                                // error.
                                token = 382;
                                replaceRangeFlagged(messages[32], start, start, false);
                                break;
                            case 42:
                                token = scanOnly ? 385 : 42;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 353;
                                    }
                                    advance();
                                }
                                break;
                            case 43:
                                token = scanOnly ? 385 : 43;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 348;
                                    }
                                    advance();
                                    break;
                                }
                                if (nextChar == 43) {
                                    if (!scanOnly) {
                                        token = 349;
                                    }
                                    advance();
                                }
                                break;
                            case 45:
                                token = scanOnly ? 385 : 45;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 350;
                                    }
                                    advance();
                                    break;
                                }
                                if (nextChar == 45) {
                                    if (!scanOnly) {
                                        token = 351;
                                    }
                                    advance();
                                    break;
                                }
                                if (nextChar == 62) {
                                    if (!scanOnly) {
                                        token = 352;
                                    }
                                    advance();
                                }
                                break;
                            // Handles '.', '..' and '...'. Two dots not followed by a third still
                            // return 362 but record an error, which uses the alternate text when
                            // useAltText is set.
                            case 46:
                                token = scanOnly ? 385 : 46;
                                if (nextChar == 46) {
                                    if (!scanOnly) {
                                        token = 362;
                                    }
                                    advance();
                                    if (nextChar == 46) {
                                        if (!scanOnly) {
                                            token = 262;
                                        }
                                        advance();
                                        break;
                                    }
                                    reportError(messages[69], messages[75], start, charPos - 1, false);
                                }
                                break;
                            case 47:
                                if (nextChar == 42) {
                                    commentDepth = 1;
                                    token = scanBlockComment(start);
                                    break;
                                }
                                // A line comment runs up to the line break, which is left for the
                                // next token. Outside highlighting and COMP mode token stays -1,
                                // so the comment is skipped.
                                if (nextChar == 47) {
                                    if (scanOnly || mode == LexMode.COMP) {
                                        token = 384;
                                    }
                                    while (nextChar != -1 && nextChar != 10 && nextChar != 13) {
                                        advance();
                                    }
                                    if (mode == LexMode.CPG) {
                                        PositionRecorder.comment(start, charPos - 1);
                                    }
                                    break;
                                }
                                if (nextChar == 61) {
                                    token = scanOnly ? 385 : 264;
                                    advance();
                                    break;
                                }
                                token = scanOnly ? 385 : 47;
                                break;
                            case 58:
                                token = scanOnly ? 385 : 58;
                                if (nextChar == 58) {
                                    if (!scanOnly) {
                                        token = 361;
                                    }
                                    advance();
                                }
                                break;
                            // ';' and ';;' have their own tokens even while highlighting.
                            case 59:
                                token = 59;
                                if (nextChar == 59) {
                                    token = 265;
                                    advance();
                                }
                                break;
                            case 60:
                                token = scanOnly ? 385 : 60;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 358;
                                    }
                                    advance();
                                }
                                break;
                            case 61:
                                token = scanOnly ? 385 : 61;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 259;
                                    }
                                    advance();
                                    if (nextChar == 61) {
                                        if (!scanOnly) {
                                            token = 260;
                                        }
                                        advance();
                                    }
                                    break;
                                }
                                if (nextChar == 62) {
                                    if (!scanOnly) {
                                        token = 258;
                                    }
                                    advance();
                                }
                                break;
                            case 62:
                                token = scanOnly ? 385 : 62;
                                if (nextChar == 61) {
                                    if (!scanOnly) {
                                        token = 357;
                                    }
                                    advance();
                                }
                                break;
                            case 63:
                                token = scanOnly ? 385 : 63;
                                if (nextChar == 46) {
                                    if (!scanOnly) {
                                        token = 359;
                                    }
                                    advance();
                                    break;
                                }
                                if (nextChar == 58) {
                                    if (!scanOnly) {
                                        token = 360;
                                    }
                                    advance();
                                }
                                break;
                            // '@[' is 372 in every mode and '@`name`' is annotation token 371.
                            // '@name' is 371 unless the name is a keyword that is not reserved.
                            case 64:
                                token = scanOnly ? 385 : 64;
                                if (nextChar == 91) {
                                    token = 372;
                                    advance();
                                    break;
                                }
                                if (nextChar == 96) {
                                    advance();
                                    while (nextChar != -1 && nextChar != 13 && nextChar != 10 && nextChar != 96) {
                                        advance();
                                    }
                                    if (nextChar == 96) {
                                        advance();
                                        token = 371;
                                        break;
                                    }
                                    token = 382;
                                    replaceRangeFlagged(messages[23], start, charPos, false);
                                    break;
                                }
                                // Position saved so that a rejected annotation name rewinds to
                                // just after '@', which leaves '@' as a token on its own.
                                if (isIdentifierStart(nextChar)) {
                                    LexPosition saved = savePosition();
                                    advance();
                                    int annotation = scanIdentifier(true);
                                    if (annotation != 371) {
                                        restorePosition(saved);
                                        break;
                                    }
                                    token = annotation;
                                }
                                break;
                            // Backquoted identifier: 268, or 370 when an '@' follows the closing
                            // backquote. It may not cross a line break.
                            case 96:
                                token = 268;
                                advance();
                                while (nextChar != -1 && nextChar != 13 && nextChar != 10 && nextChar != 96) {
                                    advance();
                                }
                                if (nextChar == 96) {
                                    advance();
                                    if (nextChar == 64) {
                                        token = 370;
                                        advance();
                                    }
                                    break;
                                }
                                token = 382;
                                replaceRangeFlagged(messages[73], start, charPos, false);
                                break;
                            // Inside a template expression, a '{' only deepens the frame and
                            // yields no token.
                            case 123:
                                if (frames.isEmpty()) {
                                    token = 123;
                                    break;
                                }
                                frames.peek().braceDepth++;
                                break;
                            case 124:
                                if (nextChar == 124) {
                                    token = scanOnly ? 385 : 356;
                                    advance();
                                    break;
                                }
                                token = 382;
                                replaceRangeFlagged(messages[74], start, charPos, false);
                                break;
                            case 125:
                                {
                                    if (frames.isEmpty()) {
                                        token = 125;
                                        break;
                                    }
                                    // closing brace of a string template expression: resume the string
                                    TemplateFrame frame = frames.peek();
                                    // Only the brace that brings the frame's depth to zero ends
                                    // the expression. The string then resumes from the pinned
                                    // template start, or otherwise from the frame's recorded
                                    // start.
                                    if (--frame.braceDepth == 0) {
                                        frames.pop();
                                        start = templateStart >= 0 ? templateStart : frame.start;
                                        token = scanString(frame.tripleQuoted, start, frames);
                                    }
                                    break;
                                }
                            // Other chars below 256 whose class is not N become single-char
                            // tokens. The rest, including whitespace and chars of 256 and up,
                            // leave token at -1 and are skipped.
                            default:
                                if ((this.curChar & 0xff) == this.curChar && charKinds[this.curChar] != CharClass.N) {
                                    token = scanOnly && (this.curChar & 0xff) == this.curChar && charKinds[this.curChar] == CharClass.O ? 385 : this.curChar;
                                }
                                break;
                        }
                    } else {
                        // numeric literal
                        int numberStart = prevPos;
                        token = 261;
                        // Takes the decimal path unless a '0' is followed by x, X, b or B. A lone
                        // '0' at end of input takes the other path, where no prefix matches and it
                        // is returned as is.
                        if (this.curChar != 48 || nextChar != -1 && nextChar != 120 && nextChar != 88 && nextChar != 98 && nextChar != 66) {
                            // A number that started with '.' already has its fraction, so a second
                            // '.' is not taken into it.
                            boolean fraction = this.curChar == 46;
                            while (CharClasses.isDigit(nextChar) || nextChar == 95) {
                                advance();
                            }
                            if (!fraction) {
                                // A '.' after the integer digits always joins the number, even
                                // when no digit follows it.
                                fraction = nextChar == 46;
                                if (fraction) {
                                    advance();
                                    // An underscore right after the point is reported.
                                    if (nextChar == 95) {
                                        replaceRangeFlagged(messages[86], charPos, charPos, false);
                                    }
                                    while (CharClasses.isDigit(nextChar) || nextChar == 95) {
                                        advance();
                                    }
                                }
                            }
                            // curChar is the last consumed char, so a trailing underscore, as in
                            // '1_', is reported over that one char.
                            if (this.curChar == 95) {
                                replaceRangeFlagged(messages[9], prevPos, charPos - 1, false);
                            }
                            // Without an exponent, the suffixes l, L, u, U, and u or U followed by
                            // l or L, are taken only on integers, and f or F on any number. With
                            // an exponent, only f or F is taken.
                            if (nextChar != 101 && nextChar != 69) {
                                if (!fraction && (nextChar == 108 || nextChar == 76 || nextChar == 117 || nextChar == 85)) {
                                    boolean unsigned = nextChar == 117 || nextChar == 85;
                                    advance();
                                    if (unsigned && (nextChar == 108 || nextChar == 76)) {
                                        advance();
                                    }
                                } else if (nextChar == 102 || nextChar == 70) {
                                    advance();
                                }
                            } else {
                                // Exponent: an optional sign, then digits. Input such as '1e' or
                                // '1e+' has no exponent digits and is reported over the whole
                                // number.
                                advance();
                                if (nextChar == 43 || nextChar == 45) {
                                    advance();
                                }
                                if (nextChar == 95) {
                                    replaceRangeFlagged(messages[9], charPos, charPos, false);
                                }
                                int exponentDigits = 0;
                                while (CharClasses.isDigit(nextChar) || nextChar == 95) {
                                    advance();
                                    exponentDigits++;
                                }
                                if (exponentDigits == 0) {
                                    replaceRangeFlagged(messages[16], numberStart, charPos, false);
                                }
                                if (this.curChar == 95) {
                                    replaceRangeFlagged(messages[9], prevPos, charPos - 1, false);
                                }
                                if (nextChar == 102 || nextChar == 70) {
                                    advance();
                                }
                            }
                        } else {
                            // Hex and binary digits may include underscores, but an underscore
                            // right after the prefix or at the end is reported.
                            if (nextChar == 120 || nextChar == 88) {
                                advance();
                                if (nextChar == 95) {
                                    replaceRangeFlagged(messages[9], charPos, charPos, false);
                                }
                                while (CharClasses.isHexDigit(nextChar) || nextChar == 95) {
                                    advance();
                                }
                                if (this.curChar == 95) {
                                    replaceRangeFlagged(messages[9], prevPos, charPos - 1, false);
                                }
                            } else if (nextChar == 98 || nextChar == 66) {
                                advance();
                                if (nextChar == 95) {
                                    replaceRangeFlagged(messages[9], charPos, charPos, false);
                                }
                                // Binary stops at the first char other than 0, 1 or '_', so '0b12'
                                // ends before the '2'.
                                while (nextChar == 48 || nextChar == 49 || nextChar == 95) {
                                    advance();
                                }
                                if (this.curChar == 95) {
                                    replaceRangeFlagged(messages[9], prevPos, charPos - 1, false);
                                }
                            }
                            // Hex and binary literals take the same integer suffixes as decimal
                            // ones.
                            if (nextChar == 108 || nextChar == 76 || nextChar == 117 || nextChar == 85) {
                                boolean unsigned = nextChar == 117 || nextChar == 85;
                                advance();
                                if (unsigned && (nextChar == 108 || nextChar == 76)) {
                                    advance();
                                }
                            }
                        }
                    }
                    // Outside the info modes, continue only re-tests the loop condition: a found
                    // token ends the loop unless a template frame is open.
                    if (mode != LexMode.INFO && mode != LexMode.INFO2) {
                        continue;
                    }
                    // in info modes, skip tokens nested deeper than the allowed brace level
                    int maxLevel = mode == LexMode.INFO ? 0 : 1;
                    int level = braceLevel;
                    if (token == 123) {
                        braceLevel++;
                    } else if (token == 125) {
                        braceLevel--;
                        level--;
                    }
                    if (level > maxLevel && token != 0) {
                        token = -1;
                    }
                    continue;
                }
                // A string continued from an earlier range is scanned as triple-quoted, so line
                // breaks do not end it.
                token = scanString(true, start, frames);
                if (!frames.isEmpty()) {
                    continue;
                }
            }
            // Reached for a comment or continued string that finished with no template open.
            break;
        }
        // A pinned template start widens the span back to where the string began, and the whole
        // span is then reported as 266.
        span.start = templateStart >= 0 ? templateStart : start;
        span.end = charPos - 1;
        span.line = line;
        // CPG mode records every token except end of input.
        if (mode == LexMode.CPG && token != 0) {
            PositionRecorder.token(start, charPos - 1, (short) token);
        }
        return templateStart >= 0 ? 266 : token;
    }

    /**
     * Reads an identifier that starts at curChar into codePoints and classifies it: 268 for a
     * plain name, the keyword's token for a keyword, or a suffixed form. With annotation set it
     * returns 371, unless the name is a keyword that is not reserved, in which case it returns
     * noToken.
     */
    private int scanIdentifier(boolean annotation) {
        int token = annotation ? 371 : 268;
        int count = 0;
        codePoints[count++] = this.curChar;
        while (nextChar != -1 && isIdentifierPart(nextChar)) {
            // Doubles the buffer before it can overflow. The array is reused across calls and
            // keeps its largest size.
            if (count + 1 >= codePoints.length) {
                int[] grown = new int[codePoints.length * 2];
                System.arraycopy(codePoints, 0, grown, 0, codePoints.length);
                codePoints = grown;
            }
            codePoints[count++] = nextChar;
            advance();
        }
        codePointCount = count;
        // Only names of 2 to 11 code points can be keywords; outside that range the keyword table
        // is not consulted.
        if (count >= minKeywordLength && count <= maxKeywordLength) {
            // Hash of the length and the first three code points, modulo the table size. Example:
            // 'ab' gives 2 + 97*9 + 98*7 = 1561, and 1561 % 225 = 211, whose slot is null, so 'ab'
            // is a plain identifier. A hit must still pass matches, since different names can
            // share a hash.
            int hash = (count + codePoints[0] * 9 + codePoints[1] * 7 + (count > 2 ? codePoints[2] * 9 : 0)) % 225;
            if (keywords[hash] != null && keywords[hash].matches(codePoints, count)) {
                if (annotation) {
                    if (!keywords[hash].isReserved()) {
                        token = noToken;
                    }
                    return token;
                }
                token = keywords[hash].getToken();
                // Keyword 269 directly followed by '?' becomes 342 and consumes the '?'.
                if (token == 269 && nextChar == 63) {
                    token = 342;
                    advance();
                } else if (nextChar == 64) {
                    if (keywordAlternates[token] != 0) {
                        token = keywordAlternates[token];
                        advance();
                    } else if (keywords[hash].isReserved()) {
                        token = 370;
                        advance();
                    }
                }
            }
            // In CSD mode outside highlighting, keyword 274 followed by spaces or tabs and then
            // the word 'if' merges into one 363 token; otherwise the lookahead is undone.
            if (!scanOnly && token == 274 && mode == LexMode.CSD) {
                // look ahead for a following "if"
                int savedPosition = this.position;
                int savedCharPos = charPos;
                int savedPrevPos = prevPos;
                int savedNext = nextChar;
                while (nextChar == 32 || nextChar == 9) {
                    advance();
                }
                if (nextChar == 105) {
                    advance();
                    if (nextChar == 102) {
                        advance();
                        // The 'if' must end the word. End of input (-1) fails this mask check, so
                        // the pair is not merged there.
                        if ((nextChar & 0xffff) == nextChar && !isIdentifierPart(nextChar)) {
                            token = 363;
                        }
                    }
                }
                // Undoing restores the read position and lookahead, so the whitespace and the
                // following word are scanned again.
                if (token != 363) {
                    this.position = savedPosition;
                    charPos = savedCharPos;
                    prevPos = savedPrevPos;
                    nextChar = savedNext;
                }
            }
        }
        // A plain identifier directly followed by '@' becomes 370 and consumes the '@'.
        if (!annotation && token == 268 && nextChar == 64) {
            token = 370;
            advance();
        }
        return token;
    }

    /**
     * Consumes a string body up to and including its closing quote; the opening quotes are already
     * consumed when it is called. A '${' pushes a frame and returns at once, leaving scan to read
     * the expression, and the matching '}' calls back in with the frame's settings. A missing
     * closing quote is an error when parsing, but in EVAL mode or while highlighting it only sets
     * flagged.
     */
    private int scanString(boolean tripleQuoted, int start, Deque<? super TemplateFrame> frames) {
        // Ordinary strings stop at a line break or at end of input; triple-quoted ones stop only
        // at end of input.
        while (nextChar != -1 && (tripleQuoted || nextChar != 10 && nextChar != 13)) {
            if (nextChar == 10) {
                if (mode == LexMode.CPG) {
                    PositionRecorder.newline(charPos);
                }
                advance();
                continue;
            }
            // In a triple-quoted string a quote ends it only as part of three in a row. One or two
            // quotes are content, and the third quote is consumed after the loop.
            if (nextChar == 34) {
                if (tripleQuoted) {
                    advance();
                    if (nextChar != 34) {
                        continue;
                    }
                    advance();
                    if (nextChar != 34) {
                        continue;
                    }
                }
            } else {
                if (nextChar != 92) {
                    // '$' starts an interpolation: '$`name`' is skipped as a unit and '${' opens
                    // an expression. A '$' before anything else is content.
                    if (nextChar == 36) {
                        advance();
                        if (nextChar == 96) {
                            LexPosition quoteMark = null;
                            advance();
                            while (nextChar != -1 && nextChar != 13 && nextChar != 10 && nextChar != 96) {
                                // The first quote inside a backquoted name is remembered. If the
                                // name is never closed, the scan rewinds to that quote so it can
                                // close the string.
                                if (nextChar == 34 && quoteMark == null) {
                                    quoteMark = savePosition();
                                }
                                advance();
                            }
                            if (nextChar == 96) {
                                advance();
                                continue;
                            }
                            if (quoteMark != null) {
                                restorePosition(quoteMark);
                            }
                            continue;
                        }
                        // The '{' is consumed before returning, so the next token in scan starts
                        // inside the expression.
                        if (nextChar == 123) {
                            // start of a template expression
                            advance();
                            frames.push(new TemplateFrame(tripleQuoted, start));
                            return 266;
                        }
                        continue;
                    }
                    advance();
                    continue;
                }
                // A backslash escapes the next char, including a quote. At end of input, or at a
                // line break in an ordinary string, the loop stops and the string counts as
                // unterminated.
                advance();
                if (nextChar != -1 && (tripleQuoted || nextChar != 10 && nextChar != 13)) {
                    advance();
                    continue;
                }
            }
            break;
        }
        // 266 is returned both for a whole string and for each piece split off by a template
        // expression.
        int token = 266;
        if (nextChar == 34) {
            advance();
            flagged = false;
        } else if (mode != LexMode.EVAL && !scanOnly) {
            token = 382;
            replaceRangeFlagged(messages[37], start, start, false);
        } else {
            flagged = true;
        }
        return token;
    }

    private int scanBlockComment(int start) {
        int token = -1;
        if (scanOnly || mode == LexMode.COMP) {
            token = 384;
        }
        // For a new comment this moves past the '/', so curChar becomes the '*' of the opener.
        advance();
        boolean justOpened = true;
        while (nextChar != -1 && commentDepth > 0) {
            if (curChar == 47 && nextChar == 42) {
                commentDepth++;
                justOpened = true;
            } else if (curChar == 42 && nextChar == 47 && !justOpened) {
                commentDepth--;
            } else {
                if (nextChar == 10 && mode == LexMode.CPG) {
                    PositionRecorder.newline(charPos);
                }
                justOpened = false;
            }
            advance();
        }
        if (commentDepth == 0) {
            if (mode == LexMode.CPG) {
                PositionRecorder.comment(start, charPos);
            }
        } else if (mode != LexMode.EVAL && !scanOnly) {
            token = 382;
            replaceRangeFlagged(messages[90], start, start, false);
        }
        return token;
    }

    /**
     * Packs the scanned token together with its kind and source text. Tokens not marked in
     * hasValueFlags, including 0 at end of input, pack to the token value alone.
     */
    @Override
    public long nextPackedToken(Slot2 span) {
        int token = scan(span, new ArrayDeque<>());
        // token in bits 48 and up, kind in the top two bits, text hash below
        long key = (long) token << 48;
        if (!hasValueFlags[token]) {
            return key;
        }
        // Top two bits: 10 for identifiers, 01 for strings, 11 for comments, and 00 for numbers
        // and character literals, which still carry their text.
        if (token != 268 && token != 370) {
            if (token == 266) {
                key |= 0x4000000000000000L;
            } else if (token == 384) {
                key |= 0xc000000000000000L;
            }
        } else {
            key |= 0x8000000000000000L;
        }
        // The slice covers the span inclusively, so its length is end - start + 1.
        return key | SourceSlice.pack(source, span.start, span.end - span.start + 1);
    }

    /**
     * Generic reset with an untyped context. A non-null context of any type other than LexOptions
     * makes the cast throw, and the mode is always CSD.
     */
    @Override
    public void resetFromObject(Object context, char[] source, int limit, String sourceName) {
        resetWithOptions((LexOptions) context, source, limit, sourceName, LexMode.CSD);
    }

    /**
     * Chooses which of its two texts reportError(String, String, ...) records.
     */
    public void setUseAltText(boolean useAltText) {
        this.useAltText = useAltText;
    }

    /**
     * Same as replaceRangeFlagged, with AT_OR_BEFORE positioning.
     */
    @Override
    public void replaceRange(String message, int start, int end) {
        replaceRangeFlagged(message, start, end, true);
    }

    /**
     * Records a formatted message for source offsets start to end inclusive; for example, start 5
     * and end 5 mark one char. Only the first message since reset is kept, but status becomes 2 on
     * every call.
     */
    @Override
    public void replaceRangeFlagged(String message, int start, int end, boolean atOrBefore) {
        if (resultText == null) {
            EnumSet<ReplaceFlag> options = EnumSet.noneOf(ReplaceFlag.class);
            if (singleLine) {
                options.add(ReplaceFlag.SINGLE_LINE);
            }
            if (atOrBefore) {
                options.add(ReplaceFlag.AT_OR_BEFORE);
            }
            resultText = DiagnosticFormatter.format(sourceName, message, this.source, limit, start, end - start + 1, options);
        }
        status = 2;
    }

    /**
     * Like replaceRangeFlagged, but picks between two texts according to useAltText. The choice is
     * made only when no message is stored yet.
     */
    public void reportError(String message, String altMessage, int start, int end, boolean atOrBefore) {
        if (resultText == null) {
            EnumSet<ReplaceFlag> options = EnumSet.noneOf(ReplaceFlag.class);
            if (singleLine) {
                options.add(ReplaceFlag.SINGLE_LINE);
            }
            if (atOrBefore) {
                options.add(ReplaceFlag.AT_OR_BEFORE);
            }
            String text = useAltText ? altMessage : message;
            resultText = DiagnosticFormatter.format(sourceName, text, this.source, limit, start, end - start + 1, options);
        }
        status = 2;
    }

    /**
     * Reports at a token's span with AT_OR_BEFORE, without overriding an earlier message.
     */
    @Override
    public void replaceSpan(String message, Slot2 span) {
        reportError(message, span, true, false);
    }

    /**
     * Span-based report. With replace set it overwrites any earlier message, and a null span
     * stores the message verbatim without a location. When a message already exists and replace is
     * false, a call with both message and span null clears it instead, and status is left
     * unchanged.
     */
    public void reportError(String message, Slot2 span, boolean atOrBefore, boolean replace) {
        if (this.resultText != null && !replace) {
            if (message == null && span == null) {
                this.resultText = null;
            }
            return;
        }
        if (span != null) {
            EnumSet<ReplaceFlag> options = EnumSet.noneOf(ReplaceFlag.class);
            if (singleLine) {
                options.add(ReplaceFlag.SINGLE_LINE);
            }
            if (atOrBefore) {
                options.add(ReplaceFlag.AT_OR_BEFORE);
            }
            this.resultText = DiagnosticFormatter.format(sourceName, message, source, limit, span.start, span.end - span.start + 1, options);
        } else {
            this.resultText = message;
        }
        status = 2;
    }

    /**
     * Adds SINGLE_LINE to the options of every later report.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Moves the one-char window forward: the lookahead becomes curChar at prevPos, and the next
     * code point is read at charPos. A valid surrogate pair is combined into one code point and
     * consumes two chars. A lone or trailing high surrogate is reported and kept as it is.
     */
    private void advance() {
        curChar = nextChar;
        prevPos = charPos;
        charPos = position;
        // At limit the lookahead becomes -1 and stays there; further calls only shift -1 into
        // curChar.
        if (position >= limit) {
            nextChar = -1;
            return;
        }
        nextChar = source[position++];
        if (Character.isHighSurrogate((char) nextChar)) {
            if (position >= limit) {
                replaceRangeFlagged(messages[17], position - 1, position, false);
            } else if (!Character.isLowSurrogate(source[position])) {
                replaceRangeFlagged(messages[5], position, position + 1, false);
            } else {
                nextChar = Character.toCodePoint((char) nextChar, source[position++]);
            }
        }
        // Lines are counted when a line feed becomes the lookahead, so lineNumber runs one char
        // ahead of curChar.
        if (nextChar == 10) {
            lineNumber++;
        }
    }

    /**
     * Snapshot of the read window used for backtracking. It captures offsets, lookahead and line,
     * but not commentDepth, flagged or any error already reported, so a restore cannot undo those.
     */
    private LexPosition savePosition() {
        LexPosition mark = new LexPosition();
        mark.current = curChar;
        mark.next = nextChar;
        mark.lastChar = curChar;
        mark.offset = prevPos;
        mark.nextOffset = charPos;
        mark.readOffset = position;
        mark.line = lineNumber;
        return mark;
    }

    /**
     * Resets the window and line from a snapshot. The next advance then reads again from the saved
     * position.
     */
    private void restorePosition(LexPosition mark) {
        curChar = mark.current;
        nextChar = mark.next;
        prevPos = mark.offset;
        charPos = mark.nextOffset;
        position = mark.readOffset;
        lineNumber = mark.line;
    }

    /**
     * Letters, '_' and letter numbers (Character type 10) may start an identifier.
     */
    private static boolean isIdentifierStart(int c) {
        return Character.isLetter(c) || c == 95 || Character.getType(c) == 10;
    }

    /**
     * Identifier parts also allow decimal digits (type 9). The -1 returned at end of input is not
     * a part.
     */
    private static boolean isIdentifierPart(int c) {
        if (Character.isLetter(c)) {
            return true;
        }
        if (c == 95) {
            return true;
        }
        int type = Character.getType(c);
        return type == 10 || type == 9;
    }

    /**
     * Bounds-checked, so any int, including -1 and values of 386 or more, gives false instead of
     * throwing.
     */
    public static boolean isReserved(int token) {
        return token >= 0 && token < reservedFlags.length && reservedFlags[token];
    }

    /**
     * Returns the non-null keywords in hash-slot order, not alphabetical order, in a new list on
     * each call.
     */
    public static List<Keyword> getKeywords() {
        List<Keyword> list = new ArrayList<>();
        for (Keyword keyword : keywords) {
            if (keyword != null) {
                list.add(keyword);
            }
        }
        return list;
    }

    /**
     * Chunks of exactly one char get an extra XOR with 0x5c before the common unscrambling.
     */
    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    /**
     * XORs each char with the key combined with a mask that cycles every 7 positions, then interns
     * the result so equal texts share one instance.
     */
    private static String unscrambleString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
