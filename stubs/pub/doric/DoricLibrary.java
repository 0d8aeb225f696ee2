// Stand-in for a Doric library: registers its plug-ins, view nodes and bundles (load).
package pub.doric;

public abstract class DoricLibrary {
    public void load(DoricRegistry registry) {
    }
}
