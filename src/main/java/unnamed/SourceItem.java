package unnamed;

import java.io.File;

/**
 * Item built either from a configuration element or from raw text.
 */
public final class SourceItem implements DocumentItem {
    private String text;
    private String rawText;
    private String value, name, suffix, group, location;
    private int number, index;
    private boolean raw;
    private JdiContext owner;
    private static final String[] strings;

    public SourceItem(String textRep) {
        this.raw = true;
        this.rawText = textRep;
        this.text = textRep;
    }

    public SourceItem(ConfigNode config, String filepath, int index, CallbackHost callbackcontext) {
        this.location = filepath;
        this.index = index;
        ConfigElement cfgelt = config.getElement();
        if (cfgelt != null) {
            /* value */
            value = cfgelt.getAttribute(strings[1]);
            if (value != null) {
                value = CallbackHost.expand(value);
                name = value;
            }

            /* name */
            String name0 = cfgelt.getAttribute(strings[11]),
                   suffix0;
            if (name0 != null) {
                name0 = new File(name0).getName();
                if (name == null) {
                    name = name0;
                }
            }
            if (name == null) {
                name = strings[2];
            }
            suffix0 = cfgelt.getAttribute(strings[9]);
            if (suffix0 != null) {
                try {
                    number = Integer.valueOf(suffix0);
                } catch (NumberFormatException nfe) {}
                name += "";
                name += suffix0;
            }
            suffix = cfgelt.getAttribute(strings[8]);
            if (suffix != null) {
                name += "";
                name += suffix;
            }
            /* group */
            group = cfgelt.getAttribute(strings[4]);

            /* row label text */
            StringBuilder textRep = new StringBuilder();
            if (group != null) {
                textRep.append(group);
                textRep.append(strings[6]);
            } else {
                String a = cfgelt.getAttribute(strings[10]);
                textRep.append(a == null ? strings[5] : a);
            }

            if (name0 != null || suffix0 != null) {
                textRep.append(strings[0]);
                textRep.append(name0 == null ? "" : name0);
                textRep.append(strings[3]);
                textRep.append(suffix0 == null ? "" : suffix0);
                textRep.append("");
            }
            if (suffix != null) {
                textRep.append(strings[7]);
                textRep.append(suffix);
            }
            text = textRep.toString();
        }
    }

    /**
     * Overrides equals.
     * @param obj the object to compare
     * @return true if the given <code>SourceItem</code> is equivalent
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SourceItem)) {
            return false;
        }
        SourceItem si = (SourceItem) obj;
        if ((this.name == null) != (si.name == null)) {
            return false;
        }
        if ((this.location == null) != (si.location == null)) {
            return false;
        }
        if (this.name != null) {
            if (!this.name.equals(si.name)) {
                return false;
            }
        }
        if (this.location != null) {
            if (!this.location.equals(si.location)) {
                return false;
            }
        }
        return java.util.Objects.equals(this.rawText, si.rawText);
    }

    /**
     * Get the raw text.
     * @return the raw text
     */
    public String getRawText() {
        return rawText;
    }

    /**
     * Gets the index.
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Gets the trailing number from the item label.
     * @return the trailing number
     */
    public int getNumber() {
        return number;
    }

    /**
     * Gets the value.
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the location.
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Overrides hashCode.
     * @return a hash code for this object
     */
    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) + (location == null ? 0 : location.hashCode())
                + (rawText == null ? 0 : rawText.hashCode());
    }

    /**
     * Is this a raw item?
     * @return true if it is
     */
    public boolean isRaw() {
        return raw;
    }

    /**
     * Gets the group.
     * @return the group
     */
    public String getGroup() {
        return group;
    }

    /**
     * Returns a text representation.
     * @return the text
     */
    @Override
    public String toString() {
        return text;
    }

    /**
     * Get the owner.
     * @return the owner
     */
    public JdiContext getOwner() {
        return owner;
    }

    /**
     * Set the owner.
     * @param owner the owner
     */
    public void setOwner(JdiContext owner) {
        this.owner = owner;
    }

    /**
     * Flushes the owner, if there is one.
     */
    public void flush() {
        if (owner != null) {
            owner.flush();
        }
    }

    private static String decrypt(int mod, char[] arr) {
        int max = arr.length;
        for (int i=0; max>i; i++) {
            arr[i] ^= (mod ^ switch (i%7) {case 0 -> 91; case 1 -> 66; case 2 -> 13;
                    case 3 -> 112; case 4 -> 116; case 5 -> 77; default -> 98;});
        }
        return new String(arr).intern();
    }

    private static char[] toXorChars(String s) {
        char[] out = s.toCharArray();
        if (out.length == 1) {
            //noinspection ConstantConditions
            out[0] ^= 0x62;
        }
        return out;
    }

    static {
        final String[] s = new String[12];
        int count = 0;
        String ss = "";
        int l = ss.length();
        char k = 2;
        int o = -1;
        int key = 110;
        boolean lastBlock = false;
        // two blocks of length-prefixed encoded strings, each decoded with its own key
        while (true) {
            o++;
            s[count++] = decrypt(key, toXorChars(ss.substring(o, Math.min(o + k, ss.length()))));
            if ((o += k) < l) {
                k = ss.charAt(o);
                continue;
            }
            if (lastBlock) {
                break;
            }
            ss = "";
            l = ss.length();
            k = 4;
            o = -1;
            key = 96;
            lastBlock = true;
        }
        strings = s;
    }
}
