/*
 * Mutable holder for a viewer's short and long description text. Both fields start as null until
 * they are set.
 */
package solsavo.viewer;

public class ViewerInfo {
  private String shortDescription;
  private String longDescription;
  
  public String getLongDescription() {
    return longDescription;
  }
  
  public String getShortDescription() {
    return shortDescription;
  }
  
  public void setLongDescription(String newDescr) {
    longDescription = newDescr;
  }
  
  public void setShortDescription(String newDescr) {
    shortDescription = newDescr;
  }
}
