/*
 * Gives Java source two readings. parse() drives a JavaTokenizer, counting braces, to find where a
 * string template expression ends. scan() runs javaparser over the text up to limit and returns a
 * ScannedUnit. Its accept() reports the package, type and method declarations to a ParseHandler as
 * character offsets with token codes, converting javaparser's line and column positions through a
 * table of line starts. The lexer must be placed, through getLexer(), before parse() is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.Problem;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.PackageDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.RecordDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.type.ArrayType;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.PrimitiveType;
import com.github.javaparser.ast.type.Type;

/**
 * Reads the expression of a string template (<code>\{ ... }</code>) inside
 * Java source with a lexer of its own, to find where the expression ends;
 * {@link #scan} parses the whole source with javaparser for a {@link ParseHandler}.
 */
public class NestedScanner {

    private final JavaTokenizer lexer;
    private final char[] source;
    private final int limit;
    private final String name;

    /**
     * @param options the options of the lexer.
     * @param source the text.
     * @param limit the end of the text.
     * @param name the name of the source.
     * @param mode what the text is read for.
     */
    public NestedScanner(LexOptions options, char[] source, int limit, String name, LexMode mode) {
        // The same array and limit feed the lexer and scan(), so offsets from both readings refer
        // to one text.
        this.source = source;
        this.limit = limit;
        this.name = name;
        lexer = new JavaTokenizer();
        lexer.resetWithOptions(options, source, limit, name, mode);
    }

    /** The lexer, to be placed at the start of the expression before {@link #parse}. */
    public LexerSource getLexer() {
        return lexer;
    }

    /**
     * Reads up to the brace that closes the expression.
     * @param endPos receives the offset of the closing brace.
     * @throws ScanFailure if the text ends before the expression.
     */
    public void parse(int[] endPos) throws ScanFailure {
        // A '{' raises the depth and the read stops at the first '}' that brings it to zero or
        // below. Read from an opening brace, the text "{ a{b} }" goes 1, 2, 1, 0 and stops at the
        // last brace. A '}' read before any '{' ends the read at once.
        Slot2 slot = new Slot2();
        int depth = 0;
        while (true) {
            int token = lexer.nextToken(slot);
            // Token 0 is the end of the text, so the expression was never closed; the failure
            // carries the lexer's result.
            if (token == 0) {
                throw new ScanFailure(lexer.getResult());
            }
            if (token == '{') {
                depth++;
            } else if (token == '}' && --depth <= 0) {
                // endPos is an out parameter; only its first slot is written, and only on success.
                endPos[0] = slot.start;
                return;
            }
        }
    }

    /**
     * Parses the text as a compilation unit.
     * @return the parsed source, to be walked into a handler.
     * @throws ScanFailure with the first problem when the text is no valid compilation unit.
     */
    public ScannedUnit scan() throws ScanFailure {
        // Only the first limit characters are parsed, so anything past the limit in the array is
        // ignored.
        ParserConfiguration configuration = new ParserConfiguration()
                .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_25);
        com.github.javaparser.ParseResult<CompilationUnit> parsed =
                new JavaParser(configuration).parse(new String(source, 0, limit));
        // A parse that recovers with problems still counts as a failure; the message is the source
        // name followed by the first problem, or by nothing when javaparser reports none.
        if (!parsed.isSuccessful() || parsed.getResult().isEmpty()) {
            Problem problem = parsed.getProblems().isEmpty() ? null : parsed.getProblem(0);
            throw new ScanFailure(name + ": " + (problem == null ? "" : problem.getVerboseMessage()));
        }
        return new ScannedUnit(parsed.getResult().get());
    }

    /** Token codes of the Java lexer that the handler reads. */
    private static final int IDENTIFIER = 308;
    /**
     * Kind given to any type that is neither primitive nor a class or interface type (see
     * typeReference).
     */
    private static final int VOID = 305;

    /** A parsed compilation unit, handed to a {@link ParseHandler} in the order of the source. */
    public class ScannedUnit {
        private final CompilationUnit unit;
        private final int[] lineStarts;

        /**
         * A new line starts after each '\n' and after a '\r' not followed by '\n', so "\r\n"
         * counts once. For "a\r\nb" the starts are 0 and 3.
         */
        ScannedUnit(CompilationUnit unit) {
            this.unit = unit;
            List<Integer> starts = new ArrayList<>();
            starts.add(0);
            for (int i = 0; i < limit; i++) {
                if (source[i] == '\n' || source[i] == '\r' && (i + 1 >= limit || source[i + 1] != '\n')) {
                    starts.add(i + 1);
                }
            }
            lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
        }

        public void accept(ParseHandler handler) {
            // The unit is reported first, as a zero-length token at 0 and one at the limit, before
            // any declaration.
            handler.onCompilationUnit(true, new ScanToken(0, 0, 0), new ScanToken(0, limit, 0));
            // Preorder walking reports an enclosing declaration before the ones nested in it.
            unit.walk(Node.TreeTraversal.PREORDER, node -> visit(node, handler));
        }

        /**
         * Interfaces must be tested before classes because both are ClassOrInterfaceDeclaration.
         * Only the first extended or implemented type is passed, with -1 and null when there is
         * none. Nodes of any other kind are skipped.
         */
        private void visit(Node node, ParseHandler handler) {
            if (node instanceof PackageDeclaration p) {
                handler.onPackage(begin(p), qualifiedName(p.getName()), end(p));
            } else if (node instanceof ClassOrInterfaceDeclaration c && c.isInterface()) {
                handler.onInterfaceDeclaration(true, modifiers(c), startToken(c), nameToken(c),
                        c.getExtendedTypes().isEmpty() ? -1 : begin(c.getExtendedTypes(0)),
                        c.getExtendedTypes().isEmpty() ? null : typeToken(c.getExtendedTypes(0)), endToken(c));
            } else if (node instanceof ClassOrInterfaceDeclaration c) {
                handler.onClassDeclaration(true, modifiers(c), false, startToken(c), nameToken(c),
                        c.getExtendedTypes().isEmpty() ? -1 : begin(c.getExtendedTypes(0)),
                        c.getExtendedTypes().isEmpty() ? null : typeToken(c.getExtendedTypes(0)),
                        c.getImplementedTypes().isEmpty() ? -1 : begin(c.getImplementedTypes(0)), endToken(c));
            } else if (node instanceof RecordDeclaration r) {
                handler.onClassDeclaration(true, modifiers(r), false, startToken(r), nameToken(r), -1, null,
                        r.getImplementedTypes().isEmpty() ? -1 : begin(r.getImplementedTypes(0)), endToken(r));
            } else if (node instanceof EnumDeclaration e) {
                handler.onEnumDeclaration(true, modifiers(e), startToken(e), nameToken(e), -1, null,
                        e.getImplementedTypes().isEmpty() ? null : typeToken(e.getImplementedTypes(0)), endToken(e));
            } else if (node instanceof CallableDeclaration<?> m) {
                // Constructors get a null return type and false as the first argument. The body
                // position is -1 for constructors and for methods without a body.
                TypeReference returnType = m instanceof MethodDeclaration md ? typeReference(md.getType(), 0) : null;
                List<TypeReference> parameters = new ArrayList<>();
                for (Parameter parameter : m.getParameters()) {
                    // A varargs parameter counts one dimension more than it is written with, so
                    // "String... a" has one.
                    parameters.add(typeReference(parameter.getType(), parameter.isVarArgs() ? 1 : 0));
                }
                int bodyPos = m instanceof MethodDeclaration md && md.getBody().isPresent() ? begin(md.getBody().get()) : -1;
                handler.onMethodDeclaration(m instanceof MethodDeclaration, begin(m), modifiers(m), returnType,
                        token(IDENTIFIER, m.getName()), parameters, begin(m.getName()), end(m.getName()), bodyPos, end(m));
            }
        }

        private int offset(Position position) {
            return lineStarts[position.line - 1] + position.column - 1;
        }

        private int begin(Node node) {
            // A node without a range throws here, ending the walk.
            return offset(node.getBegin().orElseThrow());
        }

        private int end(Node node) {
            // javaparser's end position is the last character of the node itself, so the span is
            // inclusive.
            return offset(node.getEnd().orElseThrow());
        }

        private ScanToken token(int kind, Node node) {
            // Length is end - begin + 1 because the end is inclusive: a name at 10..12 has length
            // 3.
            return new ScanToken(kind, begin(node), end(node) - begin(node) + 1);
        }

        private ScanToken startToken(TypeDeclaration<?> type) {
            // A zero-length marker at the first character of the type, including its modifiers and
            // annotations.
            return new ScanToken(0, begin(type), 0);
        }

        private ScanToken endToken(Node node) {
            // A one-character token on the last character of the declaration, given the '}' kind.
            return new ScanToken('}', end(node), 1);
        }

        private ScanToken nameToken(TypeDeclaration<?> type) {
            return token(IDENTIFIER, type.getName());
        }

        private ScanToken typeToken(ClassOrInterfaceType type) {
            return token(IDENTIFIER, type.getName());
        }

        /** The modifier keywords with their token codes, and the names of the annotations as identifiers. */
        private List<ScanToken> modifiers(Node declaration) {
            List<ScanToken> tokens = new ArrayList<>();
            if (declaration instanceof com.github.javaparser.ast.nodeTypes.NodeWithAnnotations<?> annotated) {
                for (AnnotationExpr annotation : annotated.getAnnotations()) {
                    tokens.add(token(IDENTIFIER, annotation.getName()));
                }
            }
            if (declaration instanceof com.github.javaparser.ast.nodeTypes.NodeWithModifiers<?> modified) {
                NodeList<Modifier> list = modified.getModifiers();
                for (Modifier modifier : list) {
                    for (ModifierKind kind : ModifierKind.values()) {
                        if (kind.name().equals(modifier.getKeyword().name())) {
                            tokens.add(token(kind.token, modifier));
                        }
                    }
                }
            }
            return tokens;
        }

        private TypeReference typeReference(Type type, int extraDimensions) {
            int dimensions = extraDimensions;
            // Array levels are peeled off and counted, so int[][] with the varargs extra gives 3
            // dimensions on an int base.
            while (type instanceof ArrayType array) {
                dimensions++;
                type = array.getComponentType();
            }
            if (type instanceof ClassOrInterfaceType classType) {
                List<ClassOrInterfaceType> parts = new ArrayList<>();
                // The scope chain runs from the last part back to the first, so inserting at 0
                // puts the parts in source order: a.b.C gives a, b, C.
                for (ClassOrInterfaceType t = classType; t != null; t = t.getScope().orElse(null)) {
                    parts.add(0, t);
                }
                QualifiedName name = null;
                for (ClassOrInterfaceType part : parts) {
                    ParseBuffer scope = span(part.getName());
                    if (name == null) {
                        name = new QualifiedName(part.getNameAsString(), scope);
                    } else {
                        name.append(part.getNameAsString(), scope, null);
                    }
                }
                // The token covers only the first part's name, while the QualifiedName holds every
                // part with its own span.
                return new TypeReference(token(IDENTIFIER, parts.get(0).getName()), name, dimensions);
            }
            // The primitive's ordinal indexes PRIMITIVE_TOKENS, so that table must follow
            // javaparser's enum order.
            int kind = type instanceof PrimitiveType primitive ? PRIMITIVE_TOKENS[primitive.getType().ordinal()] : VOID;
            return new TypeReference(token(kind, type), null, dimensions);
        }

        private QualifiedName qualifiedName(Name name) {
            List<Name> parts = new ArrayList<>();
            for (Name n = name; n != null; n = n.getQualifier().orElse(null)) {
                parts.add(0, n);
            }
            QualifiedName result = null;
            for (Name part : parts) {
                // a qualified Name spans its qualifier: its own part ends where it ends
                ParseBuffer scope = span(part);
                // The part's own text is the last identifier-length characters of the span. For
                // "a.bc", the part bc spans 0..3 and its start becomes 3 - 2 + 1 = 2.
                scope.start = scope.end - part.getIdentifier().length() + 1;
                if (result == null) {
                    result = new QualifiedName(part.getIdentifier(), scope);
                } else {
                    result.append(part.getIdentifier(), scope, null);
                }
            }
            return result;
        }

        private ParseBuffer span(Node node) {
            // Both ends are inclusive offsets, as begin and end return them.
            ParseBuffer buffer = new ParseBuffer();
            buffer.start = begin(node);
            buffer.end = end(node);
            return buffer;
        }
    }

    /** Token codes of boolean, char, byte, short, int, long, float and double (javaparser's order). */
    private static final int[] PRIMITIVE_TOKENS = {260, 265, 262, 294, 284, 286, 277, 271};

    /** A token of the parsed source. */
    private static final class ScanToken implements Node2 {
        /**
         * Kind is a token code, or 0 for the markers made by accept and startToken.
         */
        private final int kind;
        private final int offset;
        private final int length;

        ScanToken(int kind, int offset, int length) {
            this.kind = kind;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public int getKind() {
            return kind;
        }

        @Override
        public int getOffset() {
            return offset;
        }

        @Override
        public String getText(char[] source) {
            // Offsets and length index the array passed in, which must be the text this scanner
            // parsed; a zero-length marker yields an empty string.
            return new String(source, offset, length);
        }
    }
}
