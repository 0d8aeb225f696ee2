// Stand-in for a Doric native plug-in: holds its context; lifecycle hooks do nothing by default.
package pub.doric.plugin;

import pub.doric.DoricContext;

public abstract class DoricJavaPlugin {
    private final DoricContext doricContext;

    public DoricJavaPlugin(DoricContext doricContext) {
        this.doricContext = doricContext;
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    public void onTearDown() {
    }
}
