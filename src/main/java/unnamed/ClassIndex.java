package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassIndex {
    
    
    // -------------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------------    

    final MessageSink owner;

    private List<ClassSource> sources;

    private boolean dirty = true;

    private Map<String, Map<ClassLoader, Map<String, String>>> index;

    private final Comparator<Class<?>> classOrder;

    private final ClassIndexListener listener;


    // -------------------------------------------------------------------------
    // static initialization
    // -------------------------------------------------------------------------

    private static final String strings[];

    // Decodes the string table.
    static {
        String decoded[] = new String[7];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int key = 53;
            offset++;
            String part = packed.substring(offset, Math.min(offset + partLength, packed.length()));
            int pass = -1;
            while (true) {
                String value = decryptString(key, toCharArrayXor(part));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        partLength = '\u0005';
                        offset = -1;
                        break;
                }
                key = 24;
                offset++;
                part = packed.substring(offset, Math.min(offset + partLength, packed.length()));
                pass = 0;
            }
        }
        strings = decoded;
    }


    // -------------------------------------------------------------------------
    // constructors
    // -------------------------------------------------------------------------

    public ClassIndex(MessageSink owner, List<ClassSource> sources) {
        this.classOrder = (c1, c2) -> {
            String x = ReflectionUtils.className(c1);
            String y = ReflectionUtils.className(c2);
            if ( x.equals(strings[4]) ) {
                return -1;
            }
            if ( y.equals(strings[1]) ) {
                return 1;
            }
            x = x.substring(x.lastIndexOf('_') + 1);
            y = y.substring(y.lastIndexOf('_') + 1);
            return x.compareTo(y);
        };
        this.listener = new ClassIndexAdapter(this);

        this.owner = owner;
        this.sources = sources;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    public synchronized List<Class<?>> findClasses(Iterable<String> enclosingClassNames) {
        List<ClassSource> srcs = null;
        synchronized ( this ) {
            if ( dirty ) {
                dirty = false;
                srcs = sources;
            }
        }
        if ( srcs != null ) {
            rebuildIndex(srcs);
        }
        List<Class<?>> li = new ArrayList<Class<?>>();
        for ( String enclosing : enclosingClassNames ) {
            Map<ClassLoader, Map<String, String>> forEnclosing = index
                .get(enclosing);
            if ( forEnclosing != null ) {
                for ( Map.Entry<ClassLoader, Map<String, String>> forLoader : forEnclosing
                    .entrySet() ) {
                    ClassLoader loader = forLoader.getKey();
                    Map<String, String> forPackage = forLoader.getValue();
                    for ( String className : forPackage.keySet() ) {
                        Class<?> clazz = ClassLoading.loadClass(loader,
                            className, null);
                        if ( clazz != null ) {
                            li.add(clazz);
                        }
                    }
                }
            }
        }
        li.sort(classOrder);
        return li;
    }

    public synchronized void setSources(List<ClassSource> sources) {
        dirty = true;
        if ( sources == null ) {
            return;
        }
        this.sources = sources;
    }

    final void addClass(String file, String dir, String path,
        ClassLoader loader) {

        String name = file.substring(0, file.length() - 6);
        int i = file.lastIndexOf('_');
        if ( i < 1 ) {
            return;
        }
        String enclosing = name.substring(0, i);
        enclosing = Unescaper.unescape(enclosing);
        if ( enclosing == null ) {
            return;
        }
        Map<ClassLoader, Map<String, String>> forLoader = index.computeIfAbsent(
            enclosing, s -> new HashMap<>());
        String binaryName = dir == null ? name : dir + "" + name;
        Map<String, String> forPackage = forLoader.computeIfAbsent(loader,
            l -> new HashMap<>());
        String previous = forPackage.get(binaryName);
        if ( previous != null ) {
            owner.report(new String[] { strings[6] + binaryName + strings[2],
                strings[5] + previous + "", strings[0] + path + "" });
        } else {
            forPackage.put(binaryName, path);
        }
    }

    private void rebuildIndex(Iterable<? extends ClassSource> srcs) {
        index = new HashMap<>();
        ClassScanner.scan(srcs, listener, strings[3]);
    }


    // -------------------------------------------------------------------------
    // private static methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * Converts the string to characters, flipping the first character of a
     * string shorter than two characters.
     * </p>
     */
    private static char[] toCharArrayXor(String s) {
        char[] a = s.toCharArray();
        if ( a.length == 1 ) {
            a[0] ^= 0x3b;
        }
        return a;
    }

    private static String decryptString(int key, char[] a) {
        int len = a.length;
        int i = 0;
        while ( len > i ) {
            int k;
            switch ( i % 7 ) {
                case 0:
                    k= 0x57;
                    break;
                case 1:
                    k= 5;
                    break;
                case 2:
                    k= 0x3d;
                    break;
                case 3:
                    k= 0x3d;
                    break;
                case 4:
                    k= 0x44;
                    break;
                case 5:
                    k= 0x43;
                    break;
                default:
                    k= 0x3b;
                    break;
            }
            a[i] ^= key ^ k;
            ++i;
        }
        return new String(a).intern();
    }
}
