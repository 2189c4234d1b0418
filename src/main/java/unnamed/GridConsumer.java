package unnamed;

/** Consumes a grid without returning any object. */
public interface GridConsumer
{
  /** Applies this consumer on the specified grid. */
  void accept(Grid grid);
}
