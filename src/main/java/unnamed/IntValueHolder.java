package unnamed;

/** A holder whose underlying integer value can be accessed. */
public interface IntValueHolder
{
  /** Gets the value as an integer. */
  int getValue();

  /** Sets the value to the specified integer. */
  void setValue(int v);

  /** Adjusts the value using the specified integer. */
  void adjustValue(int v);
}
