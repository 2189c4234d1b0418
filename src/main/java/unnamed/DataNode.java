package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A node of a debugger value tree: holds one value and its child nodes, keeps
 * its expansion state and tells the tree's listeners about changes.
 */
public class DataNode<T> implements TreeNode {
    private T value;
    private DataNode<T> parent;
    private final List<DataNode<T>> children = new ArrayList<>();
    private final List<TreeListener<T>> listeners;
    private DebugContext context;
    private boolean expanded;
    private boolean complete;

    /** A root node; its children share its listeners. */
    public DataNode(T value) {
        this.value = value;
        this.listeners = new ArrayList<>();
    }

    private DataNode(DataNode<T> parent, T value) {
        this.value = value;
        this.parent = parent;
        this.listeners = parent.listeners;
        this.context = parent.context;
    }

    public T getValue() {
        return value;
    }

    public T getData() {
        return value;
    }

    /** Replaces the value and tells the listeners the node changed. */
    public void setValue(T value) {
        this.value = value;
        for (TreeListener<T> l : List.copyOf(listeners)) {
            l.onItemChanged(this);
        }
    }

    public DebugContext getContext() {
        return context;
    }

    public void setContext(DebugContext context) {
        this.context = context;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Whether all children of the node have been computed. */
    public boolean isComplete() {
        return complete;
    }

    public void markComplete() {
        complete = true;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public List<DataNode<T>> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** Appends a child holding the value and returns it. */
    public DataNode<T> add(T childValue) {
        DataNode<T> child = new DataNode<>(this, childValue);
        int index = children.size();
        children.add(child);
        for (TreeListener<T> l : List.copyOf(listeners)) {
            l.onItemInserted(this, index, child);
        }
        return child;
    }

    /** Removes every child and marks the node as not complete. */
    public void clear() {
        complete = false;
        while (!children.isEmpty()) {
            int index = children.size() - 1;
            DataNode<T> child = children.remove(index);
            child.parent = null;
            for (TreeListener<T> l : List.copyOf(listeners)) {
                l.onItemRemoved(this, index, child);
            }
        }
    }

    public void addTreeListener(TreeListener<T> listener) {
        listeners.add(listener);
    }

    public void removeTreeListener(TreeListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public DataNode<T> getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public DataNode<T> getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(children);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
