/*
 * Static helpers that find enum constants by label, ID or index, convert between an EnumSet and an
 * int bit mask using each constant's index, and write a set into a DOM tree as child elements
 * named by IDs. The lookups scan constants in declaration order and return the given default when
 * nothing matches.
 */
package unnamed;

import java.util.EnumSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EnumUtils {
    /**
     * Find the enum instance with the same label (first matching instance
       returned).
     */
    public static <T extends LabeledEnum> T findByLabel(
            final Class<? extends T> enumData,
            final String label,
            final T defaultValue) {
        // getEnumConstants returns null for a class that is not an enum, which makes this loop
        // throw NullPointerException.
        for (final var val : enumData.getEnumConstants())
            if (val.getLabel().equals(label))
                return val;
        return defaultValue;
    }

    /**
     * Find the enum instance with the same ID (first matching instance
       returned).
     */
    public static <T extends Identifiable> T findByID(
            final Class<? extends T> enumData,
            final String id, final T defaultValue) {
        for (final var val : enumData.getEnumConstants())
            if (val.getID().equals(id))
                return val;
        return defaultValue;
    }

    /**
     * Find the enum instance with the same index (first matching instance
       returned).
     */
    public static <T extends Identifiable> T findByIndex(
            final Class<? extends T> enumData,
            final int index, final T defaultValue) {
        for (final var val : enumData.getEnumConstants())
            if (val.getIndex() == index)
                return val;
        return defaultValue;
    }

    /**
     * Indexes act as bit flags: a constant is included when any of its bits is set in mask, so
     * index 4 is taken by mask 6 (binary 110) but not by mask 3, and an index of 0 is never taken.
     */
    public static <T extends Enum<T> & Identifiable> EnumSet<T> enumSetFromMask(
            final Class<T> enumData, final int mask) {
        final var enumSet = EnumSet.noneOf(enumData);
        for (final var val : enumData.getEnumConstants())
            if ((val.getIndex() & mask) != 0)
                enumSet.add(val);
        return enumSet;
    }

    /**
     * ORs the indexes together, so an empty set gives 0; with distinct single-bit indexes this
     * round-trips with enumSetFromMask.
     */
    public static <T extends Enum<T> & Identifiable> int toIndexMask(final EnumSet<T> set) {
        var mask = 0;
        for (final var val : set)
            mask |= val.getIndex();
        return mask;
    }

    public static <T extends Enum<T> & Identifiable>
            void appendEnumSet(Document document, Node parent,
                               EnumSet<T> enumSet, String tag) {
        // An empty set writes nothing, not even the wrapper element.
        if (!enumSet.isEmpty()) {
            var node = document.createElement(tag);
            // Each constant becomes an empty child named by its ID, so an ID that is not a valid
            // XML name makes createElement throw DOMException.
            for (T type : enumSet)
                node.appendChild(document.createElement(type.getID()));
            parent.appendChild(node);
        }
    }

    public static <T extends Enum<T> & Identifiable>
            void appendComplementSet(Document document, Node parent,
                               EnumSet<T> enumSet, String tag) {
        // Writes the constants missing from enumSet; if enumSet holds all of them the complement
        // is empty and nothing is written.
        appendEnumSet(document, parent, EnumSet.complementOf(enumSet), tag);
    }
}
