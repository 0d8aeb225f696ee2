// Stand-in for the Doric context table: every live context by its id.
package pub.doric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DoricContextManager {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final Map<String, DoricContext> CONTEXTS = new ConcurrentHashMap<>();

    static String add(DoricContext context) {
        String id = String.valueOf(COUNTER.incrementAndGet());
        CONTEXTS.put(id, context);
        return id;
    }

    static void remove(String id) {
        if (id != null) {
            CONTEXTS.remove(id);
        }
    }

    public static DoricContext getContext(String contextId) {
        return contextId == null ? null : CONTEXTS.get(contextId);
    }
}
