/*
 * Connects the class scanner to ClassIndex: each class the scan finds is passed to addClass, and
 * messages from the scan are forwarded to the index's owner sink.
 */
package unnamed;

class ClassIndexAdapter implements ClassIndexListener {
    
    
    // -------------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------------

    final ClassIndex classIndex;


    // -------------------------------------------------------------------------
    // constructors
    // -------------------------------------------------------------------------

    ClassIndexAdapter(ClassIndex classIndex) {
        this.classIndex = classIndex;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    @Override
    public void classFound(String file, String dir, String path,
        ClassLoader loader) {

        // Runs during rebuildIndex's scan, after index has been replaced by a fresh map, so
        // addClass fills the new index.
        classIndex.addClass(file, dir, path, loader);
    }

    @Override
    public void reportMessages(String[] s) {
        // Goes to the same sink that addClass uses for duplicate-class reports.
        classIndex.owner.report(s);
    }
}
