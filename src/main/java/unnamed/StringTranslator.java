package unnamed;

public interface StringTranslator
{
  /**
   * Translates the specified string key.
   * 
   * @param key
   *            The string key to be translated.
   * @return The translated text.
   */
  String translate(String key);
}
