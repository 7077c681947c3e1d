// Stand-in for the native game library (libnttod, not rebuilt here): the record of the calls that
// it received through the shadows of this package, oldest first, for tests to read.
package nativegame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class NativeCalls {
    private static final List<Map.Entry<String, Object[]>> s_calls = new ArrayList<>();

    static synchronized void record(String method, Object... arguments) {
        s_calls.add(Map.entry(method, arguments));
    }

    public static synchronized void clear() {
        s_calls.clear();
    }

    /** The arguments of each call of the method, oldest first. */
    public static synchronized List<Object[]> calls(String method) {
        return s_calls.stream().filter(call -> call.getKey().equals(method)).map(Map.Entry::getValue).collect(Collectors.toList());
    }

    /** The arguments of the latest call of the method, or null when it was not called. */
    public static Object[] last(String method) {
        List<Object[]> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
