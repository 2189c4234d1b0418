/*
 * Answers every NodeInfo query by forwarding to a wrapped tree node.
 */
package unnamed;

class DelegatingNodeInfo implements NodeInfo
{
	protected TreeNode<?> delegate;

	/**
	 * Leaves delegate null, so a subclass must set it before any getter is called, or a
	 * NullPointerException follows.
	 */
	DelegatingNodeInfo()
	{
	}

	DelegatingNodeInfo(final TreeNode<?> delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public int getSlot()
	{
		return delegate.getSlot();
	}

	@Override
	public Node2 getKind()
	{
		return delegate.getKind();
	}

	@Override
	public int getIndex()
	{
		return delegate.getIndex();
	}

	@Override
	public Node2 getBase()
	{
		return delegate.getBase();
	}
}
