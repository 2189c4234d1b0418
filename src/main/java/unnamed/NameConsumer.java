/*
 * Callback that receives a single name string.
 */
package unnamed;

public interface NameConsumer {

  void accept(String name);
}
