package unnamed;

class ExtendedProfile extends ProfileBase {
    
    private static final String[] labels;
    
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int key = 31;
        int pos = -1;
        boolean lastPart = false;
        // Each chunk is followed by the length of the next one
        while (true) {
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            decoded[count++] = decrypt(key, unwind(chunk));
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Continue with the second packed part
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0003';
            key = 36;
            pos = -1;
        }
        labels = decoded;
    }

    ExtendedProfile() {
        this.level = 3;
        this.entries.put(95, new Option2(95, labels[4]));
        this.entries.put(96, new Option2(96, labels[2]));
        this.entries.put(98, new Option2(98, labels[3]));
        this.entries.put(100, new Option2(100, labels[5]));
        this.entries.put(103, new Option2(103, labels[0]));
    }

    @Override
    public String toString() {
        return labels[1];
    }

    private static char[] unwind(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4c;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 8;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
