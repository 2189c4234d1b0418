/*
 * Menu item that carries an integer code alongside its label.
 */
package unnamed;

class CodedItem extends ActionMenuItem {
    public int code;

    CodedItem(String label, int code) {
        super(label);
        this.code = code;
    }
}
