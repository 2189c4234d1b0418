package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

public class ValueComboBox extends SizeLimitedComboBox<String> {
    private final Map<HelpLabel, ItemState> valuesByItem;
    private final UnitOption[] options;
    private int previousIndex;
    private boolean suppressEvents;
    private static final String[] messages;

    public ValueComboBox(UnitOption[] units, String size) {
        super(size);
        valuesByItem = new HashMap<>();
        options = units.clone();
        for (UnitOption option : options) {
            addItem(option.label);
        }
        previousIndex = 0;
        suppressEvents = false;
        addItemListener(e -> {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            onSelectionChanged();
        });
    }

    public void register(HelpLabel label) {
        label.bind(this);
        ItemState state = new ItemState();
        valuesByItem.put(label, state);
    }

    public int currentIndex() {
        return getSelectedIndex();
    }

    public double getValue(HelpLabel label) {
        if (!updateFromText(label)) {
            return 0.0;
        }
        return valuesByItem.get(label).value;
    }

    public boolean tryUpdate(HelpLabel label) {
        return updateFromText(label);
    }

    public void unregister(HelpLabel label) {
        label.bind((ValueComboBox) null);
        valuesByItem.remove(label);
    }

    public void selectIndex(int index) {
        setSelectedIndex(index);
        onSelectionChanged();
    }

    public void setValue(double value, HelpLabel label) {
        ItemState state = valuesByItem.get(label);
        state.value = value;
        int index = getSelectedIndex();
        double displayValue = value * options[index].multiplier - options[index].offset;
        double rounded = (double) Math.round(displayValue * 100000.0);
        String formatted = String.valueOf(rounded / 100000.0);
        label.setText(formatted);
        state.text = formatted;
    }

    private void onSelectionChanged() {
        if (suppressEvents) {
            suppressEvents = false;
            return;
        }
        int newIndex = getSelectedIndex();
        HelpLabel changed = findChangedItem();
        if (changed != null) {
            suppressEvents = true;
            setSelectedIndex(previousIndex);
            suppressEvents = false;
            String text = changed.getText();
            String message = messages[0] + text + messages[1];
            MessageDialog.showAlert(this, message);
        } else {
            previousIndex = newIndex;
            for (Map.Entry<HelpLabel, ItemState> entry : valuesByItem.entrySet()) {
                setValue(entry.getValue().value, entry.getKey());
            }
        }
    }

    private HelpLabel findChangedItem() {
        boolean hasChanges = false;
        for (Map.Entry<HelpLabel, ItemState> entry : valuesByItem.entrySet()) {
            HelpLabel label = entry.getKey();
            ItemState state = entry.getValue();
            String text = label.getText();
            if (!state.text.equals(text)) {
                hasChanges = true;
                try {
                    Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return label;
                }
            }
        }
        if (!hasChanges) {
            return null;
        }
        for (Map.Entry<HelpLabel, ItemState> entry : valuesByItem.entrySet()) {
            HelpLabel label = entry.getKey();
            ItemState state = entry.getValue();
            String text = label.getText();
            if (!state.text.equals(text)) {
                double displayValue;
                try {
                    displayValue = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    displayValue = 0.0;
                }
                state.value = (displayValue + options[previousIndex].offset) / options[previousIndex].multiplier;
                state.text = text;
            }
        }
        return null;
    }

    private boolean updateFromText(HelpLabel label) {
        ItemState state = valuesByItem.get(label);
        String text = label.getText();
        if (state.text.equals(text)) {
            return true;
        }
        try {
            double displayValue = Double.parseDouble(text);
            state.value = (displayValue + options[previousIndex].offset) / options[previousIndex].multiplier;
            state.text = text;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Decodes the obfuscated message table.
    static {
        String[] packaged;
        String[] parts = new String[2];
        int partIndex = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000f';
        int offset = -1;
        do {
            offset++;
            String chunk = data.substring(offset, Math.min(offset + chunkLength, data.length()));
            char[] decodedChars = toXorChars(chunk);
            String part = decodeString(2, decodedChars);
            parts[partIndex++] = part;
            offset += chunkLength;
            if (offset >= dataLength) {
                packaged = parts;
                break;
            }
            chunkLength = data.charAt(offset);
        } while (true);
        messages = packaged;
    }

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x17;
        }
        return result;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
