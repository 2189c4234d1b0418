package unnamed;

/**
 * A method that a call may resolve to, paired with its {@link Evaluation} in a {@link Pair}.
 */
class MethodCandidate {
    final String name;

    MethodCandidate(String name) {
        this.name = name;
    }
}
