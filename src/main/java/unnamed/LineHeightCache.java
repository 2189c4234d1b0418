/*
 * Caches the pixel height of one text line, measured from a JLabel's font on first request; a
 * listener registered through UiRefresher at that time recreates the label's UI and measures
 * again. The file is an unrelated static slot with a plain getter and setter.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class LineHeightCache
{
  private static File file;

  private static JComponent measureLabel;

  private static int lineHeight;

  public static File getFile()
  {
    return file;
  }

  public static int getLineHeight()
  {
    ensureMeasured();
    return lineHeight;
  }

  private static void ensureMeasured()
  {
    // A non-null label means measuring and listener registration have already happened.
    if (measureLabel != null)
      return;

    measureLabel = new JLabel("");
    measureLabel.revalidate();
    measure();
    UiRefresher.addBeforeListener(() -> {
      measureLabel.updateUI();
      measure();
    });
  }

  private static void measure()
  {
    lineHeight = measureLabel.getFontMetrics(measureLabel.getFont()).getHeight();
  }

  public static void setFile(File file_)
  {
    file = file_;
  }
}
