// Stand-in for a Doric view node: owns one Android view and applies the properties JS sends (here only when Java code calls blend).
package pub.doric.shader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.pengfeizhou.jscore.JSDecoder;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.utils.DoricLog;
import pub.doric.async.AsyncResult;

public abstract class ViewNode<T extends View> {
    private final DoricContext doricContext;
    protected T mView;
    protected SuperNode<?> mSuperNode;
    protected String mId;
    protected String mType;
    protected ViewGroup.LayoutParams mLayoutParams;

    public ViewNode(DoricContext doricContext) {
        this.doricContext = doricContext;
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    public Context getContext() {
        return doricContext.getContext();
    }

    /** A node of the type JS names (see DoricRegistry.registerViewNode); an unknown type gives an empty frame node. */
    @SuppressWarnings("unchecked")
    public static ViewNode<?> create(DoricContext doricContext, String type) {
        DoricRegistry.PluginInfo info = doricContext.getRegistry().acquireViewNodeInfo(type);
        ViewNode<?> node = null;
        if (info != null) {
            try {
                node = (ViewNode<?>) info.pluginClass.getConstructor(DoricContext.class).newInstance(doricContext);
            } catch (ReflectiveOperationException e) {
                DoricLog.e("cannot make view node %s: %s", type, e);
            }
        }
        if (node == null) {
            node = new ViewNode<FrameLayout>(doricContext) {
                @Override
                protected FrameLayout build() {
                    return new FrameLayout(getContext());
                }
            };
        }
        node.mType = type;
        return node;
    }

    /** Builds the view with the given layout params, outside any parent node. */
    public void init(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
        init((SuperNode<?>) null);
    }

    /** Builds the view under the given parent node (null for a root). */
    public void init(SuperNode<?> superNode) {
        this.mSuperNode = superNode;
        if (mView == null) {
            mView = build();
        }
        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mView != null && mView.getLayoutParams() == null) {
            mView.setLayoutParams(mLayoutParams);
        }
    }

    protected abstract T build();

    public void blend(JSObject props) {
        if (mView == null) {
            init(mSuperNode);
        }
        if (props == null) {
            return;
        }
        for (String key : props.propertySet()) {
            blend(mView, key, props.getProperty(key));
        }
    }

    /** The properties every view understands: background colour, alpha, hidden. */
    protected void blend(T view, String name, JSValue prop) {
        if (view == null || prop == null) {
            return;
        }
        switch (name) {
            case "backgroundColor":
                if (prop.isNumber()) {
                    view.setBackground(new ColorDrawable(prop.asNumber().toInt()));
                }
                break;
            case "alpha":
                if (prop.isNumber()) {
                    view.setAlpha(prop.asNumber().toFloat());
                }
                break;
            case "hidden":
                if (prop.isBoolean()) {
                    view.setVisibility(prop.asBoolean().value() ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public T getNodeView() {
        return mView;
    }

    public T getView() {
        return mView;
    }

    /** Puts the view back to its plain state before new properties come. */
    public void reset() {
        if (mView != null) {
            mView.setAlpha(1f);
            mView.setVisibility(View.VISIBLE);
        }
    }

    public SuperNode<?> getSuperNode() {
        return mSuperNode;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getType() {
        return mType;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /** Calls a JS callback of this node: no JS engine here, so the result is an error. */
    public AsyncResult<JSDecoder> callJSResponse(String funcId, Object... args) {
        AsyncResult<JSDecoder> result = new AsyncResult<>();
        result.setError(new UnsupportedOperationException("no JS engine: cannot call back " + funcId + " of node " + mId));
        return result;
    }
}
