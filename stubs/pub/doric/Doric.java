// Stand-in for the Doric entry point: keeps the application and the libraries to load into each registry.
package pub.doric;

import android.app.Application;

import pub.doric.loader.DoricJSLoaderManager;

public class Doric {
    private static Application application;

    public static void init(Application application) {
        Doric.application = application;
    }

    public static Application application() {
        return application;
    }

    public static void registerLibrary(DoricLibrary library) {
        DoricSingleton.getInstance().registerLibrary(library);
    }

    public static DoricJSLoaderManager getJSLoaderManager() {
        return DoricSingleton.getInstance().getJSLoaderManager();
    }
}
