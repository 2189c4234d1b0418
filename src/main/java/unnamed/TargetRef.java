/*
 * Mutable holder pairing a SuspendReason with an optional label, which is null when the
 * one-argument constructor is used.
 */
package unnamed;

class TargetRef
{
    public TargetRef(SuspendReason m)
    {
        this(m, null);
    }

    public TargetRef(SuspendReason m, String lbl)
    {
        target = m;
        label = lbl;
    }

    public SuspendReason target;
    public String label;
}
