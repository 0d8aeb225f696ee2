// Stand-in for a Doric library: registers its plug-ins, view nodes and bundles (load, or its short alias a).
package pub.doric;

public abstract class DoricLibrary {
    public void load(DoricRegistry registry) {
        a(registry);
    }

    public void a(DoricRegistry registry) {
    }
}
