package unnamed;

/** What an action ({@link ActionEntry}) belongs to and works on. */
public interface ActionOwner {
}
