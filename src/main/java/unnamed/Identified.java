package unnamed;

/** A part of a window that is known by an id. */
public interface Identified {

    String getId();
}
