package unnamed;

class ResourceItem extends ActionMenuItem {
   public ProjectUtils resource;

   public boolean readOnly;

   ResourceItem(String s, String s2, ProjectUtils resource) {
      this(s, s2, resource, false);
   }

   ResourceItem(String s, String s2, ProjectUtils resource, boolean readOnly) {
      super(s, s2);
      this.resource = resource;
      this.readOnly = readOnly;
   }
}
