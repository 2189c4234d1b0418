/*
 * Builds the viewer's Java text into interpreter nodes and runs them against a suspended frame, in
 * two phases. Building (statement, declare, switchOf, expression and their helpers) walks the
 * JavaParser tree once and throws EvalError for syntax it does not handle; numeric switch labels
 * are already evaluated in this phase. Running happens later in the Step lambdas, which resolve
 * names through variable, resolve and findType, call methods through bestFit and invoke, and write
 * through store. All nodes share the one EvaluationContext made per call, so locals the code
 * declares last only for that evaluate call. evaluate then turns the final TypedValue into a
 * mirror, and a thrown debuggee object into an ErrorValue or ExceptionValue result.
 */
package unnamed;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.ArrayAccessExpr;
import com.github.javaparser.ast.expr.ArrayCreationExpr;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.BinaryExpr;
import com.github.javaparser.ast.expr.BooleanLiteralExpr;
import com.github.javaparser.ast.expr.CastExpr;
import com.github.javaparser.ast.expr.CharLiteralExpr;
import com.github.javaparser.ast.expr.ConditionalExpr;
import com.github.javaparser.ast.expr.DoubleLiteralExpr;
import com.github.javaparser.ast.expr.EnclosedExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.InstanceOfExpr;
import com.github.javaparser.ast.expr.IntegerLiteralExpr;
import com.github.javaparser.ast.expr.LiteralExpr;
import com.github.javaparser.ast.expr.LongLiteralExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.NullLiteralExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.github.javaparser.ast.expr.TextBlockLiteralExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.expr.UnaryExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.stmt.AssertStmt;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.BreakStmt;
import com.github.javaparser.ast.stmt.ContinueStmt;
import com.github.javaparser.ast.stmt.DoStmt;
import com.github.javaparser.ast.stmt.EmptyStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.ForStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.LabeledStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchEntry;
import com.github.javaparser.ast.stmt.SwitchStmt;
import com.github.javaparser.ast.stmt.ThrowStmt;
import com.github.javaparser.ast.stmt.WhileStmt;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;

/**
 * Evaluates an expression of the viewers (data-structure views, watches), or statements, in a
 * suspended frame of the debugged program. The text is parsed by JavaParser and its tree is built
 * into the interpreter's nodes: operators ({@link GenericTypeEvaluator}, {@link NotEvaluator},
 * {@link ComparisonEvaluator}), statements ({@link SequenceExpression}, {@link ConditionalExpression},
 * {@link IteratingLookup}, {@link IndexedLookup}, ...) and setters of the assigned names.
 * Names are looked up in the given aliases, the interpreter's own locals, the frame's locals,
 * the fields of this and the static fields of the context class; else they name a class.
 * A call that throws in the debugged program gives an {@link ExceptionValue}
 * (or an {@link ErrorValue} for a java.lang.Error) as the result value.
 */
public final class Evaluator2 {

    /** The outcome of {@link Evaluator2#evaluate}. */
    public static final class Result {
        /**
         * The mirror of the outcome: null after statements that gave no return value, or for a
         * null value; an ErrorValue or ExceptionValue when the debuggee threw.
         */
        private final Value value;
        /**
         * Taken from the value's own type() in evaluate, so it is null whenever the value is null.
         */
        private final Type type;
        /**
         * evaluate only ever adds DONT_NEED_PAREN here; the set is kept as given, not copied.
         */
        private final EnumSet<ResultFlag> flags;

        Result(Value value, Type type, EnumSet<ResultFlag> flags) {
            this.value = value;
            this.type = type;
            this.flags = flags;
        }

        public Value getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }

        public boolean hasFlag(ResultFlag flag) {
            return flags.contains(flag);
        }
    }

    /** A syntax or lookup error in the evaluated expression. */
    public static final class EvalError extends Exception {
        /**
         * Carries a parser problem, a "not supported" message from building, or the message of an
         * EvaluationException that held no thrown object.
         */
        EvalError(String message) {
            super(message);
        }
    }

    /** The work of a node that Evaluator2 adds to the interpreter's own: a lookup, a call, a store. */
    private interface Compute {
        /**
         * Runs while the tree is evaluated, not while it is built, so frame, thread and debuggee
         * state are read at that moment.
         */
        TypedValue get() throws EvaluationException;
    }

    /** An expression node running a {@link Compute}. */
    private static final class Step extends Evaluator {
        private final Compute compute;

        Step(Compute compute) {
            // All of the work is in the lambda, so nothing is passed to the Evaluator constructor.
            super(null);
            this.compute = compute;
        }

        @Override
        public TypedValue computeValue() throws EvaluationException {
            // The node's type follows whatever value was computed last, since a name can give
            // values of different types over runs.
            TypedValue value = compute.get();
            setType(value.getType());
            return value;
        }

        @Override
        public boolean computeFlag() {
            return false;
        }
    }

    /** An expression node where a statement or a condition takes one. */
    private static final class Cached extends CachedExpression {
        private final Evaluator node;

        /**
         * Lets statement nodes, which take a CachedExpression, hold an expression node built from
         * the JavaParser tree.
         */
        Cached(Evaluator node) {
            super(new ParseBuffer());
            this.node = node;
        }

        @Override
        public TypedValue evaluate() throws EvaluationException {
            // Each evaluation of this wrapper asks the wrapped node again through getValue.
            return node.getValue();
        }

        @Override
        public boolean computeCondition() {
            return false;
        }

        @Override
        public Type getType() {
            // For a Step this is only known once the node has computed a value.
            return node.getType();
        }
    }

    /** Finds a name among the variables (aliases, the interpreter's locals, the frame's, fields); null if none. */
    private final class VariableLookup extends ExcludingLookup {
        private final String name;

        /**
         * Takes part in resolve's chain ahead of NameEvaluator, so the variables of the frame and
         * the interpreter win over whatever that finds.
         */
        VariableLookup(String name) {
            super(context, null, null);
            this.name = name;
        }

        @Override
        public LookupResult resolve() {
            // With place false, variable returns only a TypedValue or null, so those are the only
            // values cast here.
            return (LookupResult) variable(name, false);
        }
    }

    /** The place of an alias the viewer gave: it can't be assigned. */
    private static final String READ_ONLY = "";
    /**
     * Tells primitive parameter names apart in fit and limits which casts convert handles; void is
     * not among them, and convert passes boolean through unchanged.
     */
    private static final List<String> PRIMITIVES = List.of("boolean", "byte", "char", "short", "int", "long", "float", "double");

    /**
     * A new context per Evaluator2, and evaluate makes a new Evaluator2 per call, so interpreter
     * locals never carry over between calls.
     */
    private final EvaluationContext context;
    private final ComponentRef frame;
    /**
     * May be null; then every method call or constructor fails in invoke, and findType never loads
     * a class.
     */
    private final DebugSession session;
    /**
     * When set, its reflected type stands in for the frame's declaring type for static fields,
     * nested class names and unqualified static calls.
     */
    private final ClassObjectReference contextClass;
    /**
     * Searched before any other name; null entries are skipped and the whole array may be null.
     */
    private final NamedValue[] names;
    private final boolean loadClasses;
    /**
     * Without it only interpreter locals can be written: store and storeElement refuse every other
     * target.
     */
    private final boolean allowSideEffects;

    private Evaluator2(ComponentRef frame, VirtualMachine vm, DebugSession session,
            ClassObjectReference contextClass, NamedValue[] names, boolean loadClasses, boolean allowSideEffects) {
        // The context re-reads the frame by thread and index on each use, since a method call in
        // the debuggee makes earlier StackFrame objects stale.
        this.context = new EvaluationContext(vm, frame.getThread(), frame.getFrameIndex());
        this.frame = frame;
        this.session = session;
        this.contextClass = contextClass;
        this.names = names;
        this.loadClasses = loadClasses;
        this.allowSideEffects = allowSideEffects;
    }

    /**
     * Evaluates the expression in the frame, or runs it as statements when statement is set
     * (the value is then the one a return statement gives). Assignments and increments are
     * refused unless side effects are allowed. Arguments the viewers pass as null or for
     * display only (source, labels) are not used here.
     */
    public static Result evaluate(Object source, String expression, ComponentRef frame, VirtualMachine vm,
            DebugSession session, Object scope, ClassObjectReference contextClass, NamedValue[] names,
            boolean statement, boolean allowSideEffects, EnumSet<EvalFlag> flags, String contextDescription,
            Object listener, EnumSet<EvalFlag> options, String label, String detail, Object extra)
            throws EvalError {
        // Either set may carry the flag and either may be null; the class loading it allows
        // happens only in findType.
        boolean loadClasses = (flags != null && flags.contains(EvalFlag.FORCE_CLASS_LOADING))
                || (options != null && options.contains(EvalFlag.FORCE_CLASS_LOADING));
        Evaluator2 evaluator = new Evaluator2(frame, vm, session, contextClass, names, loadClasses, allowSideEffects);
        // A new parser is made per call, configured for the Java 25 language level.
        JavaParser parser = new JavaParser(new ParserConfiguration()
                .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_25));
        EnumSet<ResultFlag> resultFlags = EnumSet.noneOf(ResultFlag.class);
        Value result;
        try {
            TypedValue value;
            if (statement) {
                // The braces make a statement list parse as one block; the newline before the
                // closing brace keeps a trailing line comment from hiding it.
                Evaluation code = evaluator.statement(parsed(parser.parseBlock("{" + expression + "\n}")));
                StatementResult outcome = code.evaluate();
                // Only a return leaves a ValueHolder, so "x = 1;" gives a null result while
                // "return x;" gives x.
                value = outcome instanceof ValueHolder holder ? holder.getValue() : null;
            } else {
                Expression tree = parsed(parser.parseExpression(expression));
                // Primary forms get the flag: "list.size()" and "(a + b)" do, "a + b" and "-x" do
                // not, so callers can tell when the text needs parentheses before it is embedded.
                if (tree instanceof NameExpr || tree instanceof FieldAccessExpr || tree instanceof MethodCallExpr
                        || tree instanceof ArrayAccessExpr || tree instanceof LiteralExpr
                        || tree instanceof EnclosedExpr || tree instanceof ThisExpr) {
                    resultFlags.add(ResultFlag.DONT_NEED_PAREN);
                }
                value = evaluator.expression(tree).getValue();
            }
            result = value == null ? null : value.getValue();
        } catch (EvaluationException e) {
            // Failures without a thrown object, such as an unknown name or a refused side effect,
            // become an EvalError rather than a result.
            TypedValue thrown = e.getThrown();
            if (thrown == null || !(thrown.getValue() instanceof ObjectReference exception)) {
                throw new EvalError(e.getMessage());
            }
            // The description is the thrown type's name; a StackOverflowError, whose superclass
            // chain reaches java.lang.Error, gives an ErrorValue, while a NullPointerException
            // gives an ExceptionValue.
            String description = exception.referenceType().name();
            result = isA(exception.referenceType(), Error.class.getName())
                    ? new ErrorValue(exception, description) : new ExceptionValue(exception, description);
        }
        return new Result(result, result == null ? null : result.type(), resultFlags);
    }

    private static <T extends Node> T parsed(ParseResult<T> result) throws EvalError {
        // A parse that succeeded without a tree fails too; the message is the first problem, or
        // "syntax error" when the parser listed none.
        if (!result.isSuccessful() || result.getResult().isEmpty()) {
            throw new EvalError(result.getProblems().isEmpty() ? "syntax error" : result.getProblem(0).getMessage());
        }
        return result.getResult().get();
    }

    // ---- statements ----

    private Evaluation statement(Statement s) throws EvalError {
        // Statements are built in source order, so a construct that can't be built fails the whole
        // block before any of it runs.
        if (s instanceof BlockStmt block) {
            List<Evaluation> list = new ArrayList<>();
            for (Statement inner : block.getStatements()) {
                list.add(statement(inner));
            }
            // Only a block passes true here; declarations, for parts and empty statements pass
            // false.
            return new SequenceExpression(context, list, true);
        } else if (s instanceof ExpressionStmt e) {
            // expression has no case for declarations, so a declaration statement has to be routed
            // to declare.
            if (e.getExpression() instanceof VariableDeclarationExpr declaration) {
                return declare(declaration);
            }
            return new ExecuteExpression(cached(e.getExpression()));
        } else if (s instanceof IfStmt i) {
            // A missing else branch is passed as null.
            return new ConditionalExpression(context, cached(i.getCondition()), statement(i.getThenStmt()),
                    i.getElseStmt().isPresent() ? statement(i.getElseStmt().get()) : null);
        } else if (s instanceof WhileStmt w) {
            // The while and do forms differ only in the fourth argument they pass to
            // IteratingLookup.
            return new IteratingLookup(context, cached(w.getCondition()), statement(w.getBody()), true, null, null, false);
        } else if (s instanceof DoStmt d) {
            return new IteratingLookup(context, cached(d.getCondition()), statement(d.getBody()), false, null, null, false);
        } else if (s instanceof ForStmt f) {
            List<Evaluation> init = new ArrayList<>();
            for (Expression e : f.getInitialization()) {
                // "int i = 0" in a for header goes through declare, so i becomes an interpreter
                // local like any other declaration.
                init.add(e instanceof VariableDeclarationExpr d ? declare(d) : new ExecuteExpression(cached(e)));
            }
            List<Evaluation> update = new ArrayList<>();
            for (Expression e : f.getUpdate()) {
                update.add(new ExecuteExpression(cached(e)));
            }
            // A for without a condition passes null; the last argument true marks the for form,
            // which the while and do forms leave false.
            return new IteratingLookup(context, f.getCompare().isPresent() ? cached(f.getCompare().get()) : null,
                    statement(f.getBody()), true, new SequenceExpression(context, init, false),
                    new SequenceExpression(context, update, false), true);
        } else if (s instanceof BreakStmt b) {
            // A break is built as a StringLiteralExpression holding its label text, or null when
            // it has none; a continue likewise as a NameExpression.
            return new StringLiteralExpression(b.getLabel().map(Node::toString).orElse(null));
        } else if (s instanceof ContinueStmt c) {
            return new NameExpression(c.getLabel().map(Node::toString).orElse(null));
        } else if (s instanceof LabeledStmt l) {
            return new NameMatchFilter(context, l.getLabel().asString(), statement(l.getStatement()));
        } else if (s instanceof ReturnStmt r) {
            // A bare return passes null, which makes evaluate's result null.
            return new ValueResult(r.getExpression().isPresent() ? cached(r.getExpression().get()) : null);
        } else if (s instanceof ThrowStmt t) {
            return new NullCheckThrow(context, cached(t.getExpression()));
        } else if (s instanceof AssertStmt a) {
            return new FieldAssignExpression(context, cached(a.getCheck()),
                    a.getMessage().isPresent() ? cached(a.getMessage().get()) : null);
        } else if (s instanceof SwitchStmt w) {
            return switchOf(w);
        } else if (s instanceof EmptyStmt) {
            return new SequenceExpression(context, List.of(), false);
        }
        // For example a try or synchronized statement fails here while building, before any
        // statement has run.
        throw new EvalError("not supported: " + s.getClass().getSimpleName());
    }

    /** Local variables of the interpreter: each name is registered, then its initial value is kept. */
    private Evaluation declare(VariableDeclarationExpr declaration) throws EvalError {
        // Each declarator adds its registration, then its initializer step, so in "int a = 1, b =
        // a;" a is registered and set before b's initializer runs.
        List<Evaluation> list = new ArrayList<>();
        for (VariableDeclarator variable : declaration.getVariables()) {
            // A declarator with no initializer is only registered; reading it gives
            // context.values.get of nothing, which typed turns into an ObjectOperand with a null
            // value.
            String name = variable.getNameAsString();
            String type = variable.getType().asString();
            list.add(new SetRegistration(context, name, false));
            if (variable.getInitializer().isPresent()) {
                // The initializer is built now, while building, but only evaluated when the step
                // below runs.
                Evaluator initial = expression(variable.getInitializer().get());
                list.add(new ExecuteExpression(new Cached(new Step(() -> {
                    // Casts to the declared type: "long n = 5;" turns the int literal into a long,
                    // while "Object o = 5" or "var v = 5" keep the value as it is.
                    TypedValue value = convert(initial.getValue(), type);
                    // The mirror is stored under the name through MapValueSetter, the same setter
                    // store picks for an interpreter local.
                    new MapValueSetter(context, name).setValue2(value.getValue());
                    return value;
                }))));
            }
        }
        return new SequenceExpression(context, list, false);
    }

    /** A switch: its statements in a row, each case label naming where to start. */
    private Evaluation switchOf(SwitchStmt s) throws EvalError {
        // All entries' statements go into one list, and each label maps to the position of its
        // entry's first statement, so running on from there falls through later entries.
        List<Evaluation> statements = new ArrayList<>();
        Map<TypedValue, Integer> byValue = new HashMap<>();
        Map<String, Integer> byName = new HashMap<>();
        Integer otherwise = null;
        for (SwitchEntry entry : s.getEntries()) {
            if (entry.getLabels().isEmpty()) {
                // An entry without labels is the default entry; its start position becomes the
                // fallback.
                otherwise = statements.size();
            }
            for (Expression label : entry.getLabels()) {
                if (label instanceof NameExpr || label instanceof StringLiteralExpr) {
                    // Enum constants and strings are keyed by text: "case RED" by RED, case "on"
                    // by the string's content.
                    byName.put(label instanceof StringLiteralExpr text ? text.asString() : label.toString(), statements.size());
                } else {
                    try {
                        // Other labels, such as numbers and chars, are evaluated while building
                        // and unboxed to the interpreter's own value; a failure already ends the
                        // build as an EvalError.
                        byValue.put(context.wrapValue(expression(label).getValue()), statements.size());
                    } catch (EvaluationException e) {
                        throw new EvalError(e.getMessage());
                    }
                }
            }
            for (Statement inner : entry.getStatements()) {
                statements.add(statement(inner));
            }
        }
        // Built after the entries, but run only when the switch itself runs.
        Evaluator selector = expression(s.getSelector());
        // otherwise is reassigned in the loop, so it is copied into a final local before the
        // anonymous class can capture it.
        Integer start = otherwise;
        return new Evaluation() {
            /** The selector runs in its turn, once; its value's type tells how the cases compare. */
            @Override
            public StatementResult evaluate() throws EvaluationException {
                CachedExpression known = new ConstantExpression(selector.getValue(), new ParseBuffer(), true);
                // A new IndexedLookup is made per run, sharing the lists and maps built once
                // above.
                return new IndexedLookup(Evaluator2.this.context, known, statements, byValue, byName, start).evaluate();
            }
        };
    }

    // ---- expressions ----

    private Cached cached(Expression e) throws EvalError {
        return new Cached(expression(e));
    }

    private Evaluator expression(Expression x) throws EvalError {
        if (x instanceof EnclosedExpr e) {
            // Parentheses only matter for evaluate's flag, which looks at the raw tree, so here
            // the inner expression is built in their place.
            return expression(e.getInner());
        } else if (x instanceof LiteralExpr literal) {
            return literal(literal);
        } else if (x instanceof NameExpr || x instanceof FieldAccessExpr || x instanceof ThisExpr) {
            // Resolved anew on each run; valueOf turns a class name into its Class object, so
            // "String" alone gives the Class of java.lang.String through findType's java.lang
            // fallback.
            return new Step(() -> valueOf(resolve(x)));
        } else if (x instanceof ArrayAccessExpr a) {
            Evaluator array = expression(a.getName());
            Evaluator index = expression(a.getIndex());
            // The array is evaluated and checked before the index, so a null array fails before
            // the index expression runs; the index is cast to int first.
            return new Step(() -> context.typed(arrayOf(array.getValue()).getValue(index(index.getValue()))));
        } else if (x instanceof MethodCallExpr call) {
            List<Evaluator> arguments = arguments(call.getArguments());
            // The arguments are built now and only evaluated when the call runs, in source order,
            // after the receiver.
            return new Step(() -> call(call, arguments));
        } else if (x instanceof ObjectCreationExpr creation) {
            List<Evaluator> arguments = arguments(creation.getArguments());
            return new Step(() -> create(creation, arguments));
        } else if (x instanceof ArrayCreationExpr creation) {
            return arrayCreation(creation);
        } else if (x instanceof UnaryExpr u) {
            return unary(u);
        } else if (x instanceof BinaryExpr b) {
            Evaluator left = expression(b.getLeft());
            Evaluator right = expression(b.getRight());
            String operator = b.getOperator().asString();
            if (b.getOperator() == BinaryExpr.Operator.AND || b.getOperator() == BinaryExpr.Operator.OR) {
                // Only && and || get ComparisonEvaluator; every other operator text, for example
                // "+", "==" or "<<", goes to GenericTypeEvaluator.
                return new ComparisonEvaluator(context, left, right, operator, null);
            }
            return new GenericTypeEvaluator(context, left, right, operator, null);
        } else if (x instanceof ConditionalExpr c) {
            Evaluator condition = expression(c.getCondition());
            Evaluator then = expression(c.getThenExpr());
            Evaluator otherwise = expression(c.getElseExpr());
            // Only the chosen branch is evaluated; the condition must unbox to a boolean.
            return new Step(() -> (condition(condition) ? then : otherwise).getValue());
        } else if (x instanceof AssignExpr a) {
            return assignment(a);
        } else if (x instanceof InstanceOfExpr i) {
            Evaluator operand = expression(i.getExpression());
            String type = i.getType().asString();
            return new Step(() -> {
                // The type is looked up on each run, so a class loaded since building can still be
                // found.
                ReferenceType named = findType(type);
                if (named == null) throw new EvaluationException(context, "unknown class: " + type);
                Value value = operand.getValue().getValue();
                // A null operand or a primitive value is not an ObjectReference, so it gives
                // false, as instanceof does for null.
                return new BooleanLiteral(context, value instanceof ObjectReference object && isA(object.referenceType(), named.name()));
            });
        } else if (x instanceof CastExpr c) {
            Evaluator operand = expression(c.getExpression());
            String type = c.getType().asString();
            // Only primitive casts change the value; "(int) d" converts, while "(String) o" passes
            // o through unchanged.
            return new Step(() -> convert(operand.getValue(), type));
        }
        throw new EvalError("not supported: " + x);
    }

    private List<Evaluator> arguments(List<Expression> expressions) throws EvalError {
        List<Evaluator> arguments = new ArrayList<>();
        for (Expression argument : expressions) {
            arguments.add(expression(argument));
        }
        return arguments;
    }

    private Evaluator literal(LiteralExpr x) throws EvalError {
        if (x instanceof BooleanLiteralExpr b) {
            // The literal is read while building; each run makes a fresh interpreter value, so
            // in-place changes by a caller never reach later runs.
            return new Step(() -> new BooleanLiteral(context, b.getValue()));
        } else if (x instanceof IntegerLiteralExpr i) {
            int value = i.asNumber().intValue();
            return new Step(() -> new IntLiteral(context, value));
        } else if (x instanceof LongLiteralExpr l) {
            long value = l.asNumber().longValue();
            return new Step(() -> new LongLiteral(context, value));
        } else if (x instanceof DoubleLiteralExpr d) {
            double value = d.asDouble();
            // The suffix decides the kind: "1.5f" gives a FloatLiteral, "1.5" or "1.5d" a
            // DoubleLiteral.
            boolean single = d.getValue().endsWith("f") || d.getValue().endsWith("F");
            return new Step(() -> single ? new FloatLiteral(context, (float) value) : new DoubleLiteral(context, value));
        } else if (x instanceof CharLiteralExpr c) {
            char value = c.asChar();
            return new Step(() -> new CharLiteral(context, value));
        } else if (x instanceof StringLiteralExpr || x instanceof TextBlockLiteralExpr) {
            String text = x instanceof StringLiteralExpr s ? s.asString() : ((TextBlockLiteralExpr) x).asString();
            // mirrorOf creates the string in the debuggee on each run; typed wraps it as an object
            // operand.
            return new Step(() -> context.typed(context.virtualMachine.mirrorOf(text)));
        } else if (x instanceof NullLiteralExpr) {
            // Both the mirror and its type are null, which isA and fit treat as a null reference.
            return new Step(() -> new ObjectOperand(null, null));
        }
        throw new EvalError("not supported: " + x);
    }

    private Evaluator unary(UnaryExpr u) throws EvalError {
        Evaluator operand = expression(u.getExpression());
        switch (u.getOperator()) {
            case LOGICAL_COMPLEMENT:
                return new NotEvaluator(context, operand, null);
            case PLUS:
            case MINUS:
            case BITWISE_COMPLEMENT:
                // sign ends up as '+', '-' or '~'.
                char sign = u.getOperator() == UnaryExpr.Operator.BITWISE_COMPLEMENT ? '~' : u.getOperator().asString().charAt(0);
                return new Step(() -> {
                    // promoted hands back a fresh number, so applySign changes that copy and not
                    // the operand's value; a byte 3 negated gives the int -3.
                    NumericLiteral number = promoted(context.wrapValue(operand.getValue()));
                    number.applySign(sign);
                    return number;
                });
            default:
                // ++ and --: the sum is stored, the expression gives the old value after the name (x++)
                Evaluator sum = new GenericTypeEvaluator(context, operand, new Step(() -> new IntLiteral(context, 1)),
                        u.getOperator().asString().substring(0, 1), null);
                return new Step(() -> {
                    TypedValue old = operand.getValue();
                    // The sum is cast back to the old value's primitive type, so a byte variable
                    // stores a byte and not the int sum.
                    TypedValue stored = store(u.getExpression(), convert(sum.getValue(), old));
                    // With i = 5, i++ gives 5 and ++i gives 6; both leave 6 stored.
                    return u.isPostfix() ? old : stored;
                });
        }
    }

    /** The value as a fresh number of its promoted type (int, long, float, double), for a sign to change. */
    private NumericLiteral promoted(TypedValue value) throws EvaluationException {
        // Double, float and long keep their own type, as a copy.
        if (value instanceof DoubleLiteral || value instanceof FloatLiteral || value instanceof LongLiteral) {
            NumericLiteral number = (NumericLiteral) value;
            return value instanceof DoubleLiteral ? new DoubleLiteral(context, number.asDouble().value)
                    : value instanceof FloatLiteral ? new FloatLiteral(context, number.asFloat().value)
                    : new LongLiteral(context, number.asLong().value);
        }
        // Every other number of the PrimitiveValue2 or PrimitiveValue3 kinds becomes an int, the
        // way unary promotion works.
        if (value instanceof PrimitiveValue2 number) {
            return new IntLiteral(context, number.asInt().value);
        } else if (value instanceof PrimitiveValue3 number) {
            return new IntLiteral(context, number.asInt().value);
        }
        // Booleans and objects have no sign, so they end up here.
        throw new EvaluationException(context, context.unsupportedMessage());
    }

    private Evaluator assignment(AssignExpr a) throws EvalError {
        // The right side is built first, but at run time a plain assignment evaluates it before
        // store resolves the target.
        Evaluator value = expression(a.getValue());
        if (a.getOperator() == AssignExpr.Operator.ASSIGN) {
            return new Step(() -> store(a.getTarget(), value.getValue()));
        }
        // One-slot holders shared by the element read and the store, so in "a[i()] += 1" both a
        // and i() are evaluated only once.
        ArrayReference[] array = new ArrayReference[1];
        int[] position = new int[1];
        // Targets other than array elements are read through an ordinary expression, so the name
        // is resolved once for the read and again by store.
        Evaluator old = a.getTarget() instanceof ArrayAccessExpr access ? element(access, array, position) : expression(a.getTarget());
        String operator = a.getOperator().asString();
        // Dropping the trailing '=' gives the operator: "+=" becomes "+", ">>>=" becomes ">>>".
        Evaluator result = new GenericTypeEvaluator(context, old, value, operator.substring(0, operator.length() - 1), null);
        return new Step(() -> {
            try {
                // The result takes the target's primitive type, like Java's implied cast: with int
                // x = 1, "x += 2.5" stores an int, not the double 3.5.
                TypedValue stored = convert(result.getValue(), old.getValue());
                // array[0] is only set when the element reader ran, so a non-null slot means the
                // store must go to that same element.
                return array[0] == null ? store(a.getTarget(), stored) : storeElement(a.getTarget(), array[0], position[0], stored);
            } finally {
                // Clearing the slot, even after a failure, makes the next run of this node (say
                // inside a loop) evaluate array and index again.
                array[0] = null;
            }
        });
    }

    /** An element read of a compound assignment: the array and the index are evaluated once and kept for the store. */
    private Evaluator element(ArrayAccessExpr access, ArrayReference[] array, int[] position) throws EvalError {
        Evaluator name = expression(access.getName());
        Evaluator index = expression(access.getIndex());
        return new Step(() -> {
            // Only the first read since the last store evaluates the array and index; later reads
            // reuse them.
            if (array[0] == null) {
                array[0] = arrayOf(name.getValue());
                position[0] = index(index.getValue());
            }
            return context.typed(array[0].getValue(position[0]));
        });
    }

    /** Stores the value into an element whose array and index are already known. */
    private TypedValue storeElement(Expression target, ArrayReference array, int index, TypedValue value)
            throws EvaluationException {
        // Checked before writing, even for an array the code itself created.
        if (!allowSideEffects) {
            // The message shows the parent node, usually the whole assignment, rather than just
            // the element.
            throw new EvaluationException(context, "no side effects allowed: " + target.getParentNode().orElse(target));
        }
        try {
            array.setValue(index, value.getValue());
        } catch (Exception e) {
            // Every JDI failure of the write, such as a wrong element type or an index out of
            // range, becomes an EvaluationException with its message.
            throw new EvaluationException(context, ExceptionMessages.messageOf(e));
        }
        return value;
    }

    private boolean condition(Evaluator condition) throws EvaluationException {
        // wrapValue turns a BooleanValue mirror or a Boolean box into the BooleanLiteral this cast
        // needs.
        return ((BooleanLiteral) context.wrapValue(condition.getValue())).value;
    }

    // ---- conversions ----

    /** The value as the primitive type of the name (a cast); other types keep the value. */
    private TypedValue convert(TypedValue value, String type) throws EvaluationException {
        // Reference type names such as "String" or "var", and "boolean", keep the value as it is.
        if (!PRIMITIVES.contains(type) || type.equals("boolean")) {
            return value;
        }
        // Unboxes first, so an Integer object in the debuggee converts like the int it holds.
        TypedValue v = context.wrapValue(value);
        if (v instanceof PrimitiveValue3 p) {
            // A PrimitiveValue3 is first taken as an int so it can be narrowed or widened like a
            // PrimitiveValue2.
            v = p.asInt();
        }
        if (!(v instanceof PrimitiveValue2 p)) {
            // For example "(int) true" ends here.
            throw new EvaluationException(context, "not a number: " + v.asString());
        }
        switch (type) {
            case "byte": return p.asByte();
            case "char": return p.asChar();
            case "short": return p.asShort();
            case "int": return p.asInt();
            case "long": return p.asLong();
            case "float": return p.asFloat();
            // Only "double" is left by the time this default is reached, since the first check
            // sends away every other name.
            default: return p.asDouble();
        }
    }

    /** The value as the primitive type of the old value of a name (compound assignment), else as it is. */
    private TypedValue convert(TypedValue value, TypedValue old) throws EvaluationException {
        Value mirror = old.getValue();
        // With an old value mirrored as int, the value is cast to "int"; when the old value is an
        // object, for example an Integer field, the new value is kept as it is.
        return mirror instanceof com.sun.jdi.PrimitiveValue ? convert(value, mirror.type().name()) : value;
    }

    private int index(Object index) throws EvaluationException {
        // A long index 2L becomes the int 2 here; anything that does not convert to an IntLiteral
        // is a bad index.
        TypedValue value = convert((TypedValue) index, "int");
        if (!(value instanceof IntLiteral i)) {
            throw new EvaluationException(context, "bad index");
        }
        return i.value;
    }

    /**
     * Takes Object because callers pass both node values and whatever resolve returned.
     */
    private ArrayReference arrayOf(Object array) throws EvaluationException {
        Value value = ((TypedValue) array).getValue();
        if (value == null) {
            throw new EvaluationException(context, context.nullMessage());
        } else if (!(value instanceof ArrayReference reference)) {
            throw new EvaluationException(context, "not an array");
        } else {
            return reference;
        }
    }

    // ---- names ----

    private StackFrame stackFrame() throws EvaluationException {
        StackFrame stackFrame = frame.getFrame();
        // frame.getFrame() may give null, for instance once the thread has resumed, so such a
        // frame fails rather than being used.
        if (stackFrame == null) throw new EvaluationException(context, "the frame is not available");
        return stackFrame;
    }

    private ReferenceType contextType() {
        // The given class takes precedence over the frame's own declaring type.
        if (contextClass != null) return contextClass.reflectedType();
        return frame.getDeclaringType();
    }

    /**
     * A variable by its name: its value for an alias, a local of the interpreter or of the frame, a field
     * of this or a static field of the context class. Asked for a place to store, the text of a name for a
     * read-only alias, the name of a local of the interpreter, a LocalVariable of the frame or the Field.
     * Null when there is none.
     */
    private Object variable(String name, boolean place) {
        if (names != null) {
            for (NamedValue named : names) {
                // Aliases come first and shadow everything else; as a place they give READ_ONLY,
                // so store refuses to assign them.
                if (named != null && name.equals(named.getName())) return place ? READ_ONLY : context.typed(named.getValue());
            }
        }
        // Interpreter locals come before the frame, so a declared local hides a frame local of the
        // same name; as a place, the name itself.
        if (context.lookups.names.contains(name)) {
            return place ? name : context.typed(context.values.get(name));
        }
        StackFrame stackFrame = frame.getFrame();
        // Without a frame only aliases and interpreter locals can be found.
        if (stackFrame == null) return null;
        // Classes compiled without local variable tables raise AbsentInformationException; lookup
        // then goes on with the fields.
        try {
            LocalVariable variable = stackFrame.visibleVariableByName(name);
            if (variable != null) return place ? variable : context.typed(stackFrame.getValue(variable));
        } catch (AbsentInformationException e) {
            // no local variable information: fields only
        }
        ObjectReference self = stackFrame.thisObject();
        Field field = self == null ? null : self.referenceType().fieldByName(name);
        // The context type only adds static fields, so an instance field of it is ignored when
        // this is absent or has no such field.
        if (field == null && contextType() != null) {
            field = contextType().fieldByName(name);
            field = field != null && field.isStatic() ? field : null;
        }
        // As a place the Field itself is returned, or null when no field matched.
        if (field == null || place) return field;
        // A static field is read from its declaring type, even when it was found through this.
        return context.typed(field.isStatic() ? field.declaringType().getValue(field) : self.getValue(field));
    }

    /**
     * What a name, a field access or this stands for: a value, a class (ReferenceType),
     * or the text of a name that is none of them yet (a package); any other expression gives its value.
     */
    private Object resolve(Expression x) throws EvaluationException {
        if (x instanceof ThisExpr) {
            ObjectReference self = stackFrame().thisObject();
            // In a static frame thisObject is null, so "this" fails here.
            if (self == null) throw new EvaluationException(context, "no this in a static context");
            return context.typed(self);
        }
        if (x instanceof NameExpr n) {
            String name = n.getNameAsString();
            // The chain tries the variables first and NameEvaluator only when none matched.
            List<ExcludingLookup> lookups = List.of(new VariableLookup(name), new NameEvaluator(context, null, name, null));
            LookupResult found = new ChainedEvaluator(context, null, lookups, false, null).resolve();
            if (found instanceof TypedValue value) return value;
            ReferenceType type = findType(name);
            // Neither a value nor a class: the text is kept as a possible package prefix, so
            // "java" then "java.util" stay text until "java.util.List" names a class.
            return type != null ? type : name;
        }
        if (x instanceof FieldAccessExpr f) {
            Object scope = resolve(f.getScope());
            String name = f.getNameAsString();
            if (scope instanceof String prefix) {
                ReferenceType type = findType(prefix + "." + name);
                // A qualified name that still names no class stays text; valueOf reports it as an
                // unknown name if it is used as a value.
                return type != null ? type : prefix + "." + name;
            } else if (scope instanceof ReferenceType type) {
                Field field = type.fieldByName(name);
                // A static field wins over a nested class of the same name; an instance field
                // can't be reached through a class name.
                if (field != null && field.isStatic()) return context.typed(type.getValue(field));
                // Nested classes are found by their binary name: "Map.Entry" looks up
                // "java.util.Map$Entry".
                ReferenceType nested = findType(type.name() + "$" + name);
                if (nested != null) return nested;
                throw new EvaluationException(context, "no static field " + name + " in " + type.name());
            }
            TypedValue owner = (TypedValue) scope;
            if (owner.getValue() instanceof ArrayReference && name.equals("length")) {
                // Arrays have no field named length, so it is answered by ArrayLengthEvaluator.
                return new ArrayLengthEvaluator(context, new ValueHolderEvaluator(owner, null, false), null).getValue();
            }
            // owner fails for a null or primitive receiver before the field is looked up.
            return context.typed(owner(owner, name).getValue(field(owner, name)));
        }
        try {
            // Other scopes, such as a call or an array access, are built only now at run time, so
            // their build errors are rewrapped as EvaluationException.
            return expression(x).getValue();
        } catch (EvalError e) {
            throw new EvaluationException(context, e.getMessage());
        }
    }

    /** A resolved name as a value; a class name gives its class object, anything else is unknown. */
    private TypedValue valueOf(Object resolved) throws EvaluationException {
        // A class name used as a value gives its java.lang.Class object in the debuggee.
        if (resolved instanceof ReferenceType type) return context.typed(type.classObject());
        if (resolved instanceof String name) throw new EvaluationException(context, "unknown name: " + name);
        return (TypedValue) resolved;
    }

    private ObjectReference owner(TypedValue owner, String name) throws EvaluationException {
        Value value = owner.getValue();
        if (value == null) throw new EvaluationException(context, context.nullMessage());
        // For example a field access on an int value fails here with "not an object: .x".
        if (!(value instanceof ObjectReference object)) throw new EvaluationException(context, "not an object: ." + name);
        return object;
    }

    private Field field(TypedValue owner, String name) throws EvaluationException {
        ReferenceType type = owner(owner, name).referenceType();
        Field field = type.fieldByName(name);
        if (field == null) throw new EvaluationException(context, "no field " + name + " in " + type.name());
        return field;
    }

    private ReferenceType findType(String name) {
        Type type = context.findType(name);
        // Simple names then try a nested class of the context type, then java.lang: "Thread" looks
        // up "Outer$Thread" before "java.lang.Thread".
        if (type == null && name.indexOf('.') < 0) {
            ReferenceType here = contextType();
            type = here == null ? null : context.findType(here.name() + "$" + name);
            if (type == null) type = context.findType("java.lang." + name);
        }
        // Loading is only tried for qualified names (a dot after the first character), when the
        // flag is set and a session exists.
        if (type == null && loadClasses && name.indexOf('.') > 0 && session != null) {
            type = session.loadType(name, frame.getThread());
        }
        // Primitive types are not reference types, so "int" gives null here while "int[]" can be
        // found.
        return type instanceof ReferenceType reference ? reference : null;
    }

    // ---- stores ----

    /** Assigns the value to the name, field or element, through the setter of its kind. */
    private TypedValue store(Expression target, TypedValue value) throws EvaluationException {
        PropertySetter setter;
        if (target instanceof NameExpr n) {
            String name = n.getNameAsString();
            Object place = variable(name, true);
            // A reference comparison: only the READ_ONLY constant that variable returns for an
            // alias matches, never a local's name.
            if (place == READ_ONLY) {
                setter = new ReadOnlySetter(context, name);
            } else if (place instanceof String) {
                setter = new MapValueSetter(context, name);
            } else if (place instanceof LocalVariable variable) {
                setter = new LocalVariableSetter(context, variable);
            } else if (place instanceof Field field && field.isStatic()) {
                setter = new ClassFieldSetter(context, field.declaringType(), field);
            } else if (place instanceof Field field) {
                // An instance field found by variable belongs to this, so the current frame's this
                // is the owner.
                setter = new FieldValueSetter(context, new ObjectOperand(stackFrame().thisObject(), null), field);
            } else {
                throw new EvaluationException(context, "unknown name: " + name);
            }
        } else if (target instanceof FieldAccessExpr f) {
            Object scope = resolve(f.getScope());
            String name = f.getNameAsString();
            if (scope instanceof ReferenceType type && type.fieldByName(name) != null) {
                setter = new ClassFieldSetter(context, type, type.fieldByName(name));
            } else if (scope instanceof TypedValue owner && owner.getValue() instanceof ArrayReference) {
                // Every field of an array, length included, goes to ReadOnlySetter.
                setter = new ReadOnlySetter(context, name);
            } else if (scope instanceof TypedValue owner) {
                setter = new FieldValueSetter(context, new ObjectOperand(owner(owner, name), null), field(owner, name));
            } else {
                throw new EvaluationException(context, "unknown name: " + f);
            }
        } else if (target instanceof ArrayAccessExpr a) {
            // The element's array and index are resolved here, and storeElement makes the
            // side-effect check.
            return storeElement(target, arrayOf(resolve(a.getName())), index(resolve(a.getIndex())), value);
        } else {
            throw new EvaluationException(context, "not assignable: " + target);
        }
        // The check runs after the setter is chosen; interpreter locals are always writable, and
        // other targets, read-only ones included, are refused while side effects are off.
        if (!allowSideEffects && !(setter instanceof MapValueSetter)) {
            throw new EvaluationException(context, "no side effects allowed: " + target.getParentNode().orElse(target));
        }
        setter.setValue2(value.getValue());
        // The assigned value is returned, so "a = b = 3" gives 3 to both.
        return value;
    }

    // ---- calls ----

    private TypedValue call(MethodCallExpr call, List<Evaluator> arguments) throws EvaluationException {
        String name = call.getNameAsString();
        ReferenceType type;
        ObjectReference object = null;
        // An unqualified call goes to this, or in a static frame to the context type, where only
        // static methods are then allowed.
        if (call.getScope().isEmpty()) {
            object = stackFrame().thisObject();
            type = object != null ? object.referenceType() : contextType();
        } else {
            Object scope = resolve(call.getScope().get());
            // A package prefix like "java.util" can't own a method.
            if (scope instanceof String prefix) throw new EvaluationException(context, "unknown name: " + prefix);
            // Called through a class name, only static methods can fit.
            if (scope instanceof ReferenceType reference) {
                type = reference;
            } else {
                // A null receiver fails in owner before any argument is evaluated.
                object = owner((TypedValue) scope, name);
                type = object.referenceType();
            }
        }
        List<Value> values = values(arguments);
        boolean onObject = object != null;
        // Abstract methods are skipped so that the implementation is chosen; on an object, static
        // and instance methods both compete.
        Method method = bestFit(type.methodsByName(name).stream()
                .filter(candidate -> !candidate.isAbstract() && (onObject || candidate.isStatic())).toList(), values);
        if (method == null) throw new EvaluationException(context, "no method " + name + " in " + type.name());
        if (method.isStatic()) {
            // Static methods are invoked on the ClassType, or with a null type when the named type
            // is an interface.
            return invoke(type instanceof ClassType classType ? classType : null, null, method, values);
        }
        return invoke(null, object, method, values);
    }

    private TypedValue create(ObjectCreationExpr creation, List<Evaluator> arguments) throws EvaluationException {
        // The name as written, with its scope: "java.util.ArrayList" or a simple name that
        // findType can resolve.
        String name = creation.getType().getNameWithScope();
        ReferenceType type = findType(name);
        // Interfaces, arrays and unknown names are refused, since only a ClassType has
        // constructors.
        if (!(type instanceof ClassType classType)) throw new EvaluationException(context, "unknown class: " + name);
        List<Value> values = values(arguments);
        Method best = bestFit(classType.methodsByName("<init>"), values);
        if (best != null) {
            return invoke(classType, null, best, values);
        }
        // The message gives the count of arguments, as no constructor fit them.
        throw new EvaluationException(context, "no constructor of " + name + " for " + values.size() + " arguments");
    }

    private Evaluator arrayCreation(ArrayCreationExpr creation) throws EvalError {
        // "new int[3]" and "new int[]{1, 2}" both give "int[]" here.
        String type = creation.createdType().asString();
        List<Evaluator> elements = new ArrayList<>();
        if (creation.getInitializer().isPresent()) {
            for (Expression value : creation.getInitializer().get().getValues()) {
                // Nested initializers like "{{1}, {2}}" are refused while building.
                if (value instanceof ArrayInitializerExpr) throw new EvalError("not supported: " + value);
                elements.add(expression(value));
            }
        }
        // Only the first dimension counts: "new int[2][3]" makes a length-2 array of type
        // "int[][]" whose elements stay null.
        Evaluator size = creation.getLevels().get(0).getDimension().isPresent()
                ? expression(creation.getLevels().get(0).getDimension().get()) : null;
        // One "[]" is dropped: "int[]" gives "int", "int[][]" gives "int[]".
        String component = type.substring(0, type.length() - 2);
        return new Step(() -> {
            // The array type must already be loaded in the debuggee; context.findType only finds
            // loaded classes.
            if (!(context.findType(type) instanceof ArrayType arrayType)) {
                throw new EvaluationException(context, "unknown array type: " + type);
            }
            // Without a dimension the initializer decides the length: "new int[]{4, 5}" has length
            // 2.
            ArrayReference array = arrayType.newInstance(size != null ? index(size.getValue()) : elements.size());
            for (int i = 0; i < elements.size(); i++) {
                try {
                    // Each element is cast to the component type, so "new long[]{1, 2}" stores
                    // longs rather than the int literals.
                    array.setValue(i, convert(elements.get(i).getValue(), component).getValue());
                } catch (Exception e) {
                    throw new EvaluationException(context, ExceptionMessages.messageOf(e));
                }
            }
            return context.typed(array);
        });
    }

    /**
     * How well the values fit the method's parameters: -1 when they can't be handed to it, else the
     * count of primitives of just the parameter's type (other primitives are widened, objects of its classes).
     */
    /** The candidate that the values fit best, the first of equals, or null when they fit none. */
    private static Method bestFit(List<Method> candidates, List<Value> values) {
        Method best = null;
        int bestFit = -1;
        for (Method candidate : candidates) {
            int fit = fit(candidate, values);
            // Strictly greater, so among equal fits the first candidate stays; since bestFit
            // starts at -1, a candidate that can't take the values is never chosen.
            if (fit > bestFit) {
                best = candidate;
                bestFit = fit;
            }
        }
        return best;
    }

    private static int fit(Method method, List<Value> values) {
        List<String> types = method.argumentTypeNames();
        // Arity must match exactly; a varargs method only fits when the argument count equals its
        // parameter count.
        if (types.size() != values.size()) return -1;
        int exact = 0;
        for (int i = 0; i < types.size(); i++) {
            Value value = values.get(i);
            String type = types.get(i);
            boolean primitive = PRIMITIVES.contains(type);
            // A primitive value needs a primitive parameter, and a boolean only a boolean one; an
            // object or null needs a non-primitive parameter, and an object must be an instance of
            // it; there is no boxing.
            if (value instanceof com.sun.jdi.PrimitiveValue ? !primitive || (value instanceof com.sun.jdi.BooleanValue) != type.equals("boolean")
                    : primitive || value != null && !isA(((ObjectReference) value).referenceType(), type)) {
                return -1;
            }
            // A call f(1) fits both f(int) and f(long), but f(int) scores 1 against 0 and is
            // chosen; f(Integer) does not fit at all.
            exact += value instanceof com.sun.jdi.PrimitiveValue && value.type().name().equals(type) ? 1 : 0;
        }
        return exact;
    }

    private static boolean isA(ReferenceType type, String name) {
        // Every type counts as a java.lang.Object.
        if (type.name().equals(name) || name.equals(Object.class.getName())) return true;
        if (type instanceof ClassType c) {
            // A class matches its interfaces, counting inherited ones, and goes on up its
            // superclass chain.
            return c.allInterfaces().stream().anyMatch(i -> i.name().equals(name)) || c.superclass() != null && isA(c.superclass(), name);
        }
        // An interface checks its superinterfaces; array types only match their exact name or
        // Object.
        return type instanceof com.sun.jdi.InterfaceType i && i.superinterfaces().stream().anyMatch(s -> isA(s, name));
    }

    private List<Value> values(List<Evaluator> arguments) throws EvaluationException {
        List<Value> values = new ArrayList<>();
        for (Evaluator argument : arguments) {
            // Argument mirrors in source order; a null literal gives a null entry, which fit
            // accepts for any reference parameter.
            values.add(argument.getValue().getValue());
        }
        return values;
    }

    /** Runs the method or constructor in the debuggee through the frame's context; what it throws is thrown on. */
    private TypedValue invoke(ClassType type, ObjectReference object, Method method, List<Value> values)
            throws EvaluationException {
        if (session == null) throw new EvaluationException(context, "no debug session to run " + method.name());
        try {
            // The call runs through ViewerDebugContext on the frame's thread; the result mirror is
            // wrapped as an interpreter value.
            return context.typed(new ViewerDebugContext(frame, session).invokeOnFrame(type, object, method, values, false));
        } catch (ViewerException e) {
            if (e.getTheCause() instanceof com.sun.jdi.InvocationException thrown) {
                // The thrown object is carried in the exception, which evaluate turns into an
                // ErrorValue or ExceptionValue result.
                throw new EvaluationException(context, context.typed(thrown.exception()));
            }
            // Any other failure only keeps its message.
            throw new EvaluationException(context, e.getMessage());
        }
    }
}
