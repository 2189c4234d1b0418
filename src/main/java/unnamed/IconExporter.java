/*
 * Lets the user pick a directory and an icon size, then renders every icon at that size and writes
 * each one there as an image file. The chooser and the size field are built on the first call and
 * kept in static fields, so later calls reuse them and the text already typed. On approval,
 * exportIcons checks the directory and the size, then runs four colour-scheme passes. Each pass
 * writes the ActionSpec icons, the ComponentType icons and any icons loaded by class name from a
 * jar under the project root. writeIcon names each file from a base name plus the size, and the
 * scheme's variant flags are switched off after the fourth pass.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.imageio.ImageIO;

import solsavo.AutosizedIcon;
import solsavo.ScalableIcon;

import org.w3c.dom.DOMImplementation;

/**
 * Internal utility for exporting icons.
 */
public class IconExporter
{
  /**
   * Show and interact with the export icons dialog.
   */
  public static void showExportDialog()
  {
    // Built once; every later call skips this block and only shows the chooser again.
    if (fileChooser == null) {
      fileChooser = new ExtensionFileChooser
        (DialogType.CHOOSE, AppContext.getInstance(), strings[23], EnumSet.of(ChooserFlag.STAYUP_PIN), null);

      FormPanel panel = fileChooser.getPanel();
      sizeField = new HistoryTextField(10, strings[10]);
      sizeField.setText(strings[15]);

      panel.addLabel(strings[14], 33792);
      panel.add(sizeField, 33945);
      fileChooser.setDialogTitle(strings[24]);
      fileChooser.setCurrentDirectory(LineHeightCache.getFile());
      // Directories only.
      fileChooser.setFileSelectionMode(1);

      // Acts only on the approving action command. A null selection is ignored, and the dialog is
      // hidden only when exportIcons returns true, so a rejected directory or size leaves it open
      // for correction.
      fileChooser.addActionListener(event -> {
        if (event.getActionCommand().equals(strings[26])) {
          File file = fileChooser.getSelectedFile();
          if (file == null) {
            return;
          }
          if (exportIcons(fileChooser, file)) {
            fileChooser.setDialogVisible(false);
          }
        }
      });
    }

    fileChooser.setDialogVisible(true);
  }

  /**
   * Write an image to a file.
   * @param icon the image to write
   * @param size the desired size in pixels
   * @param outDir the directory to write the icon into
   * @param fileName the icon file name without extension
   * or size.
   * @param gc graphics configuration
   * @param domImpl not used here.
   * @param scaleQuality not used here.
   */
  private static void writeIcon(ScalableIcon icon, int size,
                                File outDir, String fileName,
                                GraphicsConfiguration gc, DOMImplementation domImpl, double scaleQuality)
  {
    // Sizing must come before getImage so the image is rendered square at the requested size.
    icon.setup(size, size);

    Image image = icon.getImage(gc);
    // The size is appended to the base name, so base name "X" at size 32 gives "X32" before the
    // extension is added.
    String number = fileName + size;

    try {
      // The cast requires getImage to return a RenderedImage such as a BufferedImage; any other
      // Image type throws ClassCastException here.
      ImageIO.write((RenderedImage) image, strings[16],
                    new File(outDir, number + strings[22]));
    }
    catch (IOException exc) {
      // A failed write is only printed, and the export goes on with the next icon, so exportIcons
      // still returns true.
      System.err.println(exc);
    }
  }

  /**
   * Write out icon image files to a directory.
   * @param component to be used as parent for error messages
   * @param dir the directory to write the images into
   * @return true if successful
   */
  private static boolean exportIcons(Component component, File dir)
  {
    // A path that is not an existing directory is refused and false is returned, which keeps the
    // chooser open.
    if (!dir.isDirectory()) {
      MessageDialog.showAlert
        (component, strings[17] + dir.getAbsolutePath() + strings[8]);
      return false;
    }
    int size;
    String sizeText = sizeField.getText();
    try {
      // Empty or non-numeric text, including surrounding spaces, throws NumberFormatException and
      // is reported instead of exporting.
      size = Integer.parseInt(sizeText);
    }
    catch (NumberFormatException e) {
      MessageDialog.showAlert(component, strings[0]);
      return false;
    }

    // Accepted sizes run from 16 to 400 inclusive: 16 and 400 pass, while 15 and 401 are refused.
    if (size < 16) {
      MessageDialog.showAlert(component, strings[11]);
      return false;
    }

    if (size > 400) {
      MessageDialog.showAlert(component, strings[12]);
      return false;
    }

    // The graphics of a small off-screen ABGR image supply a configuration that does not depend on
    // any screen; the 10x10 size does not matter.
    GraphicsConfiguration gc = new BufferedImage
    (10, 10, BufferedImage.TYPE_4BYTE_ABGR).createGraphics().getDeviceConfiguration();

    // Stays null and is passed through to writeIcon, which ignores it, as it does the scale
    // argument.
    DOMImplementation domImpl = null;
    ColorScheme3 scheme = ColorScheme3.getInstance();
    // The variants are switched on cumulatively: pass 0 has none, pass 1 the first, pass 2 the
    // first two and pass 3 all three. getSuffix then keeps each pass's file names apart.
    for (int i = 0; i < 4; i ++) {
      scheme.setFirstVariant(i > 0);
      scheme.setSecondVariant(i > 1);
      scheme.setThirdVariant(i > 2);
      String suffix = scheme.getSuffix();
      for (ActionSpec action : ActionSpec.values()) {
        AutosizedIcon icon = IconFactory.getIcon(action);
        writeIcon(icon, size, dir, strings[7] + action.name() + suffix, gc, domImpl, -1);
      }

      for (ComponentType type: ComponentType.values()) {
        IconImage icon = IconImage.create(type, strings[9]);
        writeIcon(icon, size, dir, strings[6] + type.name() + suffix, gc, domImpl,
                  type == ComponentType.G? 2.5: 1.5);
      }

      Collection<String> manualDocletList = new ArrayList<String>();
      manualDocletList.add(strings[3]);
      manualDocletList.add(strings[4]);
      manualDocletList.add(strings[5]);
      manualDocletList.add(strings[27]);
      manualDocletList.add(strings[2]);
      manualDocletList.add(strings[1]);
      manualDocletList.add(strings[25]);

      // If the jar path cannot become a URL, urls[0] stays null and class loading is skipped for
      // that pass, but the icons above are still written.
      URL[] urls = new URL[1];
      File jarDir = new File(ProjectPaths.getRootDir(), strings[21]);
      File jarFile = new File(jarDir, strings[20]);
      try {
        urls[0] = jarFile.toURI().toURL();
      }
      catch (MalformedURLException e) {
        MessageDialog.showNotice(component, strings[18]);
      }
      catch (IllegalArgumentException e) {
        MessageDialog.showNotice(component, strings[13]);
      }

      if (urls[0] != null) {
        URLClassLoader classLoader = new URLClassLoader(urls);
        for (String className: manualDocletList) {
          // A class that cannot be loaded, yields no constructor or produces an object that is not
          // a ScalableIcon is skipped without any message.
          Class<?> clazz = ClassLoading.loadClass(classLoader, className, null);
          if (clazz == null) {
            continue;
          }
          Constructor<?> constructor = ClassLoading.getConstructor(clazz, null);
          if (constructor == null) {
            continue;
          }
          Object docletObj = ClassLoading.newInstance(constructor, null);
          if (!(docletObj instanceof ScalableIcon)) {
            continue;
          }
          writeIcon((ScalableIcon) docletObj, size, dir, strings[19] + className + suffix, gc, domImpl, -1);
        }
      }
    }

    // Restores the scheme's base state once all four passes are done; the early returns above
    // never change the flags.
    scheme.setFirstVariant(false);
    scheme.setSecondVariant(false);
    scheme.setThirdVariant(false);

    return true;
  }

  private static ExtensionFileChooser fileChooser;
  private static HistoryTextField sizeField;
  private static final String[] strings;
  static {
    String[] strs = new String[28];
    int q = 0;
    String s = "";
    int r = s.length();
    char o = '!';
    int n = -1;
    outer:
    while (true) {
      int key = 17;
      n++;
      String s2 = s.substring(n, Math.min(n + o, s.length()));
      int stage = -1;
      while (true) {
        String decoded = obfuscate(key, toXorChars(s2));
        switch (stage) {
          case 0:
            strs[q++] = decoded;
            if ((n += o) < r) {
              o = s.charAt(n);
              break;
            }
            strings = strs;
            break outer;
          default:
            strs[q++] = decoded;
            if ((n += o) < r) {
              o = s.charAt(n);
              continue outer;
            }
            s = "";
            r = s.length();
            o = '\u0010';
            n = -1;
            break;
        }
        key = 25;
        n++;
        s2 = s.substring(n, Math.min(n + o, s.length()));
        stage = 0;
      }
    }
  }
  private static NumberFormatException passThrough(NumberFormatException e) {
    return e;
  }
  private static char[] toXorChars(String x) {
    char[] ret = x.toCharArray();
    if (ret.length == 1) ret[0] ^= 'M';
    return ret;
  }
  /**
   * XORs each character with the key and with a value that repeats every seven positions, then
   * interns the result.
   */
  private static String obfuscate(int _k, char[] x) {
    for (int i = 0, l = x.length; i < l; i++) {
      int b = 0;
      switch (i % 7) {
        case 0: b = 77; break;
        case 1: b = 1; break;
        case 2: b = 59; break;
        case 3: b = 90; break;
        case 4: b = 68; break;
        case 5: b = 77; break;
        default: b = 77;
      }
      x[i] ^= _k ^ b;
    }
    return new String(x).intern();
  }
}
