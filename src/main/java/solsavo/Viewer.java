package solsavo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;

/**
 * A data-structure viewer: built into its host, stored to XML, updated and
 * destroyed by the host.
 */
public interface Viewer {
    /**
     * Builds the viewer into its host.
     *
     * @param initData the host
     * @param storage the stored state of the viewer, or null for a new one
     */
    void build(ViewerInitData initData, Element storage);

    /**
     * Stores the state of the viewer.
     *
     * @param document the document to create nodes with
     * @param storage the element to store into
     * @return true if anything was stored
     */
    boolean toXML(Document document, Element storage);

    /** Refreshes the components from the last state; called on the event thread. */
    void updateGui();

    /** Releases the viewer. */
    void destroy();

    /** @return the name of the view shown to the user */
    String getViewName();

    /**
     * Fills in the description of the viewer.
     *
     * @param info the description to fill
     */
    void getInfo(ViewerInfo info);
}
