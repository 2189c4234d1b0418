/*
 * BaseAdapter subclass that keeps its own reference to the host and describes any value with the
 * same fixed text, ignoring both arguments.
 */
package unnamed;

final class InnerDelegate extends BaseAdapter
{
    InnerDelegate(CallbackHost host, BaseAdapter delegate)
    {
        super(host, delegate);
        this.host = host;
    }

    @Override
    public WrappedText describe(JdiContext context, ObjectType arg)
    {
        String text = "";
        return new WrappedText(text);
    }

    final CallbackHost host;
}
