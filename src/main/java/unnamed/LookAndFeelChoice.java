package unnamed;

/**
 * A look and feel offered in the preferences dialog: its name, shown, and its class.
 */
class LookAndFeelChoice {
    final String name;
    final String className;

    LookAndFeelChoice(String name, String className) {
        this.name = name;
        this.className = className;
    }

    @Override
    public String toString() {
        return name;
    }
}
