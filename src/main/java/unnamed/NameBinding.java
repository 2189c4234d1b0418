/*
 * Holds a name, its resolved Slot2 and a flag, with no behaviour.
 */
package unnamed;

public class NameBinding {

    String name;
    Slot2 resolved;
    boolean flag;
}
