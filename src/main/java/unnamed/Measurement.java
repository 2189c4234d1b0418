package unnamed;

/** Holds a long total and a double ratio. */
class Measurement
{
  private long totalBytes;

  private double ratio;

  private Measurement()
  {
  }
}
