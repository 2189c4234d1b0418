/*
 * Wraps a ClassLocation with a type id and ObjectType; equality and hashing use only the id, so
 * entries with different locations or types still match when their ids agree.
 */
package unnamed;

public class TypeLocation {
   private final long typeId;
   private final ClassLocation location;
   private final ObjectType type;

   public TypeLocation(ClassLocation location) {
      // The id comes from the location's offset, not from its own id field.
      this(location, location.getOffset(), location.getType());
   }

   public TypeLocation(ClassLocation location, long typeId, ObjectType type) {
      this.location = location;
      this.typeId = typeId;
      this.type = type;
   }

   public String getTypeName() {
      return this.type.getName(null);
   }

   public boolean equals(Object other) {
      return other instanceof TypeLocation && this.typeId == ((TypeLocation)other).typeId;
   }

   public int hashCode() {
      // Casting keeps only the low 32 bits, so distinct ids can share a hash.
      return (int)this.typeId;
   }

   public boolean sameTypeAs(TypeLocation other) {
      return this.equals(other);
   }

   public ObjectType getType() {
      return this.type;
   }

   public ClassLocation getLocation() {
      return this.location;
   }

   public long getTypeId() {
      return this.typeId;
   }
}
