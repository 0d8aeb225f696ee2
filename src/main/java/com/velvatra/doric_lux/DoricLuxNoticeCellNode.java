/*
 * Binds a LuxNoticeCell to Doric under the name LuxNoticeCell, mapping script props onto the cell
 * and routing its clicks back to script callbacks. Single props go through blend(view, prop,
 * value). blend(props) then looks for an endView object, builds a child ViewNode for it once and
 * installs that node's view as the cell's end view. The closeClick and endViewClick callback ids
 * are kept in fields and read at click time, so a later blend can change or clear them without
 * rewiring listeners.
 */
package com.velvatra.doric_lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.cell.LuxNoticeCell;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxNoticeCell")
public class DoricLuxNoticeCellNode extends SuperNode<LuxNoticeCell> implements View.OnClickListener {
    private String END_VIEW = "DoricLuxNoticeCellNode_endView";
    /**
     * Null until the first blend that carries an endView object; created then and reused
     * afterwards.
     */
    private ViewNode endViewNode;
    /**
     * Callback id run when the end view is tapped; null or empty means the tap does nothing.
     */
    private String endViewClickId;

    /**
     * Callback id run when the cell's close control reaches onClick; it comes from the closeClick
     * prop.
     */
    private String closeClickId;

    public DoricLuxNoticeCellNode(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * The descriptor must hold id, type and props. The type picks the node class through
     * ViewNode.create, the id is set before init is given this node, and props are blended last.
     */
    private ViewNode createViewNode(JSObject obj) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, this, false, 15624, 4);
        if (result.isSupported) {
            return (ViewNode) result.result;
        }
        AppMethodBeat.i(6049);
        String viewId = obj.getProperty("id").asString().value();
        String viewType = obj.getProperty("type").asString().value();
        ViewNode viewNode = ViewNode.create(getDoricContext(), viewType);
        viewNode.setId(viewId);
        viewNode.init(this);
        viewNode.blend(obj.getProperty("props").asObject());
        AppMethodBeat.o(6049);
        return viewNode;
    }

    /*blend props of the sub node with the given id*/
    @Override
    public void blendSubNode(JSObject props) {
        if (PatchDispatcher.dispatch(new Object[]{props}, this, false, 15624, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6047);
        // getSubNodeById ignores the id and returns the end view node, so these props land on that
        // node whatever id the script sends.
        JSValue viewObj = props.getProperty("id");
        ViewNode viewNode = getSubNodeById(viewObj.asString().value());
        // Before the first endView blend there is no child, and the props are dropped.
        if (null != viewNode) {
            viewNode.blend(props.getProperty("props").asObject());
        }
        AppMethodBeat.o(6047);
    }

    /*endView is the only sub node*/
    @Override
    public ViewNode getSubNodeById(String id) {
        return endViewNode;
    }

    @Override
    public LuxNoticeCell build() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15624, 0);
        if (result.isSupported) {
            return (LuxNoticeCell) result.result;
        }
        AppMethodBeat.i(6044);
        LuxNoticeCell view = new LuxNoticeCell(getContext());
        // The node itself handles close clicks; see onClick.
        view.setCloseListener(this);
        AppMethodBeat.o(6044);
        return view;
    }

    /*blend attr*/
    @Override
    public void blend(LuxNoticeCell view, String prop, JSValue jsPropValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, prop, jsPropValue}, this, false, 15624, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6045);
        switch (prop) {
            case "text":
                if (jsPropValue.isString()) {
                    view.setNoticeText(jsPropValue.asString().value());
                }
                break;
            case "closeClick":
                // A non-string value sets the id to null, which turns the close callback off.
                if (jsPropValue.isString()) {
                    closeClickId = jsPropValue.asString().value();
                } else {
                    closeClickId = null;
                }
                break;
            case "endViewClick":
                // Same rule as closeClick: a non-string value sets the id to null and silences end
                // view taps.
                if (jsPropValue.isString()) {
                    endViewClickId = jsPropValue.asString().value();
                } else {
                    endViewClickId = null;
                }
                break;
            case "singleLine":
                // Only true switches the marquee on; false or a non-boolean makes no call, leaving
                // the view as it was.
                if (jsPropValue.isBoolean() && jsPropValue.asBoolean().value()) {
                    view.enableMarquee();
                }
                break;
            case "showClose":
                if (jsPropValue.isBoolean()) {
                    view.setShowClose(jsPropValue.asBoolean().value());
                }
                break;
            case "showArrow":
                if (jsPropValue.isBoolean()) {
                    view.setShowArrow(jsPropValue.asBoolean().value());
                }
                break;
            case "textColor":
                if (jsPropValue.isNumber()) {
                    view.setNoticeTextColor(jsPropValue.asNumber().toInt());
                }
                break;
            default:
                // Props not listed above go to the base node handling.
                super.blend(view, prop, jsPropValue);
                break;
        }
        AppMethodBeat.o(6045);
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 15624, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6050);
        // Null or empty ids are skipped, so a close tap without a closeClick prop does nothing.
        if (!TextUtils.isEmpty(closeClickId)) {
            callJSResponse(closeClickId);
        }
        AppMethodBeat.o(6050);
    }

    @Override
    public void blend(JSObject props) {
        if (PatchDispatcher.dispatch(new Object[]{props}, this, false, 15624, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6048);
        // The base blend handles the ordinary props first; endView is then dealt with separately.
        super.blend(props);
        JSValue endView = props.getProperty("endView");
        if (endView.isObject()) {
            // On each blend with an endView object, the cell's end view is cleared before it is
            // set again below.
            mView.clearEndView();
            // The child is built only once. Later endView objects neither rebuild nor re-blend it;
            // updates to it come through blendSubNode.
            if (endViewNode == null) {
                endViewNode = createViewNode(endView.asObject());
            }
            // Each such blend installs a fresh listener on the same view, replacing the previous
            // one. The listener reads endViewClickId when tapped, not when installed.
            endViewNode.getNodeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 15623, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(6039);
                    if (!TextUtils.isEmpty(endViewClickId)) {
                        callJSResponse(endViewClickId);
                    }
                    AppMethodBeat.o(6039);
                }
            });
            // The end view's size is taken from the child node's layout params.
            mView.setEndView(endViewNode.getNodeView(), endViewNode.getLayoutParams().width, endViewNode.getLayoutParams().height);
        }
        AppMethodBeat.o(6048);
    }
}
