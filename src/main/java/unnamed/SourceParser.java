/*
 * A recursive-descent parser over a char array, driven by a Lexer that turns the text into typed
 * tokens. Single-character tokens carry their own char code as type, and named kinds use the
 * constants from 256 up. Scanned tokens wait in a lookahead queue, and the peek, next, require and
 * accept helpers read them from there. parse() first reads a prologue of trivia and an optional
 * interface declaration, then one root '<' NAME ... '>' class structure whose body may nest
 * further classes. Errors go through the lexer's report and end as a ParseException, and an
 * optional listener receives source offsets for the structures it recognises.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class SourceParser {
    /**
     * Named kinds start at 256 so that single-character tokens can use their char code as type in
     * the same int space; for example '<' has type 60 and never clashes with these.
     */
    public static final int TOKEN_SPACE = 256;
    public static final int TOKEN_NAME = 257;
    public static final int TOKEN_LITERAL = 258;
    public static final int TOKEN_COMMENT = 259;
    public static final int TOKEN_TYPE_KEYWORD = 260;
    public static final int TOKEN_MODIFIER = 261;
    public static final int TOKEN_OPERATOR = 262;
    public static final int TOKEN_PUNCT = 263;
    public static final int TOKEN_NUMBER = 264;
    public static final int TOKEN_KEYWORD = 265;
    public static final int TOKEN_BLOCK = 266;
    public static final int TOKEN_SYMBOL = 267;
    /**
     * The end type shares TOKEN_SYMBOL's value, so the per-type tables sized TOKEN_EOF+1 have 268
     * slots, indexed 0 to 267.
     */
    private static final int TOKEN_EOF = TOKEN_SYMBOL;

    /**
     * Indexed by token type; requireToken uses it to name the expected token in its error message.
     */
    private static final String[] tokenNames;

    /**
     * Bit in tokenFlags that marks the token types parseClass takes as body content.
     */
    private static final int FLAG_DEFAULT = 1;

    private static final byte[] tokenFlags;

    /**
     * Identifiers that parseTypeSuffix accepts as a complete suffix on their own.
     */
    private static final Collection<String> reservedWords;

    /**
     * Returned by the token helpers once the queue is empty and the lexer has ended; its range is
     * empty and sits at the start offset.
     */
    private final Token eofToken;

    /**
     * Tokens scanned but not yet consumed; the head is offset 0 for peekToken.
     */
    private final LinkedList<Token> lookahead = new LinkedList<Token>();

    private final Lexer lexer;

    private final char[] source;

    /**
     * One buffer object is passed to every scan, and each Token is built from it right after its
     * scan.
     */
    private final ParseBuffer buffer = new ParseBuffer();

    /**
     * Set once the lexer returns type 0; from then on fillLookahead does no more scanning.
     */
    private boolean atEnd;

    /**
     * May be null; every callback is guarded by a null check.
     */
    private final ParseListener listener;

    /**
     * Shared table of decoded strings used for error reports, token names and the identifier and
     * literal comparisons; the code refers to entries by fixed index.
     */
    private static final String[] messages;

    /**
     * The end sentinel is built from a zero-length buffer at start before the lexer is set up, so
     * it exists even if the first scan fails.
     */
    public SourceParser(ParseContext context, char[] source, int start, String resource, Reporter reporter, ParseListener listener) {
        this.listener = listener;
        this.source = source;
        ParseBuffer startBuff = new ParseBuffer();
        startBuff.start = start;
        startBuff.end = start;
        this.eofToken = new Token(startBuff);
        lexer = new Lexer();
        lexer.init(context, this.source, start, resource, reporter);
    }

    /**
     * parse() checks the lexer's error message once more at the end because some errors below are
     * reported without throwing.
     */
    public void parse() throws ParseException {
        parsePrologue();
        // Two-token lookahead: only '<' directly followed by a NAME opens the root class; anything
        // else that is not end of input is reported.
        if (peekToken(0).type == '<' && peekToken(1).type == TOKEN_NAME) {
            parseClass(true);
            // After the root class only trivia may remain, and any other token is reported.
            skipTrivia();
            if (!atEnd)
                lexer.report(messages[36], peekToken(0).getStart(), peekToken(0).getEnd());
        } else if (!atEnd)
            lexer.report(messages[18], peekToken(0).getStart(), peekToken(0).getEnd());
        // Reports made without throwing, such as the two above, surface here as a single
        // ParseException.
        String errorMessage = lexer.getErrorMessage();
        if (errorMessage != null)
            throw new ParseException(errorMessage);
    }

    /**
     * Consumes and returns the next token, or the end sentinel when none is left.
     */
    private Token nextToken() throws ParseException {
        fillLookahead(1);
        if (lookahead.isEmpty())
            return eofToken;
        return lookahead.remove();
    }

    /**
     * On mismatch it names the expected type from tokenNames when that slot is filled, otherwise
     * from a message prefix plus the number; for example an expected ')' is named by its one-char
     * entry. It reports at the offending token and throws.
     */
    private Token requireToken(int expectedType) throws ParseException {
        if (peekToken(0).type != expectedType) {
            String expectedName;
            if (expectedType < tokenNames.length && tokenNames[expectedType] != null)
                expectedName = tokenNames[expectedType];
            else
                expectedName = messages[34] + expectedType;
            lexer.report(messages[31] + expectedName + "", peekToken(0).getStart(), peekToken(0).getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
        // peekToken has already filled the queue, so this refill only matters at end of input.
        fillLookahead(1);
        if (lookahead.isEmpty())
            return eofToken;
        return lookahead.remove();
    }

    /**
     * Unlike requireToken, a mismatch returns null and consumes nothing, so optional tokens such
     * as spaces can be skipped freely.
     */
    private Token acceptToken(int expectedType) throws ParseException {
        if (peekToken(0).type != expectedType)
            return null;
        fillLookahead(1);
        if (lookahead.isEmpty()) {
            return eofToken;
        }
        return lookahead.remove();
    }

    /**
     * Scans until at least `required` tokens are queued or the lexer returns 0.
     */
    private void fillLookahead(int required) throws ParseException {
        if (atEnd) return;
        while (lookahead.size() < required) {
            int scanType = lexer.scan(buffer);
            if (scanType == 0) {
                atEnd = true;
                break;
            }
            // Type-keyword and operator tokens fire a listener callback but are still queued like
            // any other token.
            if (listener != null && scanType == TOKEN_TYPE_KEYWORD)
                listener.onTypeKeyword(buffer.start, buffer.end);
            else if (listener != null && scanType == TOKEN_OPERATOR)
                listener.onOperator(buffer.start, buffer.end);
            else if (scanType == TOKEN_BLOCK) {
                String message = lexer.getErrorMessage();
                if (message == null) {
                    lexer.report(messages[42], buffer.start, buffer.start);
                    message = lexer.getErrorMessage();
                }
                throw new ParseException(message);
            }
            Token newToken = new Token(buffer);
            newToken.type = scanType;
            lookahead.add(newToken);
        }
    }

    /**
     * Offsets are zero-based, so peekToken(1) makes sure two tokens are queued; when fewer exist
     * it returns the end sentinel.
     */
    private Token peekToken(int offset) throws ParseException {
        fillLookahead(offset + 1);
        if (lookahead.size() <= offset)
            return eofToken;
        return lookahead.get(offset);
    }

    /**
     * Expects SPACE NAME, then any number of NAME suffix reference groups; each group reports
     * onName from the name start to the end offset returned by parseTypeReference.
     */
    private void parseDefinitions() throws ParseException {
        requireToken(TOKEN_SPACE);
        requireToken(TOKEN_NAME);
        acceptToken(TOKEN_SPACE);
        while (peekToken(0).type == TOKEN_NAME) {
            int nameStart = nextToken().getStart();
            acceptToken(TOKEN_SPACE);
            parseTypeSuffix();
            acceptToken(TOKEN_SPACE);
            int end = parseTypeReference();
            acceptToken(TOKEN_SPACE);
            if (listener != null)
                listener.onName(nameStart, end);
        }
        acceptToken(TOKEN_SPACE);
    }

    /**
     * Reads zero or more SPACE NAME = TYPE_KEYWORD entries; the two-token check leaves a lone
     * trailing space for parseClass to accept.
     */
    private void parseDeclarations() throws ParseException {
        while (peekToken(0).type == TOKEN_SPACE && peekToken(1).type == TOKEN_NAME) {
            nextToken();
            nextToken();
            parseEquals();
            requireToken(TOKEN_TYPE_KEYWORD);
        }
    }

    /**
     * A reserved identifier is the whole suffix, and one specific identifier is followed by a
     * specifier. Any other identifier is left unconsumed, and a non-identifier must open a
     * parenthesised argument list.
     */
    private void parseTypeSuffix() throws ParseException {
        if (peekToken(0).type == TOKEN_NAME) {
            String identText = peekToken(0).getText(source);
            if (reservedWords.contains(identText)) {
                nextToken();
                return;
            }
            if (identText.equals(messages[47])) {
                nextToken();
                parseSpecifier();
            }
            return;
        }
        parseArgs();
    }

    /**
     * A name list followed by at most one quantifier token: '?', '*' or '+'.
     */
    private void parseModifiers() throws ParseException {
        parseNameList();
        int nextType = peekToken(0).type;
        if (nextType == '?' || nextType == '*' || nextType == '+')
            nextToken();
    }

    /**
     * Opens a nested group for parseQualifiedName; together with parseNameList this recursion
     * allows groups inside groups.
     */
    private void parseParamList() throws ParseException {
        int openStart = requireToken('(').getStart();
        if (listener != null)
            listener.onOpenParen(openStart);
        parseNameList();
    }

    /**
     * Items are separated by '|' or ','. The opening '(' belongs to the caller, but the closing
     * ')' is consumed and reported here.
     */
    private void parseNameList() throws ParseException {
        acceptToken(TOKEN_SPACE);
        parseQualifiedName();
        acceptToken(TOKEN_SPACE);
        while (peekToken(0).type == '|' || peekToken(0).type == ',') {
            nextToken();
            acceptToken(TOKEN_SPACE);
            parseQualifiedName();
            acceptToken(TOKEN_SPACE);
        }
        int closeEnd = requireToken(')').getEnd();
        if (listener != null)
            listener.onCloseParen(closeEnd);
    }

    /**
     * Accepts either one of two bare identifiers or a parenthesised group. A group that begins
     * with one specific literal goes to parseRestArgs, and any other goes to parseModifiers.
     */
    private void parseHeader() throws ParseException {
        if (peekToken(0).type == TOKEN_NAME) {
            String text = peekToken(0).getText(source);
            if (text.equals(messages[37]) || text.equals(messages[24])) {
                nextToken();
                return;
            }
        }
        if (peekToken(0).type != '(') {
            lexer.report(messages[7], peekToken(0).getStart(), peekToken(0).getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
        int openStart = nextToken().getStart();
        if (listener != null)
            listener.onOpenParen(openStart);
        acceptToken(TOKEN_SPACE);
        if (peekToken(0).type == TOKEN_LITERAL) {
            String litText = peekToken(0).getText(source);
            if (litText.equals(messages[22])) {
                nextToken();
                parseRestArgs();
                return;
            }
        }
        parseModifiers();
    }

    /**
     * An item is a NAME or a nested group, with an optional quantifier; so "(a|b)*" can appear
     * both as an item and, through parseModifiers, at header level.
     */
    private void parseQualifiedName() throws ParseException {
        if (peekToken(0).type == TOKEN_NAME) {
            nextToken();
        } else {
            parseParamList();
        }
        int next = peekToken(0).type;
        if (next == '?' || next == '*' || next == '+')
            nextToken();
    }

    /**
     * Runs only when a PUNCT token is followed by one specific name and consumes nothing
     * otherwise. arrayStart and arrayEnd stay -1 when no bracketed section is present, and the
     * listener receives them that way.
     */
    private void parseInterfaceDecl() throws ParseException {
        if (peekToken(0).type == TOKEN_PUNCT && peekToken(1).type == TOKEN_NAME && peekToken(1).getText(source).equals(messages[23])) {
            int nameStart = nextToken().getStart();
            nextToken();
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_NAME);
            parseExpressionTail();
            acceptToken(TOKEN_SPACE);
            int arrayStart = -1;
            int arrayEnd = -1;
            if (peekToken(0).type == '[') {
                arrayStart = nextToken().getStart();
                parseDimensions();
                arrayEnd = requireToken(']').getEnd();
                acceptToken(TOKEN_SPACE);
            }
            int declEnd = requireToken('>').getEnd();
            if (listener != null)
                listener.onInterfaceDecl(nameStart, arrayStart, arrayEnd, declEnd);
        }
    }

    /**
     * After '<' NAME and its declarations, a NUMBER ends the class at once. Otherwise '>' opens a
     * body of flagged tokens, which must be closed by KEYWORD NAME '>'. isRoot is true only for
     * the call from parse().
     */
    private void parseClass(boolean isRoot) throws ParseException {
        Token startTok = requireToken('<');
        requireToken(TOKEN_NAME);
        parseDeclarations();
        acceptToken(TOKEN_SPACE);
        if (peekToken(0).type == TOKEN_NUMBER) {
            Token endNumberTok = nextToken();
            if (listener != null)
                listener.onClass(startTok.getStart(), endNumberTok.getEnd(), isRoot);
            return;
        }
        requireToken('>');
        // Recovering mode covers the body content; it is turned off while a nested class reads its
        // own markup and turned back on afterwards.
        lexer.setRecovering(true);
        Token lastTok = peekToken(0);
        // The loop stops at the first unflagged token, which must then be the closing KEYWORD.
        while ((tokenFlags[lastTok.type] & FLAG_DEFAULT) != 0) {
            if (lastTok.type == '<') {
                lexer.setRecovering(false);
                parseClass(false);
                lexer.setRecovering(true);
            } else {
                // Plain content tokens are reported with their range and consumed one by one.
                if (listener != null)
                    listener.onMember(lastTok.getStart(), lastTok.getEnd());
                nextToken();
            }
            lastTok = peekToken(0);
        }
        lexer.setRecovering(false);
        requireToken(TOKEN_KEYWORD);
        requireToken(TOKEN_NAME);
        acceptToken(TOKEN_SPACE);
        Token endTok = requireToken('>');
        if (listener != null)
            listener.onClass(startTok.getStart(), endTok.getEnd(), isRoot);
    }

    /**
     * Mandatory SPACE NAME SPACE before the header, and an optional space after it.
     */
    private void parseTypeHeader() throws ParseException {
        requireToken(TOKEN_SPACE);
        requireToken(TOKEN_NAME);
        requireToken(TOKEN_SPACE);
        parseHeader();
        acceptToken(TOKEN_SPACE);
    }

    /**
     * Two forms: NAME SPACE end, or '%' SPACE NAME SPACE end; the second passes true so parseEnd
     * skips its optional trailer.
     */
    private void parseBody() throws ParseException {
        requireToken(TOKEN_SPACE);
        if (peekToken(0).type == TOKEN_NAME) {
            nextToken();
            requireToken(TOKEN_SPACE);
            parseEnd(false);
            acceptToken(TOKEN_SPACE);
            return;
        } else if (peekToken(0).type == '%') {
            nextToken();
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_NAME);
            requireToken(TOKEN_SPACE);
            parseEnd(true);
            acceptToken(TOKEN_SPACE);
            return;
        }
        lexer.report(messages[5], peekToken(0).getStart(), peekToken(0).getEnd());
        throw new ParseException(lexer.getErrorMessage());
    }

    /**
     * Consumes one token. A NAME must be a known annotation and a TYPE_KEYWORD stands alone, while
     * anything else is reported and thrown.
     */
    private void parseEnd(boolean checkMessages) throws ParseException {
        Token endCase = nextToken();
        if (endCase.type == TOKEN_NAME) {
            parseAnnotation(endCase);
            if (checkMessages)
                return;

            // When checkMessages is false, an optional trailer of SPACE, one specific name, SPACE
            // and NAME is accepted; another name after the space is left in the queue.
            if (peekToken(0).type == TOKEN_SPACE && peekToken(1).type == TOKEN_NAME) {
                if (peekToken(1).getText(source).equals(messages[12])) {
                    nextToken();
                    nextToken();
                    requireToken(TOKEN_SPACE);
                    requireToken(TOKEN_NAME);
                }
            }
        } else if (endCase.type != TOKEN_TYPE_KEYWORD) {
            lexer.report(messages[11], endCase.getStart(), endCase.getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
    }

    /**
     * Reads '(' NAME ('|' NAME)* ')', with optional spaces around each part, and reports both
     * paren offsets.
     */
    private void parseArgs() throws ParseException {
        int openStart = requireToken('(').getStart();
        if (listener != null)
            listener.onOpenParen(openStart);
        acceptToken(TOKEN_SPACE);
        requireToken(TOKEN_NAME);
        acceptToken(TOKEN_SPACE);
        while (peekToken(0).type == '|') {
            nextToken();
            acceptToken(TOKEN_SPACE);
            requireToken(TOKEN_NAME);
            acceptToken(TOKEN_SPACE);
        }
        int closeEnd = requireToken(')').getEnd();
        if (listener != null)
            listener.onCloseParen(closeEnd);
    }

    /**
     * An '=' with optional spaces on either side.
     */
    private void parseEquals() throws ParseException {
        acceptToken(TOKEN_SPACE);
        requireToken('=');
        acceptToken(TOKEN_SPACE);
    }

    /**
     * Receives the Token from parseEnd, so a Token must be usable as a Node. One name takes one
     * TYPE_KEYWORD, another takes two, and any other name is reported and thrown.
     */
    private void parseAnnotation(Node annotationNode) throws ParseException {
        String text = annotationNode.getText(source);
        if (text.equals(messages[27])) {
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_TYPE_KEYWORD);
        } else if (text.equals(messages[28])) {
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_TYPE_KEYWORD);
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_TYPE_KEYWORD);
        } else {
            lexer.report(messages[0], annotationNode.getStart(), annotationNode.getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
    }

    /**
     * Consumes keyword clauses, line directives, operators, modifiers and spaces until another
     * token appears, which parseInterfaceDecl then expects to be ']'.
     */
    private void parseDimensions() throws ParseException {
        int dimType;
        while (true) {
            dimType = peekToken(0).type;
            if (dimType == TOKEN_PUNCT) {
                parseKeywordClause();
            } else if (dimType == TOKEN_OPERATOR || dimType == TOKEN_MODIFIER || dimType == TOKEN_SPACE) {
                nextToken();
            } else if (dimType == '%') {
                parseLineDirective();
            } else
                break;
        }
    }

    /**
     * Dispatches on the name after PUNCT to one of four handlers. Each form must end with '>', and
     * the whole range from PUNCT to '>' is reported.
     */
    private void parseKeywordClause() throws ParseException {
        int startTok = requireToken(TOKEN_PUNCT).getStart();
        Token nameToken = requireToken(TOKEN_NAME);
        String nameText = nameToken.getText(source);
        if (nameText.equals(messages[44])) {
            parseTypeHeader();
        } else if (nameText.equals(messages[6])) {
            parseDefinitions();
        } else if (nameText.equals(messages[20])) {
            parseBody();
        } else if (nameText.equals(messages[41])) {
            parseMemberKind();
        } else {
            lexer.report(messages[48], nameToken.getStart(), nameToken.getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
        int endTok = requireToken('>').getEnd();
        if (listener != null)
            listener.onKeywordClause(startTok, endTok);
    }

    /**
     * Skips modifier, operator and space tokens; comments and other types stop the loop.
     */
    private void skipTrivia() throws ParseException {
        Token trivia = peekToken(0);
        while (trivia.type == TOKEN_MODIFIER || trivia.type == TOKEN_OPERATOR || trivia.type == TOKEN_SPACE) {
            nextToken();
            trivia = peekToken(0);
        }
    }

    /**
     * Either an immediate ')' or a run of '|' NAME items, then ')' and a required '*'. With no '|'
     * at all, the loop breaks on its first pass and ')' is required straight away.
     */
    private void parseRestArgs() throws ParseException {
        acceptToken(TOKEN_SPACE);
        if (peekToken(0).type == ')') {
            int closeEnd = nextToken().getEnd();
            if (listener != null)
                listener.onCloseParen(closeEnd);
            return;
        }
        do {
            acceptToken(TOKEN_SPACE);
            if (peekToken(0).type != '|')
                break;
            nextToken();
            acceptToken(TOKEN_SPACE);
            requireToken(TOKEN_NAME);
        } while (true);
        acceptToken(TOKEN_SPACE);
        int closeEnd = requireToken(')').getEnd();
        if (listener != null)
            listener.onCloseParen(closeEnd);
        requireToken('*');
    }

    /**
     * Reads SPACE NAME SPACE and then a kind name. The first kind takes one TYPE_KEYWORD, and the
     * second takes one plus an optional second that is found by two-token lookahead.
     */
    private void parseMemberKind() throws ParseException {
        requireToken(TOKEN_SPACE);
        requireToken(TOKEN_NAME);
        requireToken(TOKEN_SPACE);
        Token kindNameToken = requireToken(TOKEN_NAME);
        String kindName = kindNameToken.getText(source);
        if (kindName.equals(messages[14])) {
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_TYPE_KEYWORD);
        } else if (kindName.equals(messages[17])) {
            requireToken(TOKEN_SPACE);
            requireToken(TOKEN_TYPE_KEYWORD);
            if (peekToken(0).type == TOKEN_SPACE && peekToken(1).type == TOKEN_TYPE_KEYWORD) {
                requireToken(TOKEN_SPACE);
                requireToken(TOKEN_TYPE_KEYWORD);
            }
        } else {
            lexer.report(messages[10], kindNameToken.getStart(), kindNameToken.getEnd());
            throw new ParseException(lexer.getErrorMessage());
        }
        acceptToken(TOKEN_SPACE);
    }

    /**
     * Same shape as parseArgs but requires a leading space before '('.
     */
    private void parseSpecifier() throws ParseException {
        requireToken(TOKEN_SPACE);
        int openStart = requireToken('(').getStart();
        if (listener != null)
            listener.onOpenParen(openStart);
        acceptToken(TOKEN_SPACE);
        requireToken(TOKEN_NAME);
        acceptToken(TOKEN_SPACE);
        while (peekToken(0).type == '|') {
            nextToken();
            acceptToken(TOKEN_SPACE);
            requireToken(TOKEN_NAME);
            acceptToken(TOKEN_SPACE);
        }
        int closeEnd = requireToken(')').getEnd();
        if (listener != null)
            listener.onCloseParen(closeEnd);
    }

    /**
     * A fixed three-token form: '%' NAME ';'.
     */
    private void parseLineDirective() throws ParseException {
        requireToken('%');
        requireToken(TOKEN_NAME);
        requireToken(';');
    }

    /**
     * Trivia may surround the optional interface declaration.
     */
    private void parsePrologue() throws ParseException {
        skipTrivia();
        parseInterfaceDecl();
        skipTrivia();
    }

    /**
     * Optional tail with the same two kind names as parseMemberKind; here the second kind requires
     * two TYPE_KEYWORDs, not an optional second one.
     */
    private void parseExpressionTail() throws ParseException {
        if (peekToken(0).type == TOKEN_SPACE && peekToken(1).type == TOKEN_NAME) {
                String seedName = peekToken(1).getText(source);
                if (seedName.equals(messages[14]) || seedName.equals(messages[17])) {
                    nextToken();
                    nextToken();
                    requireToken(TOKEN_SPACE);
                    requireToken(TOKEN_TYPE_KEYWORD);
                    if (seedName.equals(messages[17])) {
                        requireToken(TOKEN_SPACE);
                        requireToken(TOKEN_TYPE_KEYWORD);
                    }
                }
            }
    }

    /**
     * Returns the end offset of the last token consumed. Two literals end the reference at once, a
     * third must be followed by a TYPE_KEYWORD, any other literal is reported, and with no literal
     * a TYPE_KEYWORD is required.
     */
    private int parseTypeReference() throws ParseException {
        if (peekToken(0).type == TOKEN_LITERAL) {
            Token literalToken = nextToken();
            String literalText = literalToken.getText(source);
            if (literalText.equals(messages[43]) || literalText.equals(messages[46]))
                return literalToken.getEnd();
            if (literalText.equals(messages[25])) {
                acceptToken(TOKEN_SPACE);
            } else {
                lexer.report(messages[15], literalToken.getStart(), literalToken.getEnd());
                throw new ParseException(lexer.getErrorMessage());
            }
        }
        return requireToken(TOKEN_TYPE_KEYWORD).getEnd();
    }

    static {
        // The string table is stored as two packed blobs of length-prefixed chunks,
        // the first decoded with key 8 and the second with key 47.
        String[] decoded = new String[49];
        // pos starts at -1 so that the first increment lands on offset 0; each later increment
        // steps over the length character that the previous round read.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001f';
        int pos = -1;
        while (true) {
            pos++;
            // Math.min clamps the substring at the string's end, so a final chunk may be shorter
            // than its stated length.
            decoded[count++] = decodeString(8, toCodeUnits(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
            // The character just after a chunk holds the next chunk's length; the loop ends once
            // that position reaches the end of the blob.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        // The second blob uses the same layout, and count keeps running, so its strings follow the
        // first blob's in the shared table.
        packed = "";
        packedLength = "".length();
        chunkLength = '\b';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(47, toCodeUnits(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        // messages must be assigned before the tables below, because they read from it.
        messages = decoded;

        tokenNames = new String[TOKEN_EOF+1];
        // For types below 256 the name is the character itself; for example type 41 is named ")".
        for (int charIndex = 0; charIndex < TOKEN_SPACE; charIndex++)
            tokenNames[charIndex] = "" + (char)charIndex + "";
        tokenNames[TOKEN_SPACE] = messages[2];
        tokenNames[TOKEN_NAME] = messages[29];
        tokenNames[TOKEN_LITERAL] = messages[33];
        tokenNames[TOKEN_COMMENT] = messages[38];
        tokenNames[TOKEN_TYPE_KEYWORD] = messages[32];
        tokenNames[TOKEN_MODIFIER] = messages[9];
        tokenNames[TOKEN_OPERATOR] = messages[39];
        tokenNames[TOKEN_PUNCT] = messages[26];
        tokenNames[TOKEN_NUMBER] = messages[19];
        tokenNames[TOKEN_KEYWORD] = messages[45];
        tokenNames[TOKEN_EOF] = messages[16];
        tokenNames[TOKEN_BLOCK] = messages[35];

        // Flagged types are the ones parseClass accepts as body content.
        tokenFlags = new byte[TOKEN_EOF+1];
        tokenFlags[TOKEN_COMMENT] |= FLAG_DEFAULT;
        tokenFlags[TOKEN_OPERATOR] |= FLAG_DEFAULT;
        tokenFlags[TOKEN_MODIFIER] |= FLAG_DEFAULT;
        // '<' is flagged so that a nested class opening reaches the body loop, which then
        // recurses.
        tokenFlags['<'] |= FLAG_DEFAULT;

        reservedWords = new HashSet<String>();
        reservedWords.add(messages[30]);
        reservedWords.add(messages[1]);
        reservedWords.add(messages[8]);
        reservedWords.add(messages[21]);
        reservedWords.add(messages[13]);
        reservedWords.add(messages[3]);
        reservedWords.add(messages[40]);
        reservedWords.add(messages[4]);
    }

  /**
   * Only single-character chunks get this extra XOR; longer chunks pass through as they are.
   */
  private static char[] toCodeUnits(String text){
    char[] units = text.toCharArray();
    if (units.length == 1) {
      units[0] ^= 16;
    }
    return units;
  }

  /**
   * XORs each unit in place with mask ^ salt, where salt cycles through seven values by idx % 7.
   * Callers still compare results with equals, but interning lets identical strings share one
   * instance.
   */
  private static String decodeString(int mask, char[] buf) {
    for (int idx = 0; idx < buf.length; idx++) {
      int salt;
      switch (idx % 7) {
        case 0:
          salt = 98;
          break;
        case 1:
          salt = 126;
          break;
        case 2:
          salt = 96;
          break;
        case 3:
          salt = 69;
          break;
        case 4:
          salt = 71;
          break;
        case 5:
          salt = 116;
          break;
        default:
          salt = 16;
          break;
      }
      buf[idx] = (char) (buf[idx] ^ (mask ^ salt));
    }
    return new String(buf).intern();
  }
}
