package unnamed;

/**
 * What a {@link ChangeEvent2} of the thread tree tells of. No part of this tree sends such
 * an event yet, so none of its kinds is named.
 */
public enum ChangeType {
}
