/*
 * Combo box of strings used as a text-valued ComboSelection. setValue selects an exact match or
 * else the first prefix match. getValue reports the typed prefix while that partial match is still
 * shown.
 */
package unnamed;

class TextComboEditor extends SizeLimitedComboBox<String> implements ComboSelection {

    TextComboEditor(String label) {
        super(label);
    }

    public String getTypedText() {
        String current = ComponentUtil.getSelectedText(this);
        // E.g. with items Alpha, Beta, Betamax and prefix Bet, Beta is selected, and Bet is
        // returned while Beta stays selected.
        if (current.equals(editMatch))
            return editStart;
        else return current;
    }

    @Override
    public Object getValue() {
        return getTypedText();
    }

    public void setEditableDirect(boolean enable) {
        super.setEditable(enable);
    }

    /**
     * Editable maps to enabled; setEditableDirect changes real editability.
     */
    @Override
    public void setEditable(boolean enable) {
        super.setEnabled(enable);
    }

    private String editStart, editMatch;

    public void selectItemByPrefix(String prefix) {
        if (isEditable()) {
            setSelectedItem(prefix);
            return;
        }

        int partialIndex = 0;
        boolean foundPartial = false;

        editStart = editMatch = null;

        for (int i = 0, len = getItemCount(); i < len; i++) {
            String next = getItemAt(i);

            if (prefix.equals(next)) {
                setSelectedIndex(i);
                return;
            }

            if (!foundPartial && next.startsWith(prefix)) {
                foundPartial = true;
                partialIndex = i;
            }
        }

        // With no match, index 0 is selected; on an empty list, setSelectedIndex(0) throws
        // IllegalArgumentException.
        setSelectedIndex(partialIndex);
        if (foundPartial) {
            editStart = prefix;
            editMatch = getItemAt(partialIndex);
        }
    }

    @Override
    public void setValue(Object value) {
        selectItemByPrefix((String) value);
    }

}
