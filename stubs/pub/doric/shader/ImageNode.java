// Stand-in for the Doric image node: an ImageView.
package pub.doric.shader;

import android.widget.ImageView;

import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "Image")
public class ImageNode extends ViewNode<ImageView> {
    public ImageNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected ImageView build() {
        return new ImageView(getContext());
    }

    @Override
    protected void blend(ImageView view, String name, JSValue prop) {
        if ("scaleType".equals(name) && prop.isNumber()) {
            int type = prop.asNumber().toInt();
            view.setScaleType(type == 1 ? ImageView.ScaleType.FIT_CENTER
                    : type == 2 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        } else {
            // Only scaleType is handled here, so an image source such as imageUrl falls through
            // and no image is ever loaded, unlike Doric's image node.
            super.blend(view, name, prop);
        }
    }
}
