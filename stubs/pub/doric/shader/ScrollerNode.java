// Stand-in for the Doric scroller node: an HVScrollView holding one child node.
package pub.doric.shader;

import com.github.pengfeizhou.jscore.JSObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.widget.HVScrollView;

@DoricPlugin(name = "Scroller")
public class ScrollerNode extends SuperNode<HVScrollView> {
    private ViewNode<?> mChildNode;

    public ScrollerNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected HVScrollView build() {
        return new HVScrollView(getContext());
    }

    @Override
    public ViewNode<?> getSubNodeById(String id) {
        // mChildNode is never assigned in this stub, so this gives null; Doric's scroller builds
        // its child node from the sent model.
        return mChildNode != null && id != null && id.equals(mChildNode.getId()) ? mChildNode : null;
    }

    @Override
    protected void blendSubNode(JSObject subProperties) {
        super.blendSubNode(subProperties);
    }
}
