// Stand-in for the Doric text node: a TextView taking text, colour and size.
package pub.doric.shader;

import android.util.TypedValue;
import android.widget.TextView;

import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "Text")
public class TextNode extends ViewNode<TextView> {
    public TextNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected TextView build() {
        return new TextView(getContext());
    }

    @Override
    protected void blend(TextView view, String name, JSValue prop) {
        switch (name) {
            case "text":
                view.setText(prop.isString() ? prop.asString().value() : "");
                break;
            case "textColor":
                if (prop.isNumber()) {
                    view.setTextColor(prop.asNumber().toInt());
                }
                break;
            case "textSize":
                if (prop.isNumber()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, prop.asNumber().toFloat());
                }
                break;
            default:
                // Text properties other than these, such as textAlignment or maxLines, reach the
                // base blend and are ignored here, unlike Doric's text node.
                super.blend(view, name, prop);
        }
    }
}
