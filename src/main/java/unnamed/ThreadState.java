package unnamed;

public final class ThreadState implements TimedTask {
    private final long threadId;
    private final long groupId;
    private final boolean daemon;

    private String name;
    private boolean ready;
    private boolean suspended;
    private SuspendReason suspendState;
    private String description;

    public ThreadState(long threadId, long groupId, boolean isDaemon, String name, boolean isSuspended) {
        this.threadId = threadId;
        this.groupId = groupId;
        daemon = isDaemon;
        this.name = name;
        suspended = isSuspended;
        description = buildDescription();
    }

    public void update(String name, boolean isRunning) {
        this.name = name;
        suspended = isRunning;
        description = buildDescription();
    }

    public Long getThreadIdBoxed() {
        return threadId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return threadId;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    @Override
    public TimedEntry getOwner() {
        return null;
    }

    @Override
    public boolean isRunning() {
        return suspended;
    }

    @Override
    public String toString() {
        return description;
    }

    public boolean updateSuspendState(SuspendReason newState, boolean frozenStateChanged, boolean running) {
        suspended = (newState == null);
        suspendState = newState;
        String newDesc = buildDescription();
        boolean stateChanged = !newDesc.equals(description);
        description = newDesc;

        return stateChanged;
    }

    public String buildDescription() {
        StringBuilder result = new StringBuilder();
        if (name != null) result.append(name).append(" ");
        result.append(strings[5]).
                append(threadId);
        if (threadId != groupId)
            result.append(strings[2]).
                    append(groupId);
        result.append(strings[3]).append("");
        if (daemon) result.append(strings[4]);
        result.append(suspended ? strings[0] : strings[6]).append("");
        if (!suspended) {
            if (suspendState == null ||
                    suspendState == SuspendReason.NOT_SUSPENDED_BY_EVENT) {
                result.append(strings[7]);
            } else {
                result.append(strings[1]).
                        append(suspendState).
                        append("");
            }
        }
        return result.toString();
    }

    private static final String[] strings;

    // Decodes the string table in two parts.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 41;
        boolean lastPart = false;
        while (true) {
            position++;
            decoded[count++] = decodeString(
                    key,
                    toXorChars(encoded.substring(position, Math.min(position + chunkLength, encoded.length()))));
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0007';
            position = -1;
            key = 43;
        }
        strings = decoded;
    }

    private static char[] toXorChars(final String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 127;
        }
        return chars;
    }

    private static String decodeString(int key, final char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            chars[k] ^= (char) key ^ switch (k % 7) {
                case 0 -> 75;
                case 1 -> 127;
                case 2 -> 71;
                case 3 -> 61;
                case 4 -> 113;
                case 5 -> 109;
                default -> 127;
            };
        }
        return new String(chars).intern();
    }
}
