// Stand-in for the Doric slider page node: a frame holding one page.
package pub.doric.shader.slider;

import android.widget.FrameLayout;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "SlideItem")
public class SlideItemNode extends SuperNode<FrameLayout> {
    public SlideItemNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected FrameLayout build() {
        return new FrameLayout(getContext());
    }

    @Override
    public ViewNode<?> getSubNodeById(String id) {
        // Always null in this stub; Doric's slide item is a stack node that finds its child by id.
        return null;
    }
}
