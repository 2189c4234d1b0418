/*
 * Link in a chain of path listeners that sets matched once a reported path fully matches pattern,
 * and forwards every event to next. Once matched is true it is never cleared here, and no further
 * matching is tried.
 */
package unnamed;

class RegexLineFilter implements PathChangeListener {
    String pattern;
    boolean matched;
    PathChangeListener next;

    @Override
    public void onPathChanged(String cwd) {
        if (!matched && pattern != null && !AppInfo.isExcluded(cwd)) {
            try {
                if (cwd.matches(pattern)) {
                    matched = true;
                }
            } catch (StackOverflowError so) {
                // retry on a shorter prefix when the full match overflows the stack
                try {
                    // Only paths longer than 99 chars get the retry on their first 99 chars; a
                    // shorter path whose match overflows is simply skipped.
                    if (cwd.length() > 99 && cwd.substring(0, 99).matches(pattern)) {
                        matched = true;
                    }
                } catch (StackOverflowError ignored) {
                    // ignore
                }
            }
        }

        // Forwarding happens whether or not matching ran.
        if (next != null) {
            next.onPathChanged(cwd);
        }
    }

    @Override
    public void onPathChangedDetails(String line, StreamKind streamKind) {
        if (next != null) {
            next.onPathChangedDetails(line, streamKind);
        }
    }
}
