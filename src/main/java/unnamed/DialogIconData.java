package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

class DialogIconData implements GIconData {
    final OptionsDialog owner;

    @Override
    public Paint getBackgroundPaint(int x, int y, int size) {
        return null;
    }

    @Override
    public Paint getBorderPaint(int x, int y, int size) {
        return ColorScheme3.getInstance().getColor(Colors.HL_RED);
    }

    @Override
    public String getKey() {
        return strings[0];
    }

    @Override
    public Paint getOutlinedBorderPaint(int x, int y, int size) {
        return null;
    }

    @Override
    public String getText() {
        return strings[1];
    }

    DialogIconData(OptionsDialog owner) {
        this.owner = owner;
    }
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        String[] text = new String[2];
        int pos = 0;
        String raw = "";
        int length = "".length();
        char runLength = '\u000e';
        int runPos = -1;
        while(true) {
            runPos++;
            String result = decodeString(100, decodeChars(raw.substring(runPos, Math.min(runPos + runLength, raw.length()))));
            text[pos++] = result;
            if((runPos += runLength) >= length) {
                break;
            }
            runLength = raw.charAt(runPos);
        }
        strings = text;
    }

    private static char[] decodeChars(String text)
    {
        char[] chars = text.toCharArray();

        if(chars.length == 1)
        {
            chars[0] ^= 0x5F;
        }

        return chars;
    }

    private static String decodeString(final int shift, final char[] array)
    {
        int len = array.length;
        
        for(int j = 0; j < len; j++)
        {
            int key;
            switch(j % 7)
            {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 56;
                    break;
                default:
                    key = 95;
                    break;
            }
            array[j] = (char) (array[j] ^ (shift ^ key));
        }

        return new String(array).intern();
    }

}
