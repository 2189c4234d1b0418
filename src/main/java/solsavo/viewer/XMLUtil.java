package solsavo.viewer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Define handy methods for dealing with XML.
 */
public final class XMLUtil {
  /**
   * Adds the specified simple element with node text to the specified parent.
   * 
   * @param tag The tag on the element.
   */
  public static void addXMLInt(Document document, Node parentNode, String tag, 
      int value) {
    Element element;
    
    element = document.createElement(tag);
    element.appendChild(document.createTextNode(Integer.toString(value)));
    
    parentNode.appendChild(element);
  }
  
  /**
   * Adds the specified simple element with node text to the specified parent.
   * 
   * @param tag The tag on the element.
   */
  public static void addXMLString(Document document, Node parentNode, String tag, 
      String value) {
    Element element;
    
    element = document.createElement(tag);
    element.appendChild(document.createTextNode(value));
    
    parentNode.appendChild(element);
  }
  
  /**
   * @param currentNode The node to get the child from
   * @param tagName The tag name of the child
   * @param enumClass The enum class to which the value should be converted
   * @param defaultVal The value to use if there is no such child or its text
   * is not a valid value
   * @return The enum constant named by {@link #getString(Element, String)},
   * or defaultVal if that is null or not one of the named values in the enum.
   */
  public static <T extends Enum<T>> T getEnum(Element currentNode, 
      String tagName, Class<T> enumClass, T defaultVal) {
    String strVal;
    
    strVal = getString(currentNode, tagName);
    if (strVal == null) {
      return defaultVal;
    }
    
    try {
      return Enum.valueOf(enumClass, strVal);
    } catch (IllegalArgumentException e) {
      return defaultVal;
    }
  }
  
  /**
   * @param currentNode The node to get the child from
   * @param tagName The tag name of the child
   * @param defaultVal The value to return if there is no such child or its
   * text is not a valid integer
   * @param min The minimum value to allow
   * @param max The maximum value to allow
   * @return The {@link #getString(Element, String)} value converted to an
   * integer and limited to the range min to max, or defaultVal.
   */
  public static int getInt(Element currentNode, String tagName, int defaultVal, 
      int min, int max) {
    String strVal;
    int value;
    
    strVal = getString(currentNode, tagName);
    
    if (strVal != null) {
      try {
        value = Integer.parseInt(strVal);
      } catch (NumberFormatException e) {
        return defaultVal;
      }
    } else {
      return defaultVal;
    }
    
    value = Math.min(max, value);
    value = Math.max(min, value);
    
    return value;
  }
  
  /**
   * @param displaySettings The element to search
   * @param tagName The tag name of the element
   * 
   * @return The text of the first descendant element that matches the 
   * tag name, or null if there is none that matches.
   */
  public static String getString(Element displaySettings, String tagName) {
    Node node;
    NodeList nodeList;
    
    nodeList = displaySettings.getElementsByTagName(tagName);
    
    node = nodeList.item(0);
    if (node == null) {
      return null;
    }
    
    return node.getTextContent();
  }
}
