/*
 * Option holder adding a char array and a count; getChars hands back the array itself.
 */
package unnamed;

public class CharArrayOptions extends BaseOptions {
    char[] chars;
    int count;

    public char[] getChars() {
        return chars;
    }

    public int getCount() {
        return count;
    }
}
