/*
 * A callback interface with one method per kind of source construct. Most constructs report only
 * int offsets. Declarations and calls also pass Node2 tokens, and type declarations pass lists of
 * modifier tokens. An implementation must provide every method, since none has a default body.
 */
package unnamed;

import java.util.List;

/**
 * Receives the parts of a parsed Java source, in the order of the source. Offsets are into the source text.
 */
public interface ParseHandler {
    /**
     * Gives two separate lists of Integer values.
     */
    void onLineTable(List<Integer> lines, List<Integer> otherLines);
    void onCompilationUnit(boolean valid, Node2 s, Node2 e);
    void onAnnotationTypeDeclaration(boolean flag, List<? extends Node2> modifiers, Node2 token, Node2 otherToken, int first, Node2 thirdToken, Node2 lastToken);
    void onTypeParameter(Node2 token, int first, Node2 otherToken, int second, Node2 lastToken);
    void onBlock(int first, int second);
    void onImport(Node2 token, int first, Node2 otherToken, boolean flag);
    void onForLoop(int first, int second, int third, boolean flag, boolean otherFlag);
    void onIfStatement(int first, int second, int third);
    void onWhileLoop(int first, int second);
    void onLocalVariables(int first, int second, int third, boolean flag, List<? extends VariableDeclarator> list);
    void onFieldDeclaration(boolean flag, int first, int second, int third, int fourth);
    /**
     * Of all the type declarations, only classes report both an extends offset and an implements
     * offset, plus a flag named extendsEnum.
     */
    void onClassDeclaration(boolean valid, List<? extends Node2> modifiers, boolean extendsEnum, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, int implementsOffset, Node2 end);
    void onConditional(int first, int second, int third);
    void onDoLoop(int first, int second);
    void onTryStatement(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth);
    void onSwitchStatement(int first, int second, int third, int fourth, int fifth);
    void onReturn(int first, int second);
    void onThrow(int first, int second);
    void onMethodCall(int first, int second, Node2 token, int third, Node2 otherToken, int fourth);
    /**
     * Enums pass the implements part as a token, where classes pass an offset.
     */
    void onEnumDeclaration(boolean valid, List<? extends Node2> modifiers, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, Node2 implementsArgs, Node2 end);
    void onJump(int first, int second, boolean flag);
    void onSynchronized(int first, int second);
    void onCatchClause(int first, int second, int third, int fourth, int fifth, int sixth);
    void onLambda(int first, int second, int third, int fourth, int fifth, int sixth);
    void onAssert(int first, int second);
    void onLabel(int first, int second);
    /**
     * Interfaces report no implements part, only an extends offset and its token.
     */
    void onInterfaceDeclaration(boolean valid, List<? extends Node2> modifiers, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, Node2 end);
    void onCast(int first, int second);
    void onArrayAccess(int first, int second, int third);
    /**
     * This is the only callback that takes TypeReference values: one for the return type and a
     * list for the parameters. The flag named method is passed first.
     */
    void onMethodDeclaration(boolean method, int startPos, List<? extends Node2> modifiers, TypeReference returnType, Node2 name, List<? extends TypeReference> parameters, int nameOffset, int prevPos, int bodyPos, int endPos);
    /**
     * The package name arrives as a QualifiedName and not as a token.
     */
    void onPackage(int first, QualifiedName nameArg, int opPos);
    void onExpressionStatement(int first, int second);
    /**
     * The annotation's pairs arrive as a list of AnnotationPair values, followed by an offset and
     * two flags.
     */
    void onAnnotation(int first, List<AnnotationPair> list, int second, boolean flag, boolean otherFlag);
    void onInstanceof(int first, int second);
    void onConstructorCall(int first, int second, Node2 token, int third, Node2 otherToken, int fourth);
    void onNewArray(int first, int second, int third, int fourth);
    void onInitializer(int first, int second);
    void onVariableDeclaration(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth);
    void onSwitchCase(int first, int second, int third, int fourth, int fifth, int sixth);
    void onFieldAccess(int first, Node2 token, Node2 otherToken, int second, Node2 lastToken, int third);
}
