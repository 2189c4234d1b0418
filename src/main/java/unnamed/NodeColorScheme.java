/*
 * Maps each Applicability to a highlight color, choosing the dark or light table from the current
 * scheme on every call.
 */
package unnamed;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public final class NodeColorScheme {
  private static final Map<Applicability, Color> lightColors;
  private static final Map<Applicability, Color> darkColors;

  private NodeColorScheme() {
  }

  /**
   * Returns null for any constant with no entry, as EnumMap.get does.
   */
  public static Color colorFor(Applicability applicability) {
    return (ColorScheme3.getInstance().isDark() ? darkColors : lightColors).get(applicability);
  }

  static {
    lightColors = new EnumMap<>(Applicability.class);
    darkColors = new EnumMap<>(Applicability.class);
    lightColors.put(Applicability.SUPER, Color.ORANGE);
    lightColors.put(Applicability.CLASS, Color.GREEN);
    lightColors.put(Applicability.SUB, Color.YELLOW);
    lightColors.put(Applicability.INTERFACE, Color.CYAN);
    lightColors.put(Applicability.SUB_INTERFACE, new Color(180, 255, 255));
    lightColors.put(Applicability.IMPLEMENTATION, Color.MAGENTA);
    lightColors.put(Applicability.NONE, new Color(220, 220, 220));
    lightColors.put(Applicability.MARKER, Color.WHITE);

    // Copied before NOT_APPLICABLE is added, so both tables share every color except that one,
    // which gets hue 0.6 in light and 0.55 in dark.
    NodeColorScheme.darkColors.putAll(lightColors);

    lightColors.put(Applicability.NOT_APPLICABLE, Color.getHSBColor(0.6F, 1.0F, 1.0F));
    darkColors.put(Applicability.NOT_APPLICABLE, Color.getHSBColor(0.55F, 1.0F, 1.0F));
  }
}
