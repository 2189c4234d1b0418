/*
 * Tests export text with one style class per character through HtmlSourceWriter.toHtml, using a
 * scheme that is black throughout. They then search the rich-text output for the spacing after
 * control words and for the font size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Coloured text is written as rich text; a control word is kept apart from the text after it. */
class RichTextExportTest {

    /** Syntax class 1 is bold, every class is black. */
    private static final ColorScheme2 SCHEME = new ColorScheme2() {
        @Override
        public Color getDefaultColor() {
            return Color.BLACK;
        }

        @Override
        public Color getColor(int slot) {
            return Color.BLACK;
        }

        @Override
        public int getStyle(int slot) {
            // Slot 1 gives style 2, which the scheme's comment calls bold; every other slot gives
            // 0.
            return slot == 1 ? 2 : 0;
        }
    };

    private static String export(String text, char[] attrs) {
        return HtmlSourceWriter.toHtml(text.toCharArray(), attrs, text.length(), "Dialog", 10, true, false,
                SCHEME).toString();
    }

    @Test
    void aLetterAfterABoldSwitchIsSetApart() {
        // x has class 1, so a bold switch comes before it and a space must end that control word.
        String out = export("ax", new char[] { 0, 1 });
        assertTrue(out.contains(" x"), out);
    }

    @Test
    void aDigitAfterAColourNumberIsSetApartButALetterIsNot() {
        // After a colour number, a digit would run into the number, so 7 gets a space while q does
        // not.
        assertTrue(export("7", new char[] { 0 }).contains(" 7"), export("7", new char[] { 0 }));
        assertTrue(!export("q", new char[] { 0 }).contains(" q"), export("q", new char[] { 0 }));
    }

    @Test
    void theFontSizeIsWrittenInHalfPoints() {
        // Size 10 appears as 20 half-points.
        assertTrue(export("a", new char[] { 0 }).contains("20"));
    }
}
