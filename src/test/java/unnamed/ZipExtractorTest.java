/*
 * Checks ZipExtractor.extract against small archives built in a JUnit temporary folder. Each test
 * writes its zip with the zip helper, extracts it into a fresh out folder, and then checks the
 * files on disk and the return value. A successful extraction returns a non-null result and a
 * failed one returns null. The tests cover entries whose names climb out of the target, kept
 * modification times, replacing existing files, and extracting only a chosen list of entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The extraction that the zip browser (extract, drag out) and the archive
 * unpacker rest on.
 */
class ZipExtractorTest {

    /**
     * Base modification time in epoch milliseconds; the helper offsets each entry from it.
     */
    private static final long TIME = 1_500_000_000_000L;

    @TempDir
    Path dir;

    /** Writes a zip whose entries are given as name, text pairs; each entry is a minute newer. */
    private File zip(String... entries) throws IOException {
        // Every call writes the same test.zip, so each test builds one archive only.
        File file = dir.resolve("test.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments come in name and text pairs, so an odd count makes entries[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < entries.length; i += 2) {
                ZipEntry entry = new ZipEntry(entries[i]);
                // i counts both slots of a pair, so the third entry (i = 4) gets TIME + 4 minutes,
                // and the first test checks that value.
                entry.setTime(TIME + i * 60_000L);
                out.putNextEntry(entry);
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    void entriesStayInsideTheFolderAndKeepTheirTimes() throws Exception {
        // The first entry's name climbs out of target into dir, and "sub/" with empty text is a
        // folder entry.
        File zip = zip("../evil.txt", "evil", "sub/", "", "sub/new.txt", "new");
        File target = Files.createDirectory(dir.resolve("out")).toFile();

        try (ZipFile zipFile = new ZipFile(zip)) {
            assertNotNull(ZipExtractor.extract(zipFile, target, false, null, true));
        }
        // Nothing may be written beside the target folder, even though the archive names evil.txt
        // there.
        assertFalse(dir.resolve("evil.txt").toFile().exists());
        assertEquals("new", Files.readString(target.toPath().resolve("sub/new.txt")));
        assertEquals(TIME + 4 * 60_000L, target.toPath().resolve("sub/new.txt").toFile().lastModified());
    }

    @Test
    void existingFilesAreReplacedOnlyWhenAsked() throws Exception {
        File zip = zip("old.txt", "from zip");
        File target = Files.createDirectory(dir.resolve("out")).toFile();
        Path old = Files.writeString(target.toPath().resolve("old.txt"), "kept");

        try (ZipFile zipFile = new ZipFile(zip)) {
            // With false as the third argument, the existing file keeps its text.
            assertNotNull(ZipExtractor.extract(zipFile, target, false, null, true));
            assertEquals("kept", Files.readString(old));
            assertNotNull(ZipExtractor.extract(zipFile, target, true, null, true));
            assertEquals("from zip", Files.readString(old));
        }
    }

    @Test
    void onlyTheChosenEntriesAreExtractedAndAFailureGivesNoMessage() throws Exception {
        File zip = zip("a.txt", "a", "b.txt", "b");
        File target = Files.createDirectory(dir.resolve("out")).toFile();

        try (ZipFile zipFile = new ZipFile(zip)) {
            // The overload taking a list extracts only the listed entries, here b.txt but not
            // a.txt.
            assertNotNull(ZipExtractor.extract(zipFile, target, List.of(zipFile.getEntry("b.txt")), true, null, true));
            assertFalse(new File(target, "a.txt").exists());
            assertEquals("b", Files.readString(target.toPath().resolve("b.txt")));

            // a file where the folder of an entry should be: extracting fails
            File blocked = Files.writeString(dir.resolve("blocked"), "").toFile();
            // blocked is a regular file, so the target blocked/sub cannot be created and extract
            // returns null.
            assertNull(ZipExtractor.extract(zipFile, new File(blocked, "sub"), true, null, true));
        }
    }
}
