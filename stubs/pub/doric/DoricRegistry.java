// Stand-in for the Doric registry: the plug-ins, view nodes, JS bundles and resource loaders named for JS, filled by every library.
package pub.doric;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.resource.DoricResourceLoader;
import pub.doric.shader.ImageNode;
import pub.doric.shader.ScrollerNode;
import pub.doric.shader.TextNode;
import pub.doric.shader.ViewNode;
import pub.doric.shader.slider.SlideItemNode;

public class DoricRegistry {

    /** A registered class and the name JS uses for it. */
    public static class PluginInfo {
        public final String name;
        public final Class<?> pluginClass;

        PluginInfo(String name, Class<?> pluginClass) {
            this.name = name;
            this.pluginClass = pluginClass;
        }
    }

    private static final Set<DoricLibrary> LIBRARIES = Collections.synchronizedSet(new LinkedHashSet<>());

    private final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    private final Map<String, PluginInfo> viewNodes = new LinkedHashMap<>();
    private final Map<String, String> bundles = new LinkedHashMap<>();
    private final Map<String, DoricResourceLoader> resourceLoaders = new LinkedHashMap<>();

    /** Every registry made after this call gets the library. */
    public static void register(DoricLibrary library) {
        if (library != null) {
            LIBRARIES.add(library);
        }
    }

    public DoricRegistry() {
        // This stub builds in only these four node types and no plug-ins, so any other node or
        // plug-in must come from a loaded library. Doric's own registry also registers its layout
        // nodes and its built-in plug-ins, such as modal, network and storage.
        registerViewNode(TextNode.class);
        registerViewNode(ImageNode.class);
        registerViewNode(ScrollerNode.class);
        registerViewNode(SlideItemNode.class);
        Set<DoricLibrary> all = new LinkedHashSet<>();
        synchronized (LIBRARIES) {
            all.addAll(LIBRARIES);
        }
        all.addAll(DoricSingleton.getInstance().getLibraries());
        for (DoricLibrary library : all) {
            library.load(this);
        }
    }

    private static String nameOf(Class<?> type) {
        DoricPlugin plugin = type.getAnnotation(DoricPlugin.class);
        return plugin != null ? plugin.name() : type.getSimpleName();
    }

    public synchronized void registerNativePlugin(Class<? extends DoricJavaPlugin> pluginClass) {
        String name = nameOf(pluginClass);
        plugins.put(name, new PluginInfo(name, pluginClass));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void registerViewNode(Class<? extends ViewNode> nodeClass) {
        String name = nameOf(nodeClass);
        viewNodes.put(name, new PluginInfo(name, nodeClass));
    }

    public synchronized void registerJSBundle(String name, String bundle) {
        bundles.put(name, bundle);
    }

    public synchronized void registerResourceLoader(DoricResourceLoader loader) {
        if (loader != null) {
            resourceLoaders.put(loader.resourceType(), loader);
        }
    }

    public synchronized PluginInfo acquirePluginInfo(String name) {
        return plugins.get(name);
    }

    public synchronized PluginInfo acquireViewNodeInfo(String name) {
        return viewNodes.get(name);
    }

    public synchronized String acquireJSBundle(String name) {
        return bundles.get(name);
    }

    public synchronized DoricResourceLoader getResourceLoader(String type) {
        return resourceLoaders.get(type);
    }
}
