package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeAndTest;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.SubValue;
import solsavo.viewer.jgrdi.SubValueTypes;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

/**
 * Implementation of {@link DebugContext} based upon a given DebugSession
 * and the stack frames ({@link ComponentRef}) of a thread.
 */
public class ViewerDebugContext implements DebugSession3, JdiContext {

    /** The default frame. */
    private final ComponentRef initialFrame;

    /**
     * The current frame.
     * {@link #restoreDefaultScope} resets this to {@link #initialFrame} after
     * {@link #adjustForScope} changes it to some frame further along in
     * {@link #frames}.
     */
    private ComponentRef currentFrame;

    /** The index of the last stack frame examined. */
    private int frameIndex;

    /** The frames found by searching up the stack beyond the initial frame. */
    private List<ComponentRef> frames;

    /**
     * The cache of already-computed frames for adjustForScope.
     */
    private Map<ScopeAndTest, ComponentRef> scopeCache;

    /** The DebugSession that this DebugContext sits on. */
    private final DebugSession session;

    /** True if dalvik VM.*/
    private final boolean dalvik;

    /**
     * Constructs a ViewerDebugContext, given arguments that are used
     * for field initialization.
     * frameIndex is the index of initialFrame
     * and currentFrame is initially initialFrame.
     *
     * @param initialFrame the default frame
     * @param session used to construct a final field
     *
     * @see #session
     * @see #frames
     * @see #frameIndex
     * @see #initialFrame
     * @see #currentFrame
     */
    public ViewerDebugContext (ComponentRef initialFrame,
                               DebugSession session) {
        this.initialFrame = initialFrame;
        frameIndex = this.initialFrame.getFrameIndex ();
        currentFrame = initialFrame;
        this.session = session;
        dalvik = session.isDalvik ();
    } /* ViewerDebugContext (ComponentRef, DebugSession) */

    /**
     * Type names for which {@link #isObjectName} returns false.
     */
    private static final Collection<String> objectNameExcludes;

    /**
     * Converts an ObjectReference, returned by some debug method, to a
     * ValueAndType suitable for returning
     * through the viewer interface.
     *
     * @param value the ObjectReference, presumably non-null.
     * @return the ValueAndType for the give ObjectReference
     *         or null if value is null.
     */
    private static ValueAndType toValueAndType (ObjectReference value) {
        if (value == null)
            return null;
        Type type = new JdiType (TypeNames.typeOf (value));
        return new ValueAndType (new ValueWrapper (value),
                type, false);
    } /* toValueAndType (ObjectReference) */

    /** {@inheritDoc} */
    @Override
    public boolean adjustForScope (Scope scope, ScopeTest test) {
        ScopeAndTest key = new ScopeAndTest (scope, test);
        // 1. Check the cache, and return a previous answer if available.
        if (scopeCache != null) {
            ComponentRef cachedFrame = scopeCache.get (key);
            if (cachedFrame != null) {
                currentFrame = cachedFrame;
                return true;
            } else if (scopeCache.containsKey (key))
                return false;
        }
        // 2. Search through the frames already found, if any.
        if (frames != null) {
            for (ComponentRef frame : frames) {
                Scope frameScope = frame.getScope ();
                if (scope.includes (frameScope, test)) {
                    currentFrame = frame;
                    if (scopeCache == null)
                        scopeCache = new HashMap<ScopeAndTest, ComponentRef> ();
                    scopeCache.put (key, frame);
                    return true;
                }
            }
        }
        // 3. Next, we have to extend or construct the list of already
        //    found frames somehow.
        ThreadReference threadRef = initialFrame.getThread ();
        int stackDepth = TypeNames.frameCount (threadRef);
        if (frames == null)
            frames = new ArrayList<ComponentRef> ();
        while (frameIndex + 1 < stackDepth) {
            frameIndex++;
            ComponentRef frame = new ComponentRef (threadRef, frameIndex);
            frames.add (frame);
            Scope frameScope = frame.getScope ();
            if (scope.includes (frameScope, test)) {
                currentFrame = frame;
                if (scopeCache == null)
                    scopeCache = new HashMap<ScopeAndTest, ComponentRef> ();
                scopeCache.put (key, frame);
                return true;
            }
        } /* while (frameIndex + 1 < stackDepth) */
        if (scopeCache == null)
            scopeCache = new HashMap<ScopeAndTest, ComponentRef> ();
        scopeCache.put (key, null);
        return false;
    } /* adjustForScope (Scope, ScopeTest) */

    /** {@inheritDoc} */
    @Override
    public String canInvokeOrEval () {
        ThreadReference threadRef = currentThread ();
        return session.canInvokeOrEval (threadRef);
    } /* canInvokeOrEval () */

    /** {@inheritDoc} */
    @Override
    public solsavo.viewer.jgrdi.Value createNullValue () {
        return new ValueWrapper (null);
    } /* createNullValue () */

    /** {@inheritDoc} */
    @Override
    public solsavo.viewer.jgrdi.Value createPrimitiveValue (String typeName,
                                                          String val)
            throws ViewerException {
        VirtualMachine virtualMachine = currentThread ().virtualMachine ();
        com.sun.jdi.Value nativeValue;
        try {
            if (typeName.equals (stringTable[5]))
                nativeValue = virtualMachine.mirrorOf
                              (Boolean.parseBoolean (val));
            else if (typeName.equals (stringTable[15]))
                nativeValue = virtualMachine.mirrorOf (Long.parseLong
                              (val));
            else if (typeName.equals (stringTable[4]))
                nativeValue = virtualMachine.mirrorOf
                              (Double.parseDouble (val));
            else if (typeName.equals (stringTable[16]))
                nativeValue = virtualMachine.mirrorOf (Byte.parseByte
                              (val));
            else if (typeName.equals (stringTable[44])) {
                if (val.length () != 1)
                    throw new BadFormatException (stringTable[11]);
                nativeValue = virtualMachine.mirrorOf (val.charAt (0));
            } else if (typeName.equals (stringTable[21]))
                nativeValue = virtualMachine.mirrorOf (Short.parseShort
                              (val));
            else if (typeName.equals (stringTable[40]))
                nativeValue = virtualMachine.mirrorOf (Float.parseFloat
                              (val));
            else if (typeName.equals (stringTable[38]))
                nativeValue = virtualMachine.mirrorOf (Integer.parseInt
                              (val));
            else if (typeName.equals (stringTable[6])
                    || typeName.equals (stringTable[35]))
                nativeValue = virtualMachine.mirrorOf (val);
            else
                throw new UnknownTypeException
                      (stringTable[14] + typeName + stringTable[45]);
            return new ValueWrapper (nativeValue);
        } catch (NumberFormatException e) {
            String errorNumber = ExceptionMessages.messageOf (e);
            throw new BadFormatException (stringTable[41] + errorNumber);
        } catch (RuntimeException e) {
            throw new ViewerException (JdiValues.getShortMessage (e), e);
        } /* try */
    } /* createPrimitiveValue (String, String) */

    /** {@inheritDoc} */
    @Override
    public ValueAndType evaluate (String expression,
                                  solsavo.viewer.jgrdi.Value contextObject,
                                  NameToValue[] localsMap,
                                  solsavo.viewer.jgrdi.Value contextClass,
                                  Type contextType,
                                  boolean noException) throws ViewerException {
        com.sun.jdi.Value nativeValue;
        com.sun.jdi.Type nativeType;
        boolean enclose;
        ValueAndType result;
        try {
            // 0. Transform the Values (if any) to native Values.
            ClassObjectReference classObject = null;
            if (contextObject != null) {
                Value value =
                    (Value) contextObject.getNativeValue ();
                if (!(value instanceof ClassObjectReference)) {
                    String typeName = TypeNames.typeName (value);
                    throw new ValueIsNotAClassObjectException
                          (stringTable[27] + typeName + stringTable[26]);
                } /* if (!(value instanceof ClassObjectReference)) */
                classObject = (ClassObjectReference) value;
            } /* if (contextObject != null) */
            NamedValue[] namedArgs = null;
            if (localsMap != null) {
                namedArgs = new NamedValue[localsMap.length];
                for (int i = 0; i < localsMap.length; i++) {
                    NameToValue localEntry = localsMap[i];
                    namedArgs[i] = new NamedValue (localEntry.getName (),
                                   (com.sun.jdi.Value)
                                   localEntry.getValue ().getNativeValue ());
                } /* for (int i = 0; i < localsMap.length; i++) */
            } /* if (localsMap != null) */
            // 1. Actual evaluation.
            VirtualMachine virtualMachine =
                currentThread ().virtualMachine ();
            Evaluator2.Result evalResult = Evaluator2.evaluate (
                null, expression, currentFrame,
                virtualMachine, session, null, classObject,
                namedArgs,
                false, false,
                EnumSet.of (EvalFlag.FORCE_CLASS_LOADING),
                session.getContextDescription (currentFrame.getThread ()),
                null, session.getEvalOptions (),
                stringTable[42], stringTable[37], null);
            // 2. Grab the result from the EvalResult.
            nativeValue = evalResult.getValue ();
            nativeType =  evalResult.getType ();
            enclose = !evalResult.hasFlag (ResultFlag.DONT_NEED_PAREN);
        } catch (Throwable e) {
            throw new ViewerException (stringTable[8] + e, e);
        }
        // 3. Handle problems, if any.
        if (nativeValue instanceof ErrorValue) {
            ErrorValue error = (ErrorValue) nativeValue;
            ObjectReference errorObject = error.getObject ();
            ValueAndType valueAndType = toValueAndType (errorObject);
            throw new ViewerException (error.getDescription () +
                    stringTable[1] +
                    expression + stringTable[30], null, valueAndType);
        } /* if (nativeValue instanceof ErrorValue) */
        if (nativeValue instanceof ExceptionValue) {
            ExceptionValue exception = (ExceptionValue) nativeValue;
            ObjectReference exceptionObject = exception.getException ();
            ValueAndType valueAndType = toValueAndType (exceptionObject);
            throw new ViewerException (exception.getDescription () +
                    stringTable[43] +
                    expression + stringTable[36], null, valueAndType);
        } /* if (nativeValue instanceof ExceptionValue) */
        result = new ValueAndType (new ValueWrapper (nativeValue),
                                   new JdiType (nativeType),
                                   enclose);
        return result;
    } /* evaluate (String, Value, NameToValue[], Value, Type, boolean) */

    /** {@inheritDoc} */
    @Override
    public Type getContextClass () {
        ReferenceType referenceType = currentFrame.getDeclaringType ();
        if (referenceType == null)
            return null;
        if (referenceType.name ().equals
                (stringTable[39]))
            return null;
        return new JdiType (referenceType);
    } /* getContextClass () */

    /** {@inheritDoc} */
    @Override
    public Scope getContextScope () {
        return currentFrame.getScope ();
    } /* getContextScope () */

    /**
     * Returns the session associated with this view.
     *
     * @return the session instance associated with this context
     */
    public DebugSession getSession () {
        return session;
    } /* getSession () */

    /** {@inheritDoc} */
    @Override
    public LocalVariable[] getLocalVariables ()
            throws LocalsNotAvailableException {
        LocalVariable[] result;
        if (currentFrame == null)
            throw new LocalsNotAvailableException (stringTable[22], true);
        StackFrame frame = currentFrame.getFrame ();
        if (frame == null)
            throw new LocalsNotAvailableException (stringTable[10], true);
        if (LocatableFilters.isPrefixedType (frame))
            throw new LocalsNotAvailableException (stringTable[10], true);
        if (LocatableFilters.isNamedType (frame))
            throw new LocalsNotAvailableException (stringTable[33], true);
        List nativeVariables;
        try {
            nativeVariables = frame.visibleVariables ();
        } catch (AbsentInformationException e) {
            throw new LocalsNotAvailableException (stringTable[31], false);
        } catch (RuntimeException e) {
            throw new LocalsNotAvailableException (JdiValues.getLongMessage (e),
                                                   false);
        } /* try */
        result = new LocalVariable [nativeVariables.size ()];
        for (int i = 0; i < nativeVariables.size (); i++) {
            com.sun.jdi.LocalVariable nativeVariable =
                (com.sun.jdi.LocalVariable) nativeVariables.get (i);
            result[i] = new LocalVariableWrapper (nativeVariable);
        } /* for (int i = 0; i < nativeVariables.size (); i++) */
        return result;
    } /* getLocalVariables () */

    /** {@inheritDoc} */
    @Override
    public int getTargetMajorVersionNumber () {
        return session.getTargetMajorVersion ();
    }

    /**
     * Returns the current thread, more precisely the thread of
     * the current frame.
     *
     * @return the thread of the current frame
     * @see    #initialFrame
     * @see    #currentFrame
     */
    public ThreadReference currentThread () {
        return currentFrame.getThread ();
    } /* currentThread () */

    /** {@inheritDoc} */
    @Override
    public Type getType (String typeName) throws NoSuchTypeException {
        // 1. Try to find the type among already loaded classes.
        List types = currentThread ().virtualMachine ().classesByName
                         (typeName);
        if (!types.isEmpty ()) {
            ReferenceType type = (ReferenceType) types.get (0);
            // Let the session load the type unless it is an array type
            // or already prepared.
            if (!(type instanceof ArrayType) &&
                    !TypeNames.isPrepared (type))
                session.loadType (typeName, currentThread ());
            return new JdiType (type);
        } /* if (!types.isEmpty ()) */
        // 2. Try to find the class by other means:
        ReferenceType type = session.loadType (typeName, currentThread ());
        if (type != null)
            return (Type) new JdiType (type);
        // 3. Give up.
        throw new NoSuchTypeException (stringTable[19] + typeName + stringTable[7]);
    } /* getType (String) */

    /** {@inheritDoc} */
    @Override
    public solsavo.viewer.jgrdi.Value getValue (LocalVariable variable) {
        if (currentFrame == null)
            return null;
        StackFrame frame = currentFrame.getFrame ();
        if (frame == null)
            return null;
        try {
            com.sun.jdi.LocalVariable nativeVariable =
                (com.sun.jdi.LocalVariable) variable.getNativeLocalVariable ();
            Value value = frame.getValue (nativeVariable);
            return new ValueWrapper (value);
        } catch (Throwable e) {
            return null;
        } /* try */
    } /* getValue (LocalVariable) */

    /**
     * Invokes a method or constructor in the debugged program on the
     * current thread.
     *
     * @param  classType       the class, or null to invoke on the object
     * @param  objectReference the object
     * @param  method          the method
     * @param  arguments       values for the method's arguments
     * @param  nonVirtual      whether an invocation on the object is
     *                         non-virtual
     * @return a value corresponding to the given method
     * @throws ViewerException when anything goes wrong
     */
    public com.sun.jdi.Value invokeOnFrame (ClassType classType,
                                    ObjectReference objectReference,
                                    Method method,
                                    List <? extends com.sun.jdi.Value> arguments,
                                    boolean nonVirtual)
            throws ViewerException {
        String problem = session.canInvokeOrEval (currentThread ());
        if (problem != null)
            throw new WrongStateException (stringTable[24] + problem);
        if (session.isInvoking ())
            throw new WrongStateException (stringTable[2]);
        ThreadReference threadReference = currentThread ();
        Object oldState = session.beginInvoke (stringTable[20],
                                             threadReference);
        int options = ObjectReference.INVOKE_SINGLE_THREADED;
        try {
            if (classType != null && method.isConstructor ())
                return classType.newInstance (threadReference,
                                                        method, arguments,
                                                        options);
            else if (classType != null)
                return classType.invokeMethod (threadReference,
                                                         method, arguments,
                                                         options);
            else {
                if (nonVirtual)
                    options |= ObjectReference.INVOKE_NONVIRTUAL;
                return objectReference.invokeMethod
                       (threadReference, method, arguments, options);
            } /* if (classType != null) ... */
        } catch (InvalidTypeException e) {
            String errorNumber = ExceptionMessages.messageOf (e);
            throw new BadArgumentException (stringTable[25] + errorNumber);
        } catch (IncompatibleThreadStateException e) {
            String errorNumber = ExceptionMessages.messageOf (e);
            throw new WrongStateException (stringTable[34] + errorNumber);
        } catch (Exception e) {
            throw new ViewerException (stringTable[9] + e, e);
        } finally {
            if (oldState != null)
                session.endInvoke (threadReference, oldState);
        } /* try */
    } /* invokeOnFrame (...) */

    /** {@inheritDoc} */
    @Override
    public void restoreDefaultScope () {
        currentFrame = initialFrame;
    } /* restoreDefaultScope () */

    /** {@inheritDoc} */
    @Override
    public String getArrayElementTypeName (String name) {
        if (!name.endsWith (stringTable[28]))
            return null;
        return name.substring (0, name.length () - 2);
    } /* getArrayElementTypeName (String) */

    /** {@inheritDoc} */
    @Override
    public boolean isObjectName (String name) {
        return !objectNameExcludes.contains (name);
    } /* isObjectName (String) */

    /** {@inheritDoc} */
    @Override
    public boolean isArrayName (String name) {
        return name.endsWith (stringTable[18]);
    } /* isArrayName (String) */

    /** {@inheritDoc} */
    @Override
    public boolean isDalvikVM () {
        return dalvik;
    } /* isDalvikVM () */

    /** {@inheritDoc} */
    @Override
    public List<SubValue> getSubValues (
            solsavo.viewer.jgrdi.Value container, EnumSet<SubValueTypes> types,
            BigInteger first, int number) {
        // Sub-values are not supported here.
        return Collections.emptyList ();
    } /* getSubValues  (Value, EnumSet, BigInteger, int) */

    /** {@inheritDoc} */
    @Override
    public BigInteger getSubValuesLength (solsavo.viewer.jgrdi.Value container,
                                          EnumSet <SubValueTypes> types,
                                          BigInteger maxCount) {
        // See getSubValues.
        return BigInteger.ZERO;
    } /* getSubValuesLength (Value, EnumSet, BigInteger) */

    // ****************************************************************
    // The stop's values as the value nodes read them (DebugSession3,
    // JdiContext): each stands for a value of the stopped program.
    // ****************************************************************

    /** A value of the stopped program as the value nodes read it: its name and text, and the value itself. */
    static final class ValueLocation extends ClassLocation {
        final com.sun.jdi.Value value;
        /** How the type declaring the field relates to the object's type; CLASS for others. */
        final Applicability relation;

        ValueLocation (ClassLocation parent, String name, String segment,
                       com.sun.jdi.Value value, com.sun.jdi.Field field, ReferenceType owner) {
            super (parent, name, segment, name,
                   value instanceof ObjectReference object ? object.uniqueID () : 0,
                   objectType (value == null && field != null ? field.typeName () : TypeNames.typeName (value)),
                   field != null && field.isStatic (), field != null && field.isFinal (),
                   TypeNames.valueText (value),
                   Long.toString (value instanceof ObjectReference object ? object.uniqueID ()
                                  : TypeNames.valueText (value).hashCode ()),
                   "0", false);
            this.value = value;
            this.relation = field == null ? Applicability.CLASS : JdiValues.getRelation (field.declaringType (), owner);
        }
    } /* ValueLocation */

    /** A variable of the stopped program with its value, as the VariableInfo nodes read it. */
    static final class ValueVariable extends VariableInfo {
        final com.sun.jdi.Value value;

        ValueVariable (String name, com.sun.jdi.Value value) {
            super (name, value == null ? null : value.type ().signature (), null,
                   objectType (TypeNames.typeName (value)), false, null, null, 0, 0, null);
            this.value = value;
        }
    } /* ValueVariable */

    /** The type of the name; types of one name are one type. */
    static ObjectType objectType (String typeName) {
        return new ObjectType ((long) typeName.hashCode (), typeName);
    }

    /** The colour of the location's row: how its field's class relates to the object's. */
    static Applicability relationOf (ClassLocation location) {
        return location instanceof ValueLocation at ? at.relation : Applicability.MARKER;
    }

    /** The value the location stands for, or null. */
    static com.sun.jdi.Value valueOf (ClassLocation location) {
        return location instanceof ValueLocation at ? at.value : null;
    }

    /** {@inheritDoc} */
    @Override
    public void evaluateExpression (String expression, Object contextObject, Object names,
            Object contextClass, Object contextType, boolean noException, ClassLocation[] location)
            throws ViewerException {
        ValueAndType result = evaluate (expression, (solsavo.viewer.jgrdi.Value) contextObject,
                (NameToValue[]) names, (solsavo.viewer.jgrdi.Value) contextClass, (Type) contextType,
                noException);
        com.sun.jdi.Value value = (com.sun.jdi.Value) result.getValue ().getNativeValue ();
        location[0] = new ValueLocation (null, expression, expression, value, null, null);
    } /* evaluateExpression */

    /** The instance fields of an object, superclasses' first (FieldComparator), or the elements of an array. */
    @Override
    public List<ClassLocation> getDescriptors (ClassLocation value, int first, int count) {
        com.sun.jdi.Value held = valueOf (value);
        if (held instanceof ArrayReference array) {
            int end = count < 0 ? array.length () : Math.min (array.length (), first + count);
            return getElements (value, first, end);
        }
        if (!(held instanceof ObjectReference object))
            return Collections.emptyList ();
        List<com.sun.jdi.Field> fields = sortedFields (object.referenceType (), false);
        fields = fields.subList (Math.min (first, fields.size ()),
                count < 0 ? fields.size () : Math.min (fields.size (), first + count));
        return fieldLocations (value, object.referenceType (), object, fields);
    } /* getDescriptors */

    /** The static or the instance fields of the type, superclasses' first (FieldComparator). */
    private static List<com.sun.jdi.Field> sortedFields (ReferenceType type, boolean statics) {
        List<com.sun.jdi.Field> fields = new ArrayList<> ();
        for (com.sun.jdi.Field field : type.allFields ())
            if (field.isStatic () == statics)
                fields.add (field);
        fields.sort (new FieldComparator (FieldComparator.BY_DECLARING_TYPE));
        return fields;
    }

    private static List<ClassLocation> fieldLocations (ClassLocation parent, ReferenceType type,
            ObjectReference object, List<com.sun.jdi.Field> fields) {
        List<ClassLocation> result = new ArrayList<> ();
        for (com.sun.jdi.Field field : fields) {
            com.sun.jdi.Value value = object == null ? type.getValue (field) : object.getValue (field);
            result.add (new ValueLocation (parent, field.name (), "." + field.name (), value, field, type));
        }
        return result;
    }

    /** The frame's local variables: Java has no globals. */
    @Override
    public List<ClassLocation> getGlobalDescriptors () {
        List<ClassLocation> result = new ArrayList<> ();
        StackFrame frame = currentFrame.getFrame ();
        try {
            for (com.sun.jdi.LocalVariable local : frame.visibleVariables ())
                result.add (new ValueLocation (null, local.name (), local.name (), frame.getValue (local), null, null));
        } catch (AbsentInformationException | RuntimeException e) {
            // a frame without debug information shows no locals
        }
        return result;
    } /* getGlobalDescriptors */

    /** The static fields of the class the frame runs in. */
    @Override
    public List<ClassLocation> getStaticDescriptors () {
        ReferenceType type = currentFrame.getDeclaringType ();
        if (type == null)
            return Collections.emptyList ();
        return fieldLocations (null, type, null, sortedFields (type, true));
    } /* getStaticDescriptors */

    /** The fields of the object the frame runs in. */
    @Override
    public List<ClassLocation> getFieldDescriptors () {
        ClassLocation self = getContextValue ();
        return self == null ? Collections.emptyList () : getDescriptors (self, 0, -1);
    } /* getFieldDescriptors */

    /** {@inheritDoc} */
    @Override
    public ClassLocation getContextValue () {
        StackFrame frame = currentFrame.getFrame ();
        ObjectReference self = frame == null ? null : frame.thisObject ();
        return self == null ? null : new ValueLocation (null, "this", "this", self, null, null);
    } /* getContextValue */

    /** {@inheritDoc} */
    @Override
    public List<ClassLocation> getElements (ClassLocation array, int start, int end) {
        List<ClassLocation> result = new ArrayList<> ();
        if (valueOf (array) instanceof ArrayReference elements && start < end) {
            List<com.sun.jdi.Value> values = elements.getValues (start, end - start);
            for (int i = 0; i < values.size (); i++)
                result.add (new ValueLocation (array, "[" + (start + i) + "]", "[" + (start + i) + "]",
                                               values.get (i), null, null));
        }
        return result;
    } /* getElements */

    /** {@inheritDoc} */
    @Override
    public int getLength (ClassLocation array) {
        return valueOf (array) instanceof ArrayReference elements ? elements.length () : 0;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isArray (ClassLocation value) {
        return valueOf (value) instanceof ArrayReference;
    }

    /** {@inheritDoc} */
    @Override
    public String formatValue (TypeLocation value, int maxLength) {
        String text = TypeNames.valueText (valueOf (value.getLocation ()));
        return maxLength > 0 && text.length () > maxLength ? text.substring (0, maxLength) : text;
    } /* formatValue */

    /** Shows the stop again in the session's views. */
    @Override
    public void locationUpdated () {
        session.refresh ();
    }

    /** The loaded type of the name, its superclasses and the interfaces of each. */
    @Override
    public Collection<ObjectType> getRelatedTypes (ObjectType type) {
        Collection<ObjectType> result = new java.util.LinkedHashSet<> ();
        for (ReferenceType loaded : currentThread ().virtualMachine ().classesByName (type.getName (this))) {
            for (ReferenceType each = loaded; each != null;
                    each = each instanceof ClassType classType ? classType.superclass () : null) {
                result.add (objectType (each.name ()));
                List<InterfaceType> interfaces = each instanceof ClassType classType ? classType.allInterfaces ()
                        : each instanceof InterfaceType interfaceType ? interfaceType.superinterfaces ()
                        : List.of ();
                for (InterfaceType implemented : interfaces)
                    result.add (objectType (implemented.name ()));
            }
        }
        return result;
    } /* getRelatedTypes */

    /** {@inheritDoc} */
    @Override
    public VariableInfo getElement (VariableInfo array, int index) {
        return getElements (array, index, 1).get (0);
    }

    /** {@inheritDoc} */
    @Override
    public List<VariableInfo> getElements (VariableInfo array, int start, int length) {
        List<VariableInfo> result = new ArrayList<> ();
        if (array instanceof ValueVariable variable && variable.value instanceof ArrayReference elements) {
            List<com.sun.jdi.Value> values = elements.getValues (start, length);
            for (int i = 0; i < values.size (); i++)
                result.add (new ValueVariable ("[" + (start + i) + "]", values.get (i)));
        }
        return result;
    } /* getElements */

    /** {@inheritDoc} */
    @Override
    public int getLength (VariableInfo array) {
        return array instanceof ValueVariable variable && variable.value instanceof ArrayReference elements
                ? elements.length () : 0;
    }

    /** Forgets the frames found for scopes (adjustForScope). */
    @Override
    public void flush () {
        scopeCache = null;
        frames = null;
        frameIndex = initialFrame.getFrameIndex ();
    } /* flush */

    /** {@inheritDoc} */
    @Override
    public VariableInfo getVariable () {
        ClassLocation self = getContextValue ();
        return self == null ? null : new ValueVariable ("this", valueOf (self));
    }

    /** The frame's local variables. */
    @Override
    public List<VariableInfo> getUpperBounds () {
        List<VariableInfo> result = new ArrayList<> ();
        for (ClassLocation local : getGlobalDescriptors ())
            result.add (new ValueVariable (local.getName (), valueOf (local)));
        return result;
    }

    /** The fields of the object the frame runs in. */
    @Override
    public List<VariableInfo> getLowerBounds () {
        List<VariableInfo> result = new ArrayList<> ();
        for (ClassLocation field : getFieldDescriptors ())
            result.add (new ValueVariable (field.getName (), valueOf (field)));
        return result;
    }

    // ****************************************************************
    // Decoded string constants.
    // ****************************************************************

    private static final String[] stringTable;
    static {
        String[] decoded = new String [46];
        int count = 0;
        String packed = "";
        int packedLength = "".length ();
        char partLength = '\u0005';
        int pos = -1;
        // First packed string, decoded with key 79.
        for (;;) {
            pos++;
            String part = packed.substring (pos, Math.min (pos + partLength, packed.length ()));
            decoded[count++] = decodeString (79, decodeChars (part));
            pos += partLength;
            if (pos < packedLength)
                partLength = packed.charAt (pos);
            else
                break;
        } /* for (;;) */
        // Second packed string, decoded with key 10.
        packed = "";
        packedLength = "".length ();
        partLength = '\u0004';
        pos = -1;
        for (;;) {
            pos++;
            String part = packed.substring (pos, Math.min (pos + partLength, packed.length ()));
            decoded[count++] = decodeString (10, decodeChars (part));
            pos += partLength;
            if (pos < packedLength)
                partLength = packed.charAt (pos);
            else
                break;
        } /* for (;;) */
        stringTable = decoded;
        objectNameExcludes = new HashSet<String>
             (Arrays.asList (stringTable[29],
                             stringTable[13],
                             stringTable[32],
                             stringTable[23],
                             stringTable[3],
                             stringTable[12],
                             stringTable[0],
                             stringTable[17]));
    } /* static init block */

    private static String decodeString (int keyChar, char[] encodedChars) {
        for (int i = 0; i < encodedChars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 'S';
                    break;
                case 1:
                    mask = 'g';
                    break;
                case 2:
                    mask = '/';
                    break;
                case 3:
                    mask = 'E';
                    break;
                case 4:
                    mask = ':';
                    break;
                case 5:
                    mask = '9';
                    break;
                default:
                    mask = 'y';
                    break;
            } /* switch (i % 7) */
            encodedChars[i] = (char) (encodedChars[i] ^ (keyChar ^ mask));
        } /* for (int i = 0; i < encodedChars.length; i++) */
        return new String (encodedChars).intern ();
    } /* decodeString (int, char[]) */

    private static char[] decodeChars (String s) {
        char[] decoded = s.toCharArray ();
        if (decoded.length == 1)
            decoded[0] = (char) (decoded[0] ^ '\u0079');
        return decoded;
    } /* decodeChars (String) */
}
