package unnamed;

/**
 * General utility that creates unique numbers upon request.
 */
public class IdGenerator {

    public static long next() {
        return i++;
    }

    private static long i;
}
