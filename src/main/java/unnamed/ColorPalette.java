/*
 * Singleton ColorScheme that looks up its accent, border and text colors from the ColorScheme3
 * instance on every call, using the Colors.BG_BLUE, BG_RED and BG_GREEN keys in that order.
 */
package unnamed;

import java.awt.Color;

import solsavo.Colors;

public final class ColorPalette implements ColorScheme {
   private static final ColorPalette INSTANCE = new ColorPalette();

   private ColorPalette() {
   }

   @Override
   public Color getAccentColor() {
      return ColorScheme3.getInstance().getColor(Colors.BG_BLUE);
   }

   @Override
   public Color getBorderColor() {
      return ColorScheme3.getInstance().getColor(Colors.BG_RED);
   }

   @Override
   public Color getTextColor() {
      return ColorScheme3.getInstance().getColor(Colors.BG_GREEN);
   }

   public static ColorPalette getInstance() {
      return INSTANCE;
   }
}
