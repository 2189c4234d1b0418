/*
 * Holds one string in either the primary or the fallback slot, chosen by the constructor flag; the
 * other getter returns null.
 */
package unnamed;

public class TextPair {

  private String primary, fallback;

  public TextPair(String value, boolean isPrimary) {
    if (isPrimary) {
      primary = value;
    } else {
      fallback = value;
    }
  }

  public String getPrimary() {
    return primary;
  }

  public String getFallback() {
    return fallback;
  }
}
