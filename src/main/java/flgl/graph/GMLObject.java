package flgl.graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An element of a GML (graph modelling language) tree: a key with either a
 * value (type INTEGER, DOUBLE or STRING) or a list of sub-objects (type LIST).
 */
public class GMLObject {
    public static final int INTEGER = 0;
    public static final int DOUBLE = 1;
    public static final int STRING = 2;
    public static final int LIST = 3;

    private final String key;
    private final int type;
    private Object value;
    private final List<GMLObject> children = new ArrayList<GMLObject>();

    // the last search of getGMLSubObject, continued by getNextGMLSubObject
    private String searchKey;
    private int searchType;
    private int searchPos = -1;

    public GMLObject(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public GMLObject(String key, int type, Object value) {
        this(key, type);
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void addObjectToEnd(GMLObject object) {
        children.add(object);
    }

    /**
     * Returns the first sub-object with the key and type; if there is none and
     * create is set, a new one is appended and returned, otherwise null.
     */
    public GMLObject getGMLSubObject(String key, int type, boolean create) {
        searchKey = key;
        searchType = type;
        searchPos = -1;
        GMLObject found = getNextGMLSubObject();
        if (found == null && create) {
            found = new GMLObject(key, type);
            children.add(found);
            searchPos = children.size() - 1;
        }
        return found;
    }

    /** Returns the next sub-object that matches the last getGMLSubObject search, or null. */
    public GMLObject getNextGMLSubObject() {
        for (int i = searchPos + 1; i < children.size(); i++) {
            GMLObject child = children.get(i);
            if (child.type == searchType && Objects.equals(child.key, searchKey)) {
                searchPos = i;
                return child;
            }
        }
        searchPos = children.size();
        return null;
    }

    /** Returns the value of the first sub-object with the key and type, or null. */
    public Object getValue(String key, int type) {
        for (GMLObject child : children) {
            if (child.type == type && Objects.equals(child.key, key)) return child.value;
        }
        return null;
    }

    /** Sets the value of the sub-object with the key and type, appending it if missing. */
    public void setValue(String key, int type, Object value) {
        for (GMLObject child : children) {
            if (child.type == type && Objects.equals(child.key, key)) {
                child.value = value;
                return;
            }
        }
        children.add(new GMLObject(key, type, value));
    }
}
