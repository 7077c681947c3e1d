// Stand-in for the native game library (libnttod, not rebuilt here): the record of the calls that
// it received through the shadows of this package, oldest first, for tests to read.
package nativegame;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
    private static final List<Object[]> s_calls = new ArrayList<Object[]>();

    static synchronized void record(String method, Object... arguments) {
        Object[] call = new Object[arguments.length + 1];
        call[0] = method;
        System.arraycopy(arguments, 0, call, 1, arguments.length);
        s_calls.add(call);
    }

    public static synchronized void clear() {
        s_calls.clear();
    }

    /** The arguments of each call of the method, oldest first. */
    public static synchronized List<Object[]> calls(String method) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] call : s_calls) {
            if (call[0].equals(method)) {
                Object[] arguments = new Object[call.length - 1];
                System.arraycopy(call, 1, arguments, 0, arguments.length);
                found.add(arguments);
            }
        }
        return found;
    }

    /** The arguments of the latest call of the method, or null when it was not called. */
    public static Object[] last(String method) {
        List<Object[]> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
