package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class HtmlSourceWriter {
    private static final int FONT_PLAIN = 0;
    private static final int FONT_BOLD = 1;
    private static final int FONT_ITALIC = 2;
    private static final int COLOR_INDEX_DEFAULT = 19;

    private static final String[] MARKUP_TEMPLATES;

    static {
        // Decodes the markup table from two chunked, xor-encoded strings.
        String[] entries = new String[22];
        int entryIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 108;
        int state = -1;

        decoding:
        for (; ; ) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));

            char[] xorChars = toXorChars(chunk);
            String decoded = xorDecode(key, xorChars);

            switch (state) {
            case 0:
                entries[entryIndex++] = decoded;
                pos += chunkLength;
                if (pos >= encodedLength) {
                    MARKUP_TEMPLATES = entries;
                    break decoding;
                }
                chunkLength = encoded.charAt(pos);
                break;
            default:
                entries[entryIndex++] = decoded;
                pos += chunkLength;
                if (pos >= encodedLength) {
                    encoded = "";
                    encodedLength = encoded.length();
                    chunkLength = '\n';
                    pos = -1;
                    state = 0;
                    key = 67;
                } else {
                    chunkLength = encoded.charAt(pos);
                    state = -1;
                    key = 108;
                }
                continue;
            }
        }
    }

    private HtmlSourceWriter() {
    }

    public static StringBuilder toHtml(char[] chars, char[] attrs, int length,
                                       String fontName, int fontSize,
                                       boolean withColors, boolean pageBreaks,
                                       ColorScheme2 colorScheme) {
        StringBuilder builder = new StringBuilder();

        builder.append(MARKUP_TEMPLATES[13]);

        builder.append(MARKUP_TEMPLATES[8]);
        Font font = new Font(fontName, FONT_PLAIN, 1);
        builder.append(font.getFontName());
        builder.append(MARKUP_TEMPLATES[3]);

        int[] paletteIndex = writeColorPalette(builder, chars, attrs, length,
                                               withColors, colorScheme);

        builder.append(MARKUP_TEMPLATES[5]);

        builder.append(MARKUP_TEMPLATES[10]);
        builder.append(fontSize * 2);

        int lastColor = -1;
        int lastKind = -1;
        int lastBold = 0;
        int lastItalic = 0;
        // Tells whether the markup written last may need a space before plain text.
        int tokenState = 0;

        for (int index = 0; index < length; index++) {
            char ch = chars[index];

            if (ch == '\n') {
                if (lastKind == FONT_ITALIC) {
                    lastKind = FONT_BOLD;
                    builder.append(MARKUP_TEMPLATES[4]);
                }

                builder.append(MARKUP_TEMPLATES[16]);
                tokenState = FONT_BOLD;
                continue;
            }

            char attr = attrs[index];
            boolean special = (attr & 0x200) != 0;

            int kind = special ? FONT_ITALIC : FONT_BOLD;
            int colorIndex = paletteIndex[special ? COLOR_INDEX_DEFAULT
                                                  : (attr & 0x1F)];
            int bold;
            int italic;

            if (special) {
                bold = 0;
                italic = 0;
            } else {
                int styleFlags = colorScheme.getStyle(attr & 0x1F);
                bold = (styleFlags & 2) != 0 ? 1 : 0;
                italic = (styleFlags & FONT_BOLD) != 0 ? 1 : 0;
            }

            if (kind != lastKind) {
                lastKind = kind;
                builder.append(MARKUP_TEMPLATES[12]);
                builder.append(kind);
                tokenState = FONT_ITALIC;
            }

            if (bold != lastBold) {
                lastBold = bold;
                if (bold != 0) {
                    builder.append(MARKUP_TEMPLATES[15]);
                    tokenState = FONT_BOLD;
                } else {
                    builder.append(MARKUP_TEMPLATES[19]);
                    tokenState = FONT_ITALIC;
                }
            }

            if (italic != lastItalic) {
                lastItalic = italic;
                if (italic != 0) {
                    builder.append(MARKUP_TEMPLATES[2]);
                    tokenState = FONT_BOLD;
                } else {
                    builder.append(MARKUP_TEMPLATES[11]);
                    tokenState = FONT_ITALIC;
                }
            }

            if (colorIndex != lastColor) {
                lastColor = colorIndex;
                builder.append(MARKUP_TEMPLATES[9]);
                builder.append(colorIndex);
                tokenState = FONT_ITALIC;
            }

            if (ch == '\f' && pageBreaks) {
                builder.append(MARKUP_TEMPLATES[1]);
                tokenState = FONT_BOLD;
                continue;
            }

            if (ch > 127 || special) {
                builder.append(MARKUP_TEMPLATES[18]);
                builder.append(ch < 32768 ? (int) ch : ch - 65536);
                builder.append("");
                tokenState = FONT_PLAIN;
                continue;
            }

            if (ch == '\t') {
                builder.append(MARKUP_TEMPLATES[0]);
                tokenState = FONT_BOLD;
                continue;
            }

            if (ch < 32 || ch == '\\' || ch == '{' || ch == '}') {
                builder.append(MARKUP_TEMPLATES[21]);
                builder.append(
                        (char) (((ch & 0xF0) / 16) + 48));
                int nibble = ch & 0xF;
                builder.append(
                        (char) (nibble <= 9 ? nibble + 48 : nibble + 97 - 10));
                tokenState = FONT_PLAIN;
                continue;
            }

            if (tokenState != 0) {
                if (ch == ' '
                        || (tokenState == FONT_BOLD
                            && (ch == '-' || CharClasses.hasClass(ch, 9)))
                        || (tokenState == FONT_ITALIC && CharClasses.isDigit(ch))) {
                    builder.append(' ');
                }
            }

            builder.append(ch);
            tokenState = FONT_PLAIN;
        }

        builder.append(MARKUP_TEMPLATES[14]);

        return builder;
    }

    private static int[] writeColorPalette(StringBuilder builder,
                                           char[] chars, char[] attrs,
                                           int length, boolean withColors,
                                           ColorScheme2 colorScheme) {
        int[] paletteIndex = new int[20];
        Color[] colors = new Color[paletteIndex.length];

        int colorCount = 0;

        if (!withColors) {
            colors[0] = Color.BLACK;
            colorCount = 1;
        } else {
            for (int slot = 0; slot < paletteIndex.length; slot++) {
                Color color = (slot == COLOR_INDEX_DEFAULT)
                        ? colorScheme.getDefaultColor()
                        : colorScheme.getColor(slot);

                int found = -1;
                for (int k = 0; k < colorCount; k++) {
                    if (colors[k].equals(color)) {
                        found = k;
                        break;
                    }
                }

                if (found >= 0) {
                    paletteIndex[slot] = found;
                } else {
                    paletteIndex[slot] = colorCount;
                    colors[colorCount++] = color;
                }
            }
        }

        boolean[] used = new boolean[colorCount];

        if (!withColors) {
            used[0] = true;
        } else {
            for (int p = 0; p < length; p++) {
                if (chars[p] == '\n') {
                    continue;
                }
                if ((attrs[p] & 0x200) != 0) {
                    used[paletteIndex[COLOR_INDEX_DEFAULT]] = true;
                } else {
                    used[paletteIndex[attrs[p] & 0x1F]] = true;
                }
            }
        }

        int[] remap = new int[colorCount];
        int usedCount = 0;
        for (int k = 0; k < colorCount; k++) {
            remap[k] = used[k] ? usedCount++ : -1;
        }

        for (int k = 0; k < paletteIndex.length; k++) {
            paletteIndex[k] = remap[paletteIndex[k]];
        }

        builder.append(MARKUP_TEMPLATES[20]);
        for (int k = 0; k < colorCount; k++) {
            if (!used[k]) {
                continue;
            }
            builder.append(MARKUP_TEMPLATES[6]);
            builder.append(colors[k].getRed());
            builder.append(MARKUP_TEMPLATES[7]);
            builder.append(colors[k].getGreen());
            builder.append(MARKUP_TEMPLATES[17]);
            builder.append(colors[k].getBlue());
            builder.append("");
        }
        builder.append("");

        return paletteIndex;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 2);
        }
        return chars;
    }

    // Xors each char with the key and a mask that repeats every seven positions.
    private static String xorDecode(int key, char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            char c = cs[i];
            int mask;
            switch (i % 7) {
            case 0:
                mask = 25;
                break;
            case 1:
                mask = 103;
                break;
            case 2:
                mask = 85;
                break;
            case 3:
                mask = 48;
                break;
            case 4:
                mask = 8;
                break;
            case 5:
                mask = 72;
                break;
            default:
                mask = 2;
                break;
            }
            cs[i] = (char) (c ^ (key ^ mask));
        }
        return new String(cs).intern();
    }
}
