/*
 * Couples a method candidate with an Evaluation; both fields are final.
 */
package unnamed;

public class Pair {

    final MethodCandidate left;
    final Evaluation right;

    public Pair(MethodCandidate method, Evaluation resolvedName) {
        this.left = method;
        this.right = resolvedName;
    }
}
