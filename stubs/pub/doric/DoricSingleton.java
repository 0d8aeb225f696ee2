// Stand-in for the Doric singleton: the libraries, the shared registry, the JS loader and the native driver.
package pub.doric;

import java.util.LinkedHashSet;
import java.util.Set;

import pub.doric.loader.DoricJSLoaderManager;

public class DoricSingleton {
    private static final DoricSingleton INSTANCE = new DoricSingleton();

    private final Set<DoricLibrary> libraries = new LinkedHashSet<>();
    private final DoricJSLoaderManager jsLoaderManager = new DoricJSLoaderManager();
    private DoricNativeDriver nativeDriver;

    public static DoricSingleton getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLibrary(DoricLibrary library) {
        if (library != null) {
            libraries.add(library);
        }
    }

    public synchronized Set<DoricLibrary> getLibraries() {
        return new LinkedHashSet<>(libraries);
    }

    public DoricJSLoaderManager getJSLoaderManager() {
        return jsLoaderManager;
    }

    public synchronized DoricNativeDriver getNativeDriver() {
        if (nativeDriver == null) {
            nativeDriver = new DoricNativeDriver();
        }
        return nativeDriver;
    }
}
