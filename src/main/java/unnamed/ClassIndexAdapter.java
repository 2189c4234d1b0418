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
    public void addClass(String file, String dir, String path,
        ClassLoader loader) {

        classIndex.addClass(file, dir, path, loader);
    }

    @Override
    public void report(String[] s) {
        classIndex.owner.report(s);
    }
}
