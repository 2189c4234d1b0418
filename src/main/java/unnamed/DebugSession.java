package unnamed;

import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The debugger's session with one debugged JVM: what it is, whether a thread
 * may run code for the debugger now, and loading types into it.
 */
public class DebugSession {
    private final VirtualMachine vm;
    /** The thread running an invocation for the debugger, or null. */
    private ThreadReference invokingThread;
    /** The types of the program (not the platform) that views looked at. */
    private final Set<String> registeredTypes = Collections.synchronizedSet(new LinkedHashSet<>());

    public DebugSession(VirtualMachine vm) {
        this.vm = vm;
    }

    /** True when the debugged VM is Android's Dalvik (or ART) rather than a JVM. */
    public boolean isDalvik() {
        String name = vm.name();
        return name != null && name.contains("Dalvik");
    }

    /** The major Java version of the debugged VM, e.g. 8 for 1.8 and 17 for 17.0.2. */
    public int getTargetMajorVersion() {
        String version = vm.version();
        if (version == null) return 0;
        String[] parts = version.split("[^0-9]+");
        int first = 0;
        int second = 0;
        try {
            if (parts.length > 0 && !parts[0].isEmpty()) first = Integer.parseInt(parts[0]);
            if (parts.length > 1 && !parts[1].isEmpty()) second = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
        return first == 1 ? second : first;
    }

    /**
     * Null when the thread can run code for the debugger (evaluate, invoke),
     * else the reason why not.
     */
    public String canInvokeOrEval(ThreadReference thread) {
        if (thread == null) return "no thread";
        if (!vm.canBeModified()) return "the virtual machine is read-only";
        try {
            if (!thread.isSuspended()) return "thread " + thread.name() + " is not suspended";
        } catch (RuntimeException e) {
            return JdiValues.getShortMessage(e);
        }
        if (invokingThread != null) return "thread " + invokingThread.name() + " is running an invocation";
        return null;
    }

    /** The text naming where code is evaluated: the thread. */
    public String getContextDescription(ThreadReference thread) {
        return thread == null ? "" : thread.name();
    }

    /** The options every evaluation of this session uses. */
    public EnumSet<EvalFlag> getEvalOptions() {
        return isDalvik() ? EnumSet.noneOf(EvalFlag.class) : EnumSet.of(EvalFlag.FORCE_CLASS_LOADING);
    }

    public boolean isInvoking() {
        return invokingThread != null;
    }

    /**
     * Marks the start of an invocation on the thread.
     * @return the state to hand to {@link #endInvoke}
     */
    public Object beginInvoke(String label, ThreadReference thread) {
        ThreadReference previous = invokingThread;
        invokingThread = thread;
        return previous != null ? previous : thread;
    }

    /** Marks the end of the invocation begun by {@link #beginInvoke}. */
    public void endInvoke(ThreadReference thread, Object state) {
        invokingThread = state == thread ? null : (ThreadReference) state;
    }

    /** Notes a type of the debugged program that a view uses. */
    public void registerType(String typeName, ThreadReference thread) {
        registeredTypes.add(typeName);
    }

    /**
     * The loaded type of this name; when the VM has not loaded it yet, has the
     * thread load it through Class.forName. Null if that fails.
     */
    public ReferenceType loadType(String typeName, ThreadReference thread) {
        List<ReferenceType> types = vm.classesByName(typeName);
        if (!types.isEmpty()) return types.get(0);
        if (canInvokeOrEval(thread) != null) return null;
        List<ReferenceType> classTypes = vm.classesByName(Class.class.getName());
        if (classTypes.isEmpty() || !(classTypes.get(0) instanceof ClassType)) return null;
        ClassType classType = (ClassType) classTypes.get(0);
        Method forName = classType.concreteMethodByName("forName", "(Ljava/lang/String;)Ljava/lang/Class;");
        if (forName == null) return null;
        Object state = beginInvoke(typeName, thread);
        try {
            Value result = classType.invokeMethod(thread, forName, List.of(vm.mirrorOf(typeName)),
                    ObjectReference.INVOKE_SINGLE_THREADED);
            return result instanceof ClassObjectReference ? ((ClassObjectReference) result).reflectedType() : null;
        } catch (Exception e) {
            return null;
        } finally {
            endInvoke(thread, state);
        }
    }
}
