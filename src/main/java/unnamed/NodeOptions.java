package unnamed;

/**
 * The display of a BaseAdapter node in a value tree: a ValueDescriptor whose
 * "empty" flag marks a node that has no value yet.
 */
public class NodeOptions extends ValueDescriptor {

    NodeOptions() {
        super(null);
    }

    void setEmpty(boolean empty) {
        setNullable(empty);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
