/*
 * Immutable pair of a name and a long time value.
 */
package unnamed;

class NamedTimestamp {

  final String name;
  
  final long time;
  
  public NamedTimestamp(String name, long time) {
    this.name = name;
    this.time = time;
  }
}
