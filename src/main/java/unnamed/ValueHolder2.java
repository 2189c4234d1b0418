package unnamed;

/** Holds an integer value. */
public class ValueHolder2
{
  /** The integer value held. */
  private final int value;

  /** Instantiates a holder with an initial value. */
  public ValueHolder2(final int value)
  {
    this.value = value;
  }

  /** Gets the captured value as an integer. */
  public int getValue()
  {
    return this.value;
  }
}
