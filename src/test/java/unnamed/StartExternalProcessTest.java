/*
 * Starts /bin/pwd through ShellLauncher in the temp folder and checks the folder it prints, its
 * exit code and the flag it sets. It also checks that an empty command is refused with
 * LaunchException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An external process is started in a working folder, and its output can be read. */
class StartExternalProcessTest {

    @Test
    void aCommandRunsInTheWorkingFolder() throws Exception {
        assumeTrue(Platform.isLinux() && new File("/bin/pwd").canExecute());
        // Canonical, so a linked temp folder still matches the path pwd prints.
        File dir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        boolean[] withoutHelper = new boolean[1];
        Process process = ShellLauncher.startProcess(List.of("/bin/pwd"), dir.getPath(), "", 0, null,
                withoutHelper);
        // Output is read to its end before waitFor, so the process is not left blocked on a full
        // pipe.
        String out = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset()).trim();
        assertEquals(0, process.waitFor());
        assertEquals(dir.getPath(), out);
        assertTrue(withoutHelper[0]);
    }

    @Test
    void anEmptyCommandIsRefused() {
        assertThrows(LaunchException.class,
                () -> ShellLauncher.startProcess(List.of(), null, "", 0, null, new boolean[1]));
    }
}
