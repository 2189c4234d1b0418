package unnamed;

import java.awt.event.ActionEvent;

class EncloseMlCommentAction extends KeyedAction {
    final DisplayOptions owner;

    private static final String[] labels;

    static {
        String[] result = new String[2];
        int index = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int offset = -1;
        // Each packed part is preceded by a char holding its length
        while (true) {
            offset++;
            result[index++] = decodeString2(53, xorChars(packed.substring(offset, Math.min(offset + partLength, packed.length()))));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(offset);
        }

        labels = result;
    }

    EncloseMlCommentAction(DisplayOptions displayOptions,
          String tag,
          ActionSpec actionSpec,
          int mask,
          int type,
          String label,
          String message) {
        super(tag, actionSpec, mask, type, label, message);
        this.owner = displayOptions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.actionHost.enclose(labels[1],
              labels[0],
            false,
            EncloseKind.ENCLOSE_ML_COMMENT);
    }

    private static char[] xorChars(String toXor) {
        // Strings shorter than two chars get their first char flipped with a fixed mask
        char[] chars = toXor.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }

        return chars;
    }

    private static String decodeString2(int ch, char[] chars) {
        // XOR each char in the block string with ch combined with a seven-step key
        for (int i = 0; i < chars.length; i++) {
            char xorChar;
            switch (i % 7) {
                case 0:
                    xorChar = 121;
                    break;
                case 1:
                    xorChar = 127;
                    break;
                case 2:
                    xorChar = 22;
                    break;
                case 3:
                    xorChar = 114;
                    break;
                case 4:
                    xorChar = 68;
                    break;
                case 5:
                    xorChar = 82;
                    break;
                default:
                    xorChar = 113;
            }

            chars[i] = (char) (chars[i] ^ (ch ^ xorChar));
        }

        return new String(chars).intern();
    }
}
