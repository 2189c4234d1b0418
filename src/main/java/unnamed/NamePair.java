/*
 * Plain holder for a key string and a value string.
 */
package unnamed;

class NamePair {
    String key;
    String value;
}
