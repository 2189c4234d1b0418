/*
 * Declares how a host places a window model's windows on a Swing desktop, supplying its frame and
 * pane and controlling attachment, visibility, disposal and layer.
 */
package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public interface DesktopHost {
	
	void attach(WindowModel windowModel, BaseWindow window);

	void detach(WindowModel windowModel, BaseWindow window);
	
	JDesktopPane getDesktopPane(WindowModel windowModel);

	JFrame getFrame(WindowModel windowModel);

	void show(WindowModel windowModel);
	
	JInternalFrame createInternalFrame(BaseWindow window, boolean b);
	
	void hide(WindowModel windowModel);

	void dispose(WindowModel windowModel);
	
	void setLayer(WindowModel windowModel, int layer);

}
