/*
 * Action menu item tied to a Project with a read-only flag; the shorter constructor defaults that
 * flag to false.
 */
package unnamed;

class ResourceItem extends ActionMenuItem {
   public Project resource;

   public boolean readOnly;

   ResourceItem(String s, String s2, Project resource) {
      this(s, s2, resource, false);
   }

   ResourceItem(String s, String s2, Project resource, boolean readOnly) {
      super(s, s2);
      this.resource = resource;
      this.readOnly = readOnly;
   }
}
