/*
 * Wraps a MIDI Instrument with an index so that it can be shown in a list. The text shown is the
 * instrument's name, with a one-based number added when the index is above zero.
 */
package solsavo.viewer.gui;

import javax.sound.midi.Instrument;

class InstrumentEntry
{
    public Instrument instrument;
    public int index;
    /**
     * Worked out once at class load by toChars and then decode. It is used only in toString.
     */
    private static final String indexPrefix = decode(66, toChars(""));

    public InstrumentEntry(Instrument instrument, int index)
    {
        this.instrument = instrument;
        this.index = index;
    }

    @Override
    public String toString()
    {
        String name;

        name = instrument.getName();
        // Index 0 shows the bare name. Index 2, for example, appends this prefix, then "3", then
        // ")".
        if (index > 0)
            name += indexPrefix + (index + 1) + ")";
        return name;
    }
    
    /**
     * Only a one-character string is changed here, by XOR with 54. Any other length passes through
     * as its chars.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 54;
        }
        return chars;
    }

    /**
     * Each char is XORed with key XOR one of seven constants, chosen by its position mod 7. The
     * mask is reset to key for each char. The array is overwritten in place and the result is
     * interned.
     */
    private static String decode
        (int key, char[] chars)
    {
        for (int mask = key, pos = 0, length = chars.length; length > pos; mask = key, pos++)
        {
            switch (pos % 7)
            {
            case 0:
                mask ^= 39;
                break;
            case 1:
                mask ^= 26;
                break;
            case 2:
                mask ^= 94;
                break;
            case 3:
                mask ^= 29;
                break;
            case 4:
                mask ^= 73;
                break;
            case 5:
                mask ^= 70;
                break;
            default:
                mask ^= 54;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
