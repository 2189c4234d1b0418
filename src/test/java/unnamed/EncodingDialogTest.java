/*
 * Builds an `EncodingDialog` for saving with two options and a charset choice, then checks how the
 * option, charset and byte order mark settings read back. `setCharsetAndBom` drives both the
 * selected charset and the state of the panel's check box. `resolveCharset` falls back to the
 * caller's charset when no charset is selected. An out-of-range filter index shows the accept-all
 * filter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The chooser with an option, charset and byte order mark. */
class EncodingDialogTest {

    @Test
    void optionCharsetAndByteOrderMark() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            // "two" is the option selected at first, out of the list "one" and "two"; only the
            // charset choice is turned on.
            EncodingDialog dialog = new EncodingDialog(DialogType.SAVE, null, List.of("one", "two"), "two", "Options",
                    EnumSet.of(EncodingOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserFlag.class), null);
            assertEquals("two", dialog.getSelectedOption());
            dialog.selectOption("one");
            assertEquals("one", dialog.getSelectedOption());
            // With no language choice in the flags, the language index reads -1.
            assertEquals(-1, dialog.getLanguageIndex());

            JCheckBox bom = null;
            // The loop keeps the last check box among the panel's direct children; the byte order
            // mark box is expected to be the one found.
            for (Component component : dialog.getPanel().getComponents()) {
                if (component instanceof JCheckBox box) {
                    bom = box;
                }
            }
            assertNotNull(bom);

            dialog.setCharsetAndBom(StandardCharsets.UTF_8, true);
            assertEquals(StandardCharsets.UTF_8, dialog.getSelectedCharset());
            // With a charset selected, the fallback passed to `resolveCharset` is ignored.
            assertEquals(StandardCharsets.UTF_8, dialog.resolveCharset(StandardCharsets.US_ASCII));
            assertTrue(dialog.isBomSelected());
            assertTrue(bom.isEnabled());

            dialog.setCharsetAndBom(StandardCharsets.ISO_8859_1, false);
            assertEquals(StandardCharsets.ISO_8859_1, dialog.getSelectedCharset());
            assertFalse(dialog.isBomSelected());
            // With ISO-8859-1 selected, the byte order mark box is cleared and disabled, while
            // UTF-8 had left it enabled.
            assertFalse(bom.isEnabled());

            // the default entry: the caller's charset
            dialog.setCharsetAndBom(null, false);
            assertNull(dialog.getSelectedCharset());
            assertEquals(StandardCharsets.US_ASCII, dialog.resolveCharset(StandardCharsets.US_ASCII));

            // a filter index the file types do not have shows all files
            dialog.setFilterIndex(FileTypeTable.getCount());
            assertEquals(dialog.getAcceptAllFileFilter(), dialog.getFileFilter());
        });
    }
}
