package unnamed;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** The interpreter tests: each test class starts one debuggee before its first test and ends it after its last. */
abstract class DebuggeeTestBase {

    @TempDir
    static Path dir;
    static DebuggeeVm debuggee;

    @BeforeAll
    static void start() throws Exception {
        debuggee = new DebuggeeVm(dir);
    }

    @AfterAll
    static void stop() {
        debuggee.close();
    }
}
