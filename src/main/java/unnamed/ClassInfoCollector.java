package unnamed;

import java.util.EnumSet;
import java.util.List;

public class ClassInfoCollector implements ParseHandler{

    private final ParseResult result = new ParseResult();
    private final char[] source;
    private final String className;
    private static final String[] STRINGS;

    // Builds the encoded string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u0005';
        int pos = -1;
        outer:
        while (true) {
            int key = 103;
            pos++;
            String part = data.substring(pos, Math.min(pos + chunk, data.length()));
            int stage = -1;
            while (true) {
                String text = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\b';
                        pos = -1;
                        break;
                }
                key = 29;
                pos++;
                part = data.substring(pos, Math.min(pos + chunk, data.length()));
                stage = 0;
            }
        }
    }

    public ClassInfoCollector(char[] source, String className) {
        this.source = source;
        this.className = className;
    }

    public ParseResult getResult() {
        return result;
    }

    @Override
    public void onLineTable(List<Integer> lines, List<Integer> otherLines) {

    }

    @Override
    public void onCompilationUnit(boolean valid, Node2 s, Node2 e) {
        if (valid) {
            if (className == null) {
                return;
            }
            EnumSet<ModifierKind> flags = EnumSet.of(ModifierKind.PUBLIC);
            String simpleName = className;
            int pos = className.lastIndexOf('.');
            if (pos >= 0) {
                simpleName = className.substring(pos + 1);
            }
            DeclarationInfo info = new DeclarationInfo(DeclKind.CLASS, simpleName, s.getOffset(), e.getOffset(), flags);
            result.addClass(info);
        }
    }

    @Override
    public void onAnnotationTypeDeclaration(boolean flag, List<? extends Node2> modifiers, Node2 token, Node2 otherToken, int first, Node2 thirdToken, Node2 lastToken) {

    }

    @Override
    public void onTypeParameter(Node2 token, int first, Node2 otherToken, int second, Node2 lastToken) {

    }

    @Override
    public void onBlock(int first, int second) {

    }

    @Override
    public void onImport(Node2 token, int first, Node2 otherToken, boolean flag) {

    }

    @Override
    public void onForLoop(int first, int second, int third, boolean flag, boolean otherFlag) {

    }

    @Override
    public void onIfStatement(int first, int second, int third) {

    }

    @Override
    public void onWhileLoop(int first, int second) {

    }

    @Override
    public void onLocalVariables(int first, int second, int third, boolean flag, List<? extends VariableDeclarator> list) {

    }

    @Override
    public void onFieldDeclaration(boolean flag, int first, int second, int third, int fourth) {

    }

    @Override
    public void onClassDeclaration(boolean valid, List<? extends Node2> modifiers, boolean extendsEnum, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, int implementsOffset, Node2 end) {
        if (!valid) {
            return;
        }
        EnumSet<ModifierKind> flags = EnumSet.noneOf(ModifierKind.class);
        for (Node2 m : modifiers) {
            ModifierKind flag = ModifierKind.fromToken(m, source);
            if (flag == null) {
                if (m.getKind() == 308) {
                    String text = m.getText(source);
                    if (text.equals(STRINGS[4]) || text.equals(STRINGS[0])) {
                        result.setEnumSuper(true);
                    }
                }
            } else {
                flags.add(flag);
            }
        }
        DeclarationInfo info = new DeclarationInfo(DeclKind.CLASS, name.getText(source), start.getOffset(), end.getOffset(), flags);
        result.addClass(info);
    }

    @Override
    public void onConditional(int first, int second, int third) {

    }

    @Override
    public void onDoLoop(int first, int second) {

    }

    @Override
    public void onTryStatement(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth) {

    }

    @Override
    public void onSwitchStatement(int first, int second, int third, int fourth, int fifth) {

    }

    @Override
    public void onReturn(int first, int second) {

    }

    @Override
    public void onThrow(int first, int second) {

    }

    @Override
    public void onMethodCall(int first, int second, Node2 token, int third, Node2 otherToken, int fourth) {

    }

    @Override
    public void onEnumDeclaration(boolean valid, List<? extends Node2> modifiers, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, Node2 implementsArgs, Node2 end) {
        if (!valid) {
            return;
        }
        EnumSet<ModifierKind> flags = EnumSet.noneOf(ModifierKind.class);
        for (Node2 m : modifiers) {
            ModifierKind flag = ModifierKind.fromToken(m, source);
            if (flag == null) {
                if (m.getKind() == 308) {
                    String text = m.getText(source);
                    if (text.equals(STRINGS[4]) || text.equals(STRINGS[0])) {
                        result.setEnumSuper(true);
                    }
                }
            } else {
                flags.add(flag);
            }
        }
        DeclarationInfo info = new DeclarationInfo(DeclKind.ENUM, name.getText(source), start.getOffset(), end.getOffset(), flags);
        result.addClass(info);
    }

    @Override
    public void onJump(int first, int second, boolean flag) {

    }

    @Override
    public void onSynchronized(int first, int second) {

    }

    @Override
    public void onCatchClause(int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    @Override
    public void onLambda(int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    @Override
    public void onAssert(int first, int second) {

    }

    @Override
    public void onLabel(int first, int second) {

    }

    @Override
    public void onInterfaceDeclaration(boolean valid, List<? extends Node2> modifiers, Node2 start, Node2 name, int extendsOffset, Node2 extendsArgs, Node2 end) {
        if (!valid) {
            return;
        }
        EnumSet<ModifierKind> flags = EnumSet.noneOf(ModifierKind.class);
        for (Node2 m : modifiers) {
            ModifierKind flag = ModifierKind.fromToken(m, source);
            if (flag == null) {
                continue;
            }
            flags.add(flag);
        }
        DeclarationInfo info = new DeclarationInfo(DeclKind.INTERFACE, name.getText(source), start.getOffset(), end.getOffset(), flags);
        result.addInterface(info);
    }

    @Override
    public void onCast(int first, int second) {

    }

    @Override
    public void onArrayAccess(int first, int second, int third) {

    }

    @Override
    public void onMethodDeclaration(boolean method, int startPos, List<? extends Node2> modifiers, TypeReference returnType, Node2 name, List<? extends TypeReference> parameters, int nameOffset, int prevPos, int bodyPos, int endPos) {
        if (!method) {
            return;
        }
        if (returnType == null) {
            return;
        }
        if (!result.hasEnumSuper()) {
            for (Node2 m : modifiers) {
                ModifierKind flag = ModifierKind.fromToken(m, source);
                if (flag != null) {
                    continue;
                }
                if (m.getKind() == 308) {
                    String text = m.getText(source);
                    if (text.equals(STRINGS[3]) || text.equals(STRINGS[1])) {
                        result.setEnumSuper(true);
                    }
                }
            }
        }
        if (result.isEnumLike()) {
            return;
        }
        Node2 n = returnType.getBaseToken();
        if (n == null) {
            return;
        }
        if (n.getKind() != 305) {
            return;
        }
        if (returnType.getDimensions() != 0) {
            return;
        }
        boolean has_field = false;
        boolean has_call = false;
        boolean has_init = false;
        for (Node2 m : modifiers) {
            switch (m.getKind()) {
                case 295:
                    has_init = true;
                    continue;
                case 291:
                    has_field = true;
                    continue;
                case 292:
                    has_call = true;
                    continue;
                case 290:
                    return;
            }
        }
        String methodName = name.getText(this.source);
        if (methodName.equals(STRINGS[8])) {
            if (parameters.size() > 1) {
                return;
            }
            if (parameters.isEmpty()) {
                result.setEnumLike(true);
                result.setEnumFlag(true);
            } else {
                TypeReference p = parameters.get(0);
                if (p.getDimensions() != 1) {
                    return;
                }
                QualifiedName n2 = p.getQualifiedName();
                if (n2 == null) {
                    return;
                }
                String param2 = n2.toText(this.source);
                if (param2.equals(STRINGS[2]) || param2.equals(STRINGS[5])) {
                    result.setEnumLike(true);
                    result.setEnumFlag(true);
                }
            }
            return;
        }
        if (result.isFlagged()) {
            return;
        }
        if (has_init || !parameters.isEmpty()) {
            return;
        }
        if (methodName.equals(STRINGS[6])) {
            if (has_call) {
                result.setEnumFlag(true);
            }
        } else if (methodName.equals(STRINGS[7])) {
            if (has_field || has_call) {
                result.setEnumFlag(true);
            }
        }
    }

    @Override
    public void onPackage(int first, QualifiedName nameArg, int opPos) {
        result.setSourceName(nameArg.toText(this.source));
    }

    @Override
    public void onExpressionStatement(int first, int second) {

    }

    @Override
    public void onAnnotation(int first, List<AnnotationPair> list, int second, boolean flag, boolean otherFlag) {

    }

    @Override
    public void onInstanceof(int first, int second) {

    }

    @Override
    public void onConstructorCall(int first, int second, Node2 token, int third, Node2 otherToken, int fourth) {

    }

    @Override
    public void onNewArray(int first, int second, int third, int fourth) {

    }

    @Override
    public void onInitializer(int first, int second) {

    }

    @Override
    public void onVariableDeclaration(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    @Override
    public void onSwitchCase(int first, int second, int third, int fourth, int fifth, int sixth) {

    }

    @Override
    public void onFieldAccess(int first, Node2 token, Node2 otherToken, int second, Node2 lastToken, int third) {

    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (true) {
            if (length <= index) {
                return new String(chars).intern();
            }
            char ch = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (ch ^ (key ^ mask));
            index++;
        }
    }
}
