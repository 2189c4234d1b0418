/*
 * Bridges class-index callbacks to a ToolLoader: every found class goes to its addClass, and
 * reported messages print through its output sink.
 */
package unnamed;

class ToolLoadListener implements ClassIndexListener {
	final ToolLoader loader;

	ToolLoadListener(ToolLoader loader) {
		this.loader = loader;
	} // ()

	@Override
	public void classFound(final String name, final String source, final String path, final ClassLoader classLoader) {
		loader.addClass(name, source, path, classLoader);
	} // ()

	@Override
	public void reportMessages(final String[] messages) {
		loader.output.print(messages);
	} // ()
}
