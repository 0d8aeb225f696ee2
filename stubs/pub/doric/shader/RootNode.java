// Stand-in for the Doric root node: the panel's own view.
package pub.doric.shader;

import android.widget.FrameLayout;

import pub.doric.DoricContext;

public class RootNode extends SuperNode<FrameLayout> {
    public RootNode(DoricContext doricContext) {
        super(doricContext);
    }

    public void setRootView(FrameLayout view) {
        this.mView = view;
    }

    @Override
    protected FrameLayout build() {
        return mView != null ? mView : new FrameLayout(getContext());
    }

    @Override
    public ViewNode<?> getSubNodeById(String id) {
        // Always null in this stub; Doric's root node is a stack node that finds the child with
        // the given id.
        return null;
    }
}
