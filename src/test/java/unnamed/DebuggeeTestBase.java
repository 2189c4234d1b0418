package unnamed;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The interpreter tests: each test gets a debuggee of its own, started before it and ended after it. */
abstract class DebuggeeTestBase {

    @TempDir
    static Path dir;
    static DebuggeeVm debuggee;

    @BeforeEach
    void start() throws Exception {
        debuggee = new DebuggeeVm(dir);
    }

    @AfterEach
    void stop() {
        debuggee.close();
    }
}
