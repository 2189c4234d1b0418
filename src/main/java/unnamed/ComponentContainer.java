package unnamed;

/** The owner that a {@link ComponentPanel} hands the components added to it on to. */
interface ComponentContainer extends ComponentAdder {
}
