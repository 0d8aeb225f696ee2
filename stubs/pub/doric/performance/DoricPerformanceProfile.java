// Stand-in for the Doric performance profile: timed anchors (prepare, start, end) handed to the hooks when enabled.
package pub.doric.performance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoricPerformanceProfile {

    public interface AnchorHook {
        void onAnchor(String name, long prepare, long start, long end);
    }

    private final String name;
    private volatile boolean enabled;
    private final List<AnchorHook> hooks = new ArrayList<>();
    private final Map<String, long[]> anchors = new ConcurrentHashMap<>();

    public DoricPerformanceProfile(String name) {
        this.name = name;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addAnchorHook(AnchorHook hook) {
        hooks.add(hook);
    }

    public synchronized void removeAnchorHook(AnchorHook hook) {
        hooks.remove(hook);
    }

    public void prepare(String anchor) {
        anchors.put(anchor, new long[]{System.currentTimeMillis(), 0, 0});
    }

    public void start(String anchor) {
        long[] times = anchors.computeIfAbsent(anchor, k -> new long[]{System.currentTimeMillis(), 0, 0});
        times[1] = System.currentTimeMillis();
    }

    public void end(String anchor) {
        long[] times = anchors.get(anchor);
        if (times == null || !enabled) {
            return;
        }
        times[2] = System.currentTimeMillis();
        List<AnchorHook> targets;
        synchronized (this) {
            targets = new ArrayList<>(hooks);
        }
        for (AnchorHook hook : targets) {
            hook.onAnchor(anchor, times[0], times[1] != 0 ? times[1] : times[0], times[2]);
        }
    }

    public String getName() {
        return name;
    }
}
