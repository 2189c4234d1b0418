package flgl.graph;

/**
 * How graph items are drawn: fully, or only as outlines (e.g. while they
 * are being dragged).
 */
public enum DrawingMode {
    NORMAL,
    OUTLINE
}
