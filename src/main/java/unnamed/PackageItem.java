package unnamed;

/** A row of the project tree that groups the files of a package; its caption is its label. */
interface PackageItem {

    /** The caption of the row. */
    String getLabel();
}
