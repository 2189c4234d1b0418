/*
 * Mutable int counter that starts at zero or a given value and moves by one step; like any int it
 * wraps around at the type's limits.
 */
package unnamed;

public class Counter
{
    public Counter(int value)
    {
        this.value = value;
    }

    public Counter()
    {
    }

    public void decrement()
    {
        value--;
    }

    public int getValue()
    {
        return value;
    }

    public void increment()
    {
        value++;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }

    private int value;
}
