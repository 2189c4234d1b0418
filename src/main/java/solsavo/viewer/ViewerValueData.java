/*
 * Gives a viewer the value, its declared and effective declared types, and the index expressions.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public interface ViewerValueData {
  Type getDeclaredType();
  
  Type getEffectiveDeclaredType();
  
  String getIndexExpressions();
  
  Value getValue();
}
