package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * Finds links in the output of a tool: a pattern to look for, and the location that a match
 * stands for.
 */
public interface PatternHandler {

    /** The pattern to look for, or {@code null} to look for none now. */
    Pattern getPattern();

    /** The location a match stands for, or {@code null} if it stands for none. */
    String resolveMatch(MatchResult match);
}
