package unnamed;

/**
 * One variable of a local variable declaration, as the parse handler receives it.
 */
public interface VariableDeclarator {
}
