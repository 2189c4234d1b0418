package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the entries of an archive into a folder, keeping their paths and
 * modification times. Entries whose path would lead out of the folder are
 * skipped.
 */
final class ZipExtractor {

    private ZipExtractor() {
    }

    /**
     * Extracts all entries of an archive.
     * @see #extract(ZipFile, File, Collection, boolean, Component, boolean)
     */
    static String extract(ZipFile zip, File dir, boolean overwrite, Component parent, boolean quiet) {
        return extract(zip, dir, Collections.list(zip.entries()), overwrite, parent, quiet);
    }

    /**
     * Extracts entries of an archive.
     * @param dir the folder to extract into
     * @param overwrite whether to replace files that exist; if not, they are kept
     * @param parent the parent of the error message
     * @param quiet whether to only log an error instead of showing it
     * @return a message that tells how many files were extracted where, or
     *         {@code null} if extracting failed
     */
    static String extract(ZipFile zip, File dir, Collection<? extends ZipEntry> entries, boolean overwrite,
            Component parent, boolean quiet) {
        Path base = dir.toPath().toAbsolutePath().normalize();
        int count = 0;
        for (ZipEntry entry : entries) {
            Path target = base;
            try {
                target = base.resolve(entry.getName()).normalize();
                if (!target.startsWith(base) || target.equals(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                if (!overwrite && Files.exists(target)) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
                if (entry.getTime() >= 0) {
                    target.toFile().setLastModified(entry.getTime());
                }
                count++;
            } catch (IOException | RuntimeException e) {
                String message = FileUtils.fileError(e, target.toFile());
                if (quiet) {
                    Logger.warn(message);
                } else {
                    MessageDialog.showAlert(parent, message);
                }
                return null;
            }
        }
        return count + (count == 1 ? " file" : " files") + " extracted to " + dir.getPath();
    }
}
