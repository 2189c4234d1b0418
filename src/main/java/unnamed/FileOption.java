package unnamed;

/**
 * An option a file was opened with, part of the key of the file.
 */
enum FileOption {
}
