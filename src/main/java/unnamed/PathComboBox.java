package unnamed;

/**
 * The path field of a {@link FileSelectionPanel}, with the paths used before; a path chosen or
 * typed becomes the panel's title.
 */
class PathComboBox extends RecentComboBox {

    PathComboBox(FileSelectionPanel owner, boolean addEmpty, String label) {
        super(addEmpty, label);
        addActionListener(e -> owner.setFilePath(getText().isEmpty() ? null : getText()));
    }
}
