package flgl.graph;

/**
 * The properties shared by nodes that were created without their own:
 * every action allowed, antialiased text, the ID drawn for an empty label.
 */
public class NodeGlobalProperties implements Node.GlobalProperties {
    public int getAllowedActions() {
        return Node.ALL;
    }

    public boolean useAntialiasedText() {
        return true;
    }

    public boolean useDefaultLabel() {
        return true;
    }
}
