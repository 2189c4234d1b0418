package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Utility that asks for confirmation before acting on a file
 * located under the root directory.
 */
public final class ProjectFileGuard
{
    /** Encoded string table. */
    private static final String[] strings;

    private ProjectFileGuard()
    {
    }

    /**
     * Gate access to a file with confirmation.
     *
     * If the file is located under the root directory, a warning
     * dialog is shown. Returns true if access is allowed.
     *
     * @param component parent for dialog positioning
     * @param file      the file to check
     * @return true if the file may be accessed
     */
    public static boolean confirmAccess(Component component, File file)
    {
        if (FileUtils.isUnderDirectory(ProjectPaths.getRootDir(), file))
        {
            String filePath = file.getAbsolutePath();
            String projRoot = ProjectPaths.getRootDir().getAbsolutePath();
            String message = strings[0] + filePath + strings[2]
                + projRoot + strings[4];
            if (!MessageDialog.confirmWithOptions(
                component, message, strings[3], strings[5], strings[1], false))
            {
                return false;
            }
        }
        return true;
    }

    private static char[] decodeChars(String input)
    {
        char[] result = input.toCharArray();
        if (result.length == 1)
        {
            result[0] = (char) (result[0] ^ 6);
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
            case 0: mask = 113; break;
            case 1: mask = 70; break;
            case 2: mask = 3; break;
            case 3: mask = 68; break;
            case 4: mask = 53; break;
            case 5: mask = 17; break;
            default: mask = 6; break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }

    static
    {
        // Two encoded sections; each chunk after the first is preceded by a char holding its length.
        String[] table = new String[6];
        int tableIdx = 0;
        String encoded = "";
        int encodedLength = "".length();
        char len = '\u0006';
        int ei = -1;
        while (true)
        {
            ei++;
            table[tableIdx++] = decodeString(84, decodeChars(encoded.substring(ei, Math.min(ei + len, encoded.length()))));
            if ((ei += len) < encodedLength)
            {
                len = encoded.charAt(ei);
                continue;
            }
            break;
        }

        encoded = "";
        encodedLength = "".length();
        len = 'U';
        ei = -1;
        while (true)
        {
            ei++;
            table[tableIdx++] = decodeString(100, decodeChars(encoded.substring(ei, Math.min(ei + len, encoded.length()))));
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
