package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

/**
 * Modal dialog offering checkboxes for the options named in a set of flags.
 */
public class FileSelectionDialog
{
   /** Encoded string table. */
    private static final String[] strings;

    /**
     * Displays the selection dialog.
     *
     * @param title      Text shown at the top of the dialog
     * @param flags      Flags governing which checkboxes to display
     * @param listComp   Parent component for the dialog
     * @return ActionOptions containing user checkbox selections, or null if cancelled
     */
    public static ActionOptions showSelectionDialog(String title, EnumSet<SelectionFlag> flags, Component listComp)
    {
        boolean multiple = flags.contains(SelectionFlag.MULTIPLE);

        FormPanel content = new FormPanel();

        // Top line
        content.add(new TextLabel(title), 33283);

        // --- Optional checkboxes based on flags ---

        JCheckBox openCheck = null;
        if (flags.contains(SelectionFlag.OPEN))
        {
            String label = multiple ? strings[8] : strings[2];
            content.addLabel(label, 33793);
            openCheck = new JCheckBox(multiple ? strings[12] : strings[14], true);
            content.add(openCheck, 32769);
        }

        JCheckBox inProjectsCheck = null;
        if (flags.contains(SelectionFlag.IN_PROJECTS))
        {
            String label = multiple ? strings[18] : strings[6];
            content.addLabel(label, 33793);
            inProjectsCheck = new JCheckBox(multiple ? strings[11] : strings[5], true);
            content.add(inProjectsCheck, 32769);
        }

        JCheckBox isProjectCheck = null;
        if (flags.contains(SelectionFlag.IS_PROJECT))
        {
            String label = multiple ? strings[16] : strings[3];
            content.addLabel(label, 33793);
            isProjectCheck = new JCheckBox(multiple ? strings[1] : strings[15], true);
            content.add(isProjectCheck, 32769);
        }

        JCheckBox hasClassesCheck = null;
        if (flags.contains(SelectionFlag.HAS_CLASSES))
        {
            String label = multiple ? strings[17] : strings[4];
            content.addLabel(label, 33793);
            hasClassesCheck = new JCheckBox(strings[13], true);
            content.add(hasClassesCheck, 32769);
        }

        content.addGap(97);

        // --- Dialog construction ---

        SolsaVoDialog dialog = SolsaVoDialog.createDialog(
            listComp, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        dialog.getContentPane().add(content);

        final boolean[] ok = new boolean[1];
        String[] S = strings;

        ActionListener btnListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (e.getActionCommand().equals(S[7]))
                    ok[0] = true;
                dialog.setVisible(false);
            }
        };

        content.addButton(S[9], S[10], 515, btnListener);
        content.finishLayout();

        dialog.setTitle(S[0]);
        dialog.pack();
        dialog.setLocationRelativeTo(listComp);
        dialog.setVisible(true);

        if (!ok[0])
            return null;

        return new ActionOptions(
            openCheck != null && openCheck.isSelected(),
            inProjectsCheck != null && inProjectsCheck.isSelected(),
            isProjectCheck != null && isProjectCheck.isSelected(),
            hasClassesCheck != null && hasClassesCheck.isSelected());
    }

    private static char[] decodeChars(String input)
    {
        char[] result = input.toCharArray();
        if (result.length == 1)
        {
            result[0] = (char) (result[0] ^ 120);
        }
        return result;
    }

    private static String decodeString(int key, char[] buf)
    {
        int n = buf.length;
        for (int i = 0; i < n; i++)
        {
            int mask;
            switch (i % 7)
            {
            case 0: mask = 28; break;
            case 1: mask = 88; break;
            case 2: mask = 100; break;
            case 3: mask = 82; break;
            case 4: mask = 46; break;
            case 5: mask = 120; break;
            default: mask = 120; break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }

    static
    {
        // Two encoded sections; each chunk after the first is preceded by a char holding its length.
        String[] table = new String[19];
        int tableIdx = 0;
        String encoded = "";
        int encodedLength = "".length();
        char len = '\u000e';
        int ei = -1;
        while (true)
        {
            ei++;
            table[tableIdx++] = decodeString(63, decodeChars(encoded.substring(ei, Math.min(ei + len, encoded.length()))));
            if ((ei += len) < encodedLength)
            {
                len = encoded.charAt(ei);
                continue;
            }
            break;
        }

        encoded = "";
        encodedLength = "".length();
        len = '6';
        ei = -1;
        while (true)
        {
            ei++;
            table[tableIdx++] = decodeString(104, decodeChars(encoded.substring(ei, Math.min(ei + len, encoded.length()))));
            if ((ei += len) < encodedLength)
            {
                len = encoded.charAt(ei);
                continue;
            }
            break;
        }

        strings = table;
    }
}
