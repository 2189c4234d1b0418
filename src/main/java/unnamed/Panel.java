/*
 * Declares a panel's lifecycle (start, stop, reset), title, console model and selection movement.
 */
package unnamed;

public interface Panel {
	public void start();

	public void stop();

	public void reset();

	public String getTitle();
	
	public ConsoleView getModel();
	
	public void setEnabled(boolean b);

	public void moveSelection(boolean reverse);
}
