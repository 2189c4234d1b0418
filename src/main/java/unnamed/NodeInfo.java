package unnamed;

/**
 * Where a node of parsed source sits: its slot and index, and its kind and base tokens.
 */
interface NodeInfo {
    int getSlot();

    Node2 getKind();

    int getIndex();

    Node2 getBase();
}
