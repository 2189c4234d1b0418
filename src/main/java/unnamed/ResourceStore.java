package unnamed;

/**
 * The lexer of the resource file type (8), in the plainest working form, since the language of
 * the type is not known: the plain reading of {@link ConsoleStore}.
 */
class ResourceStore extends ConsoleStore {

    /** @param options the options the text is read with; the plain reading has none. */
    ResourceStore(Object options) {
    }
}
