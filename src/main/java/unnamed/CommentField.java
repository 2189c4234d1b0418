package unnamed;

/**
 * The comment box of an {@link OptionsDialog}: an editable box that keeps the recent comments.
 */
class CommentField extends RecentComboBox {

    /**
     * @param owner the options window the box is on.
     * @param maxLength the longest comment kept in the history.
     * @param maxItems the most comments kept in the history.
     * @param addEmpty whether the list starts with an empty comment.
     * @param recentItems the comments to list first.
     * @param editorProto the accessible name of the box.
     */
    CommentField(OptionsDialog owner, int maxLength, int maxItems, boolean addEmpty, String[] recentItems,
            String editorProto) {
        super(maxLength, maxItems, addEmpty, recentItems, editorProto);
    }
}
