/*
 * Declares a host that shows a project's content component, refreshes or closes it, and tracks
 * window selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

public interface ViewHost {
	
	void setProject(Project project);
	
	Component getComponent();
	
	void show();
	
	void hide();
	
	void setContent(JComponent content);
	
	void refresh();
	
	void close();
	
	void setSelected(BaseWindow window, boolean b);
	
	void select(BaseWindow window);

}
