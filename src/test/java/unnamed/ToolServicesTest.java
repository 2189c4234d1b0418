/*
 * Checks that a ToolDataHandler keeps stored strings apart by both class and numeric id, and that
 * a temporary file it creates holds the given text encoded in the given charset.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ToolCreateData;

/** The services the program gives each plugin tool. */
class ToolServicesTest {

    @Test
    void storedDataComesBackPerToolAndId(@TempDir Path dir) {
        assertNull(AppDirs.resolvePath(dir.resolve("settings").toString()));
        ToolCreateData services = new ToolDataHandler();
        assertNull(services.getData(String.class, 7));

        // The value has a newline and non-ASCII letters, and it must come back unchanged.
        services.storeData(String.class, 7, "width=3\nname=\u00e9t\u00e9");
        services.storeData(String.class, 8, "other");
        // The same id with another class is a separate entry, so it does not overwrite the String
        // entry for id 7.
        services.storeData(Integer.class, 7, "third");

        assertEquals("width=3\nname=\u00e9t\u00e9", services.getData(String.class, 7));
        assertEquals("other", services.getData(String.class, 8));
        assertEquals("third", services.getData(Integer.class, 7));
    }

    @Test
    void temporaryFileHoldsTheTextInTheCharset() throws Exception {
        ToolCreateData services = new ToolDataHandler();
        File file = services.createTmpFile(null, "tool", ".txt", "caf\u00e9", StandardCharsets.UTF_8, "t");
        assertNotNull(file);
        try {
            assertEquals("caf\u00e9", Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } finally {
            // The file is deleted even when the comparison fails.
            Files.delete(file.toPath());
        }
    }
}
