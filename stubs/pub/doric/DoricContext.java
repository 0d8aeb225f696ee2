// Stand-in for a Doric page context: its source, registry, root node, navigator and plug-ins; it cannot run the page's JS, so calls into JS answer with an error.
package pub.doric;

import android.content.Context;

import com.github.pengfeizhou.jscore.JSDecoder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pub.doric.async.AsyncResult;
import pub.doric.navbar.IDoricNavBar;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.performance.DoricPerformanceProfile;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.RootNode;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricLog;

public class DoricContext {
    private final Context context;
    private final String contextId;
    private final String script;
    private final String source;
    private final String extra;
    private final DoricRegistry registry = new DoricRegistry();
    private final RootNode rootNode;
    private final DoricPerformanceProfile performanceProfile;
    private final Map<String, DoricJavaPlugin> plugins = new HashMap<>();
    private final Map<String, Map<String, ViewNode<?>>> headNodes = new HashMap<>();
    private IDoricNavigator doricNavigator;
    private IDoricNavBar doricNavBar;
    private boolean destroyed;

    private static final IDoricNavBar NO_NAV_BAR = new IDoricNavBar() {
        @Override
        public boolean isHidden() {
            return true;
        }

        @Override
        public void setHidden(boolean hidden) {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setBackgroundColor(int color) {
        }
    };

    protected DoricContext(Context context, String script, String source, String extra) {
        this.context = context;
        this.script = script;
        this.source = source;
        this.extra = extra;
        this.contextId = DoricContextManager.add(this);
        this.rootNode = new RootNode(this);
        this.performanceProfile = new DoricPerformanceProfile(contextId);
    }

    public static DoricContext create(Context context, String script, String source, String extra) {
        DoricContext doricContext = new DoricContext(context, script, source, extra);
        // Here the script is only stored on the context and is never evaluated. Doric's own create
        // hands the script to its JS engine, which runs the page.
        DoricLog.e("no JS engine: page %s is not run", source);
        return doricContext;
    }

    public Context getContext() {
        return context;
    }

    public String getContextId() {
        return contextId;
    }

    public String getSource() {
        return source;
    }

    public String getScript() {
        return script;
    }

    public String getExtra() {
        return extra;
    }

    public DoricRegistry getRegistry() {
        return registry;
    }

    public DoricNativeDriver getDriver() {
        return DoricNativeDriver.getInstance();
    }

    public RootNode getRootNode() {
        return rootNode;
    }

    public DoricPerformanceProfile getPerformanceProfile() {
        return performanceProfile;
    }

    public IDoricNavigator getDoricNavigator() {
        return doricNavigator;
    }

    public void setDoricNavigator(IDoricNavigator doricNavigator) {
        this.doricNavigator = doricNavigator;
    }

    public IDoricNavBar getDoricNavBar() {
        return doricNavBar != null ? doricNavBar : NO_NAV_BAR;
    }

    public void setDoricNavBar(IDoricNavBar doricNavBar) {
        this.doricNavBar = doricNavBar;
    }

    /** Keeps a node shown outside the root (a dialog, say) under its type. */
    public synchronized void addHeadNode(String type, ViewNode<?> node) {
        headNodes.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(node.getId(), node);
    }

    public synchronized void removeHeadNode(String type, ViewNode<?> node) {
        Map<String, ViewNode<?>> nodes = headNodes.get(type);
        if (nodes != null) {
            nodes.remove(node.getId());
        }
    }

    public synchronized void clearHeadNodes(String type) {
        headNodes.remove(type);
    }

    /** The node with that id under the root, or null. */
    public synchronized ViewNode<?> targetViewNode(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(rootNode.getId())) {
            return rootNode;
        }
        for (Map<String, ViewNode<?>> nodes : headNodes.values()) {
            if (nodes.containsKey(id)) {
                return nodes.get(id);
            }
        }
        return rootNode.getSubNodeById(id);
    }

    /** The plug-in of that name for this page, made on first use; null when none is registered. */
    public synchronized DoricJavaPlugin obtainPlugin(String name) {
        DoricJavaPlugin plugin = plugins.get(name);
        if (plugin == null) {
            DoricRegistry.PluginInfo info = registry.acquirePluginInfo(name);
            if (info == null) {
                return null;
            }
            try {
                plugin = (DoricJavaPlugin) info.pluginClass.getConstructor(DoricContext.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                DoricLog.e("cannot make plugin %s: %s", name, e);
                return null;
            }
            plugins.put(name, plugin);
        }
        return plugin;
    }

    /** Calls a function of the page's JS entity: no JS engine here, so it answers with an error. */
    public AsyncResult<JSDecoder> callEntity(String methodName, Object... args) {
        AsyncResult<JSDecoder> result = new AsyncResult<>();
        result.setError(new UnsupportedOperationException("no JS engine: cannot call " + methodName + " of " + source));
        return result;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public synchronized void teardown() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (DoricJavaPlugin plugin : plugins.values()) {
            plugin.onTearDown();
        }
        plugins.clear();
        DoricContextManager.remove(contextId);
    }
}
