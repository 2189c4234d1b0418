package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.RootPaneContainer;

/** Global wait cursor control method for frames and associated windows. */
public final class BusyCursor
{
  /** A counter for the nested wait cursor calls. */
  private static int depth;

  private BusyCursor()
  {
    /* Empty constructor */
  }

  /** Pushes the current wait cursor for all frames and associated windows so long as it is not within a nested method invocation. */
  public static void pushWaitCursor()
  {
    if (depth++ > 0)
      return;
    applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), true);
  }

  /**
   * Gets the wait cursor.
   * 
   * @return The wait cursor if the cursor is currently busy, or otherwise <code>null</code>.
   */
  public static Cursor getWaitCursor()
  {
    return depth > 0 ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null;
  }

  /** Pops the current wait cursor for all frames and associated windows so long as it is not within a nested method invocation. */
  public static void popWaitCursor()
  {
    if (--depth > 0)
      return;
    applyCursor(Cursor.getDefaultCursor(), false);
  }

  /** Resets the default cursor to all frames and associated windows, regardless of the nesting. */
  public static void reset()
  {
    applyCursor(Cursor.getDefaultCursor(), false);
    depth = 0;
  }

  private static void applyCursor(Cursor cursor, final boolean visible)
  {
    Collection<Toolkit> toolkits = new HashSet<>();

    for (Frame frame : Frame.getFrames())
    {
      if (frame instanceof RootPaneContainer)
      {
        Component glassPane = ((RootPaneContainer)frame).getGlassPane();
        glassPane.setCursor(cursor);
        glassPane.setVisible(visible);
      }
      frame.setCursor(cursor);
      toolkits.add(frame.getToolkit());

      for (Window subwindow : frame.getOwnedWindows())
      {
        if (subwindow instanceof RootPaneContainer)
        {
          Component glassPane = ((RootPaneContainer)subwindow).getGlassPane();
          glassPane.setCursor(cursor);
          glassPane.setVisible(visible);
        }
        subwindow.setCursor(cursor);
        toolkits.add(subwindow.getToolkit());
      }
    }

    for (Toolkit toolkit : toolkits)
      toolkit.sync();
  }
}
