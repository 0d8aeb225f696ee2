// Stand-in for a Doric node that holds child nodes: keeps the child models JS sent by id.
package pub.doric.shader;

import android.view.View;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.HashMap;
import java.util.Map;

import pub.doric.DoricContext;

public abstract class SuperNode<V extends View> extends ViewNode<V> {
    private final Map<String, JSObject> subNodes = new HashMap<>();

    public SuperNode(DoricContext doricContext) {
        super(doricContext);
    }

    public abstract ViewNode<?> getSubNodeById(String id);

    /** A child model arrives: kept, or merged into the one already kept. */
    protected void blendSubNode(JSObject subProperties) {
        String id = subProperties.getProperty("id").isString() ? subProperties.getProperty("id").asString().value() : null;
        if (id == null) {
            return;
        }
        JSObject model = subNodes.get(id);
        if (model == null) {
            subNodes.put(id, subProperties);
        } else {
            recursiveMixin(subProperties, model);
        }
    }

    public JSObject getSubModel(String id) {
        return subNodes.get(id);
    }

    public void setSubModel(String id, JSObject model) {
        subNodes.put(id, model);
    }

    public void clearSubModel() {
        subNodes.clear();
    }

    /** Copies src into target; nested "props" objects are merged key by key. */
    protected void recursiveMixin(JSObject src, JSObject target) {
        for (String key : src.propertySet()) {
            JSValue value = src.getProperty(key);
            JSValue old = target.getProperty(key);
            if ("props".equals(key) && value.isObject() && old.isObject()) {
                for (String prop : value.asObject().propertySet()) {
                    old.asObject().setProperty(prop, value.asObject().getProperty(prop));
                }
            } else {
                target.setProperty(key, value);
            }
        }
    }
}
