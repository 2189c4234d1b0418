/*
 * Describes one displayed value, identified solely by its TypeKey. equals and hashCode use only
 * the key, so two descriptors with equal keys are interchangeable in hash sets whatever their
 * other fields hold. Package-private setters fill the remaining fields, and formatName combines
 * them into display text. Both flag sets are handed out only as EnumSet clones, so callers cannot
 * change them. getKind always returns 10, and getValue, getMax and their setters just store two
 * ints.
 */
package unnamed;

import java.util.EnumSet;

public class ValueDescriptor implements ArrayValue {
  private static final int kind = 10;
  /**
   * Must be non-null: equals and hashCode dereference it, and the constructor does not check.
   */
  private final TypeKey key;
  private final EnumSet<FieldFlag> modifiers;
  private final EnumSet<ValueFlag> flags;
  private WrappedText source;
  private boolean primitive;
  private Applicability markerKind;
  private int index;
  private int depth;
  private String typeName;
  private String name;
  private boolean nullable;
  private boolean rawName;
  private boolean qualified;
  private String signature;
  private String genericName;
  private String declaredType;
  private String fullName;
  private int shown;
  private int max;
  
  public ValueDescriptor(final TypeKey key) {
    this.modifiers = EnumSet.noneOf(FieldFlag.class);
    this.flags = EnumSet.noneOf(ValueFlag.class);
    // Every descriptor starts as MARKER until setMarkerKind changes it.
    this.markerKind = Applicability.MARKER;
    this.key = key;
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ValueDescriptor && this.key.equals(((ValueDescriptor) obj).key);
  }
  
  @Override
  public int getKind() {
    return kind;
  }
  
  @Override
  public int getIndex() {
    return this.index;
  }
  
  @Override
  public int getDepth() {
    return this.depth;
  }
  
  @Override
  public Object self() {
    return this;
  }
  
  /**
   * Returns a copy of the ValueFlag set held in flags; getFlags below returns a copy of the
   * FieldFlag set held in modifiers.
   */
  @Override
  public EnumSet<ValueFlag> getModifiers() {
    return this.flags.clone();
  }
  
  @Override
  public String getDeclaredType() {
    return this.declaredType;
  }
  
  @Override
  public String getFullName() {
    return this.fullName;
  }
  
  @Override
  public EnumSet<FieldFlag> getFlags() {
    return this.modifiers.clone();
  }
  
  /**
   * Builds a prefix plus a type part. The prefix is the stored name when rawName is set, and
   * otherwise the field name or an empty string. The type part is typeName, qualified with
   * declaredType between two fixed strings when both are present, or prefixed with strings[5]
   * alone when declaredType is null. For example, rawName false, fieldName null and qualified
   * false give typeName alone.
   */
  @Override
  public String formatName(final String fieldName, final ArrayValue definingVal) {
    if (this.typeName == null) {
      return null;
    }
    if (this.nullable && definingVal == null) {
      return null;
    }
    String acctRpr = this.rawName ? this.name : (fieldName == null ? "" : fieldName);
    String qualifiedTypename = this.qualified
        ? (this.declaredType != null ? strings[0] + this.declaredType + strings[1] + this.typeName : strings[5] + this.typeName)
            : this.typeName;
    if (this.rawName || fieldName != null && !this.typeName.startsWith("")) {
      acctRpr += "";
    }
    if (definingVal != null) {
      // The defining value must be a ValueDescriptor, or the cast throws ClassCastException; with
      // MASKED set, its name, or else this.genericName, must be non-null for indexOf.
      final ValueDescriptor defining = (ValueDescriptor) definingVal;
      if (defining.modifiers.contains(FieldFlag.MASKED)) {
        String maskedName = defining.name;
        if (maskedName == null) {
          maskedName = this.genericName;
        }
        // Char 46 is '.', so a dotted masked name gets the extra strings[2] part.
        final String maskName = maskedName.indexOf(46) >= 0 ? strings[2] : "";
        return strings[4] + maskName + maskedName + strings[3] + acctRpr + qualifiedTypename + "";
      }
    }
    // No defining value, or one without MASKED, yields just the prefix and the type part.
    return acctRpr + qualifiedTypename;
  }
  
  @Override
  public Applicability getMarkerKind() {
    return this.markerKind;
  }
  
  @Override
  public String getSuffix() {
    return this.signature;
  }
  
  @Override
  public TypeKind getTypeKind() {
    return this.primitive ? TypeKind.PRIMITIVE : TypeKind.OBJECT;
  }
  
  @Override
  public int hashCode() {
    return this.key.hashCode();
  }
  
  @Override
  public void setDepth(final int depth) {
    this.depth = depth;
  }
  
  @Override
  public void setPlaceholder(final int placeholderId) {}
  
  @Override
  public void setPlaceholderFlag(final boolean set) {}
  
  @Override
  public WrappedText getSource() {
    return this.source;
  }
  
  /**
   * Requires setOwner to have been called; with no source this throws NullPointerException.
   */
  @Override
  public String toString() {
    return this.source.getText();
  }
  
  public TypeKey getReference() {
    return this.key;
  }
  
  String getGenericName() {
    return this.genericName;
  }
  
  void addFlag(final ValueFlag flag) {
    this.flags.add(flag);
  }
  
  void addModifier(final FieldFlag flag) {
    this.modifiers.add(flag);
  }
  
  void setIndex(final int idx) {
    this.index = idx;
  }
  
  void setSignature(final String signature) {
    this.signature = signature;
  }
  
  void setName(final String name) {
    this.name = name;
  }
  
  void setFullName(final String fullName) {
    this.fullName = fullName;
  }
  
  void setTypeName(final String typeName) {
    this.typeName = typeName;
  }
  
  void setQualified(final boolean qualified) {
    this.qualified = qualified;
  }
  
  void setPrimitive(final boolean primitive) {
    this.primitive = primitive;
  }
  
  void setGenericName(final String genericName) {
    this.genericName = genericName;
  }
  
  void setNullable(final boolean nullable) {
    this.nullable = nullable;
  }
  
  void setRawName(final boolean rawName) {
    this.rawName = rawName;
  }
  
  void setOwner(final WrappedText owner) {
    this.source = owner;
  }
  
  void setMarkerKind(final Applicability markerKind) {
    this.markerKind = markerKind;
  }
  
  void setDeclaredType(final String declaredType) {
    this.declaredType = declaredType;
  }

  @Override
  public String getLabel() {
    // Falls back to the type name when no name is set; both may be null.
    return this.name != null ? this.name : this.typeName;
  }
  
  private static final int[] xorKeys = { 3, 99, 91, 100, 97, 10, 21 };
  private static final String[] strings;
  static {
    // decodes two packed strings of length-prefixed segments
    final String[] decoded = new String[6];
    // Fills decoded in order over two passes of packed. The first segment length is 7 with key 113
    // in the first pass, and 2 with key 25 in the second. Every later segment is preceded by a
    // char giving its length.
    int count = 0;
    String packed = "";
    int length = packed.length();
    int segmentLength = 7;
    int pos = -1;
    int key = 113;
    boolean lastPart = false;
    while (true) {
      pos++;
      final String segment = packed.substring(pos, Math.min(pos + segmentLength, packed.length()));
      decoded[count++] = xorDecode(key, toCharArrayXor(segment));
      pos += segmentLength;
      if (pos < length) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      length = packed.length();
      segmentLength = 2;
      pos = -1;
      key = 25;
    }
    strings = decoded;
  }
  private static char[] toCharArrayXor(final String s) {
    final char[] chars = s.toCharArray();
    return chars.length == 1 ? new char[] {(char) (chars[0] ^ 21)} : chars;
  }
  /**
   * Each char is XORed in place with start ^ xorKeys[i % 7], so the mask repeats every seven
   * chars, and the result is interned.
   */
  private static String xorDecode(final int start, final char[] chars) {
    int key = start;
    final int len = chars.length;
    for (int i = 0; i < len; chars[i] ^= (char) (key ^ xorKeys[i%7]), ++i);
    return new String(chars).intern();
  }

  @Override
  public int getValue() {
    return shown;
  }

  @Override
  public void setValue(final int value) {
    shown = value;
  }

  @Override
  public int getMax() {
    return max;
  }

  @Override
  public void setMax(final int max) {
    this.max = max;
  }
}
