package unnamed;

/**
 * A name-value pair of an annotation, as the parse handler receives it.
 */
public interface AnnotationPair {
}
