package solsavo.viewer.jgrdi;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.MethodData;
import unnamed.UpdateException;

/**
 * Where in the debugged program something applies (a location, a method, a file).
 */
public interface Scope {
  String getID();

  List<String> getTextDescription();

  List<String> getTextDescriptionLabels();

  void getTypesAndMethods(Set<? super String> types, Set<? super MethodData> methods);

  boolean includes(Scope other, ScopeTest test);

  void toXML(Document doc, Element element);

  /**
   * The scope after types and methods were renamed, or null when nothing changed.
   */
  Scope update(Map<String, String> typeMap, Map<MethodData, String> methodMap) throws UpdateException;

  boolean isUtility();
}
