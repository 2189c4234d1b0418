/*
 * Parses a generic class signature of the form <T:bound...>Lsuper<args>;Linterface; into type
 * parameter bindings, one superclass binding and a list of interface bindings, and then answers
 * lookups of type arguments by class name. parse walks the string with a single index, handing
 * each type to SignatureFormatter.appendType, whose return value becomes the next index. Several
 * malformed shapes make parse return null. The label strings used in declarations and in toString
 * come from a static array decoded at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GenericSignature {
  /**
   * Stays null when the signature does not start with '<'.
   */
  private List<TypeParamBinding> typeParameters; 
  private ClassBound superclass; 
  /**
   * Null until a second class bound is parsed.
   */
  private List<ClassBound> interfaces;

  private static final String[] strings;

  static {
    {
      String source = "";
      int i = 0, len = source.length();
      String[] buf = new String[13];
      int num = -1;
      int env = 11;
      int key = 71;
      boolean secondPart = false;
      while (true) {
        num++;
        buf[i++] = decodeString(key, prepareKey(source.substring(num, Math.min(num + env, source.length()))));
        if ((num += env) < len) {
          env = source.charAt(num);
          continue;
        }
        if (secondPart) {
          break;
        }
        // the remaining entries come from a second table decoded with another key
        source = "";
        len = source.length();
        env = 8;
        num = -1;
        key = 106;
        secondPart = true;
      }
      strings = buf;
    }
  }

  public static GenericSignature parse(String signature) {
  
    int len = signature.length();
    // An empty signature yields null rather than an empty result.
    if (len == 0) {
      return null;
    }
    int i = 0; 
    GenericSignature result = new GenericSignature();
    
    if (signature.charAt(0) == '<') {
      i++;
      
      result.typeParameters = new ArrayList<>();
      
      
      // Each formal parameter is a name up to a colon, followed by one or more bounds, each bound
      // after the first introduced by another colon.
      while (i < len && signature.charAt(i) != '>') {
        int name_index = i;
        int index = signature.indexOf(':', i);
        if (index < 0) {
          break;
        }
        
        i = index + 1;
        if (i >= len) {
          break;
        }
        
        // When the char after the colon is another colon, not_interface is set and that colon is
        // skipped; the flag picks the label that opens the declaration and the separator used
        // before the next bound.
        boolean not_interface = (signature.charAt(i) == ':');
        if (not_interface) {
          i++;
        }
        
        StringBuilder bounded_by_sb = new StringBuilder(strings[12]);
        StringBuilder declaration_sb = new StringBuilder(strings[6]);
        declaration_sb.append(not_interface ? strings[0] : strings[11]);
        
        // Every bound is appended to both builders. After the first extra colon, not_interface is
        // forced true, so all later bounds use the same separator labels.
        do {
          StringBuilder type_sb = new StringBuilder();
          i = SignatureFormatter.appendType(signature, i, len, null, type_sb, 
              null, false, null, 0);
          declaration_sb.append(type_sb);
          bounded_by_sb.append(type_sb);
          if (i < len && signature.charAt(i) == ':') {
            i++;
            declaration_sb.append(not_interface ? strings[7] 
                                          : strings[2]);
            not_interface = true; 
            bounded_by_sb.append(strings[5]);
          } else {
            break;
          }
        } while (true);
        
        String bounded_by = bounded_by_sb.toString();
        String declaration = declaration_sb.toString(); 
        
        // A declaration equal to the fixed label strings[4] is stored with empty declaration and
        // bound text.
        if (declaration.equals(strings[4])) {
          declaration = "";
          bounded_by = "";
        }
        
        // The parameter name is the text from where the parameter started up to its first colon.
        String name_string = signature.substring(name_index, index);
        result.typeParameters.add(new TypeParamBinding(name_string, 
            declaration, bounded_by));
      }
      
      // A missing '>' gives null, and so does a '>' that is the last char, because a class bound
      // must follow it.
      if (i >= len || signature.charAt(i) != '>') {
        return null;
      }
      if (++i >= len) {
        return null;
      }
      


      // A ';' right after '>' ends the parse with only type parameters filled in.
      if (signature.charAt(i) == ';') {
        return result;
      }
    }
    
    
    boolean expecting_superclass = true;
    List<TypeParamBinding> typeParameterNames = null;
    while (i < len) {
      // Rebuilt for each class bound, this list binds each parameter name to a single letter by
      // position, so the first becomes "a" and the third "c". It is passed to appendType when type
      // arguments are formatted.
      if (result.typeParameters != null) { 
        typeParameterNames = new ArrayList<>(result.typeParameters.size());
        for (int j = 0; j < result.typeParameters.size(); j++) {
          typeParameterNames.add(new TypeParamBinding(result.typeParameters.get(j).getName(),
              "" + (char) ('a' + j), ""));
        }
      }
      ClassBound binding = new ClassBound();
      // The first class bound becomes the superclass; all later ones are appended to interfaces.
      if (expecting_superclass) {
        result.superclass = binding;
      } else {
        if (result.interfaces == null) {
          result.interfaces = new ArrayList<>();
        }
        result.interfaces.add(binding);
      }
      StringBuilder nameSb = new StringBuilder();
      while (true) {

        // A name ends at whichever of ';' or '<' comes first. When there is no later ';',
        // semicolon_index stays -1 and the parse fails even if a '<' follows.
        int semicolon_index = signature.indexOf(';', i);
        int bracket_index = signature.indexOf('<', i);
        if (bracket_index >= 0 && bracket_index < semicolon_index) {
          semicolon_index = bracket_index;
        }
        if (semicolon_index < 0) {
          return null;
        }
        

        // Starting at i+1 skips the leading 'L' (or the '.' of a nested segment), and slashes
        // become dots, so "Ljava/util/List<" yields "java.util.List".
        String name_string = signature.substring(i+1, semicolon_index);
        nameSb.append(name_string.replace('/', '.'));
        // Reset for each name segment, so in a nested chain only the arguments of the last segment
        // remain.
        binding.typeArguments = new ArrayList<>();
        i = semicolon_index;
        
        if (signature.charAt(i) != '<') {
          break;
        }
        
        i++; 

        while (i < len && signature.charAt(i) != '>') {
          StringBuilder arg_sb = new StringBuilder();
          i = SignatureFormatter.appendType(signature, i, len, null, arg_sb, 
              null, false, typeParameterNames, 0);
          String arg_string = arg_sb.toString();
          binding.typeArguments.add(arg_string);
        }
        


        // After the closing '>', either ';' or '.' must follow; running out of input gives null.
        if (i + 1 >= len) {
          return null;
        }
        i++;
        if (signature.charAt(i) == ';') {
          
          break;
        }
        // A '.' continues with a nested class segment. i is left on the '.', so the next
        // substring(i+1) skips it.
        if (signature.charAt(i) != '.') {
          return null;
        }
        

        nameSb.append("");
      } 
      binding.name = nameSb.toString();
      // Steps past the ';' to the start of the next class bound.
      i++;
      
      expecting_superclass = false;
    } 
    return result;
  }

  /**
   * Null when the signature had no '<' prefix.
   */
  public List<TypeParamBinding> getTypeParameters() {
    return typeParameters;
  }

  /**
   * The superclass is checked first, then interfaces in parse order. The first name match returns
   * its arguments, and null means no match.
   */
  public List<String> getBounds(String interface_name) {
    if (superclass != null && superclass.name.equals(interface_name)) {
      return superclass.typeArguments;
    }
    if (interfaces != null) {
      for (ClassBound interface1 : interfaces) {
        if (interface1.name.equals(interface_name)) {
          return interface1.typeArguments;
        }
      }
    }
    return null;
  }

  /**
   * Type parameter lines come first, then the superclass and each interface. A bound's name and
   * arguments are printed only when its typeArguments list is non-null, which parse guarantees for
   * every bound it completed.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    if (typeParameters != null) {
      result.append(strings[3]);
      for (TypeParamBinding typeParameter : typeParameters) {
        result.append(strings[1]).append(typeParameter).append("\n");
      }
    }
    if (superclass != null) {
      result.append(strings[9]);
      if (superclass.typeArguments != null) {
        result.append(strings[10]).append(superclass.name).append("\n");
        for (int i = 0; i < superclass.typeArguments.size(); i++) {
          result.append(strings[10]).append(superclass.typeArguments.get(i)).append("\n");
        }
      }
    }
    if (interfaces != null) {
      for (ClassBound interface1 : interfaces) {
        result.append(strings[8]);
        if (interface1.typeArguments != null) {
          result.append(strings[10]).append(interface1.name).append("\n");
          for (int j = 0; j < interface1.typeArguments.size(); j++) {
            result.append(strings[10]).append(interface1.typeArguments.get(j))
                .append("\n");
          }
        }
      }
    }
    return result.toString();
  }

  private static char[] prepareKey(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x12;
    }
    return chars;
  }

  private static String decodeString(int key, char[] chars) {
    int n = chars.length;
    for (int i = 0; i < n; i++) {
      char code;
      switch (i % 7) {
        case  0: code = 121; break;
        case  1: code = 126; break;
        case  2: code = 61; break;
        case  3: code = 118; break;
        case  4: code = 39; break;
        case  5: code = 76; break;
        default: code = 18; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ code));
    }
    return new String(chars).intern();
  }
}
