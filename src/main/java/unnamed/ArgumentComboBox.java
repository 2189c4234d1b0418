package unnamed;

/**
 * The argument field of the debugger panel's watch area: a combo box with
 * the recently used texts; Enter hands the text to the owner.
 */
class ArgumentComboBox extends RecentComboBox {
    private final InputCallback owner;

    ArgumentComboBox(InputCallback owner, boolean addEmpty, String editorProto) {
        super(addEmpty, editorProto);
        this.owner = owner;
        this.getEditor().addActionListener(event -> {
            this.commitText();
            this.owner.onInput(this.getText(), null, this, event.getModifiers());
        });
    }
}
