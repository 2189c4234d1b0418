package unnamed;

import java.awt.Component;

/** A view of a document: its title and its content; the panels of all views are numbered in one count. */
public class DocumentView {

    /** How many panels of document views were made, for their ids ({@link IdentifiedPanel}). */
    static int panelCount;

    /** The title of the view. */
    String title;

    /** The content of the view. */
    Component content;
}
