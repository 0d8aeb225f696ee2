/*
 * Renders a script-described toolbar as a LuxToolbar. build creates an immersive toolbar, and the
 * keyed blend applies the title, title colour, shadow and the two click callback ids.
 * blend(JSObject) turns the props of leftView and rightView into ToolbarItems. Each item is
 * created and added once through getItem, and later blends update that same item through
 * reloadToolBarItem. Most methods first offer the call to PatchDispatcher and return early when it
 * reports isSupported.
 */
package com.velvatra.doric_lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.RedDotBadgeItem;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.HashMap;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxToolbar")
public class DoricLuxToolbarNode extends SuperNode {
    private HashMap<String,ViewNode> map =new HashMap<>();
    /**
     * Callback id sent back to script when the left item is tapped; it becomes null when the last
     * leftViewClick value wasn't a string.
     */
    private String leftClickId;
    private String rightClickId;
    /**
     * Set on the first blend that carries leftView props, then reused so that later blends update
     * the item instead of adding another.
     */
    private ToolbarItem leftItem;
    private ToolbarItem rightItem;
    private JSObject jsObject;

    public DoricLuxToolbarNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(6231);
        AppMethodBeat.o(6231);
    }

    /**
     * Children aren't blended one by one here; the contentView nodes in this class are built
     * directly by getItem.
     */
    @Override
    public void blendSubNode(JSObject info) {
    }

    @Override
    public View build() {
        AppMethodBeat.i(6261);
        LuxToolbar luxToolbar = buildToolbar();
        AppMethodBeat.o(6261);
        return luxToolbar;
    }

    /**
     * Delegates to the LuxToolbar overload; the cast relies on the view having come from build.
     */
    @Override
    public void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(6259);
        blend((LuxToolbar) view,key,value);
        AppMethodBeat.o(6259);
    }

    /**
     * Always returns null, so the contentView nodes made in createViewNode can't be found by id.
     */
    @Override
    public ViewNode getSubNodeById(String id) {
        return null;
    }

    /**
     * Handles the keys this node owns and passes every other key to SuperNode. A value of the
     * wrong type for a display key is ignored and leaves the toolbar as it was, while a non-string
     * click value clears the stored id.
     */
    public void blend(LuxToolbar view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 15639, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6234);
        switch (key) {
            case "titleColor": {
                if (value.isNumber()) {
                    ((LuxToolbar) mView).setTitleColor(value.asNumber().toInt());
                }
                break;
            }
            case "title": {
                if (value.isString()) {
                    ((LuxToolbar) mView).setTitle(value.asString().toString());
                }
                break;
            }
            case "showShadow": {
                if (value.isBoolean()) {
                    ((LuxToolbar) mView).setShowShadow(value.asBoolean().value());
                }
                break;
            }
            case "leftViewClick": {
                // Only the id is stored here; the listener that reads it is attached by setOnclick
                // the next time blend(JSObject) builds or reloads the left item.
                if (value.isString()) {
                    leftClickId = value.asString().value();
                } else {
                    leftClickId = null;
                }

                break;
            }
            case "rightViewClick": {
                if (value.isString()) {
                    rightClickId = value.asString().value();
                } else {
                    rightClickId = null;
                }
                break;
            }
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(6234);
    }


    /**
     * Also used by build; a patch result, when present, replaces the default toolbar.
     */
    public LuxToolbar buildToolbar() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15639, 7);
        if (result.isSupported) {
            return (LuxToolbar) result.result;
        }
        AppMethodBeat.i(6257);
        LuxToolbar luxToolbar = new LuxToolbar(getContext());
        luxToolbar.setImmersive(true);
        AppMethodBeat.o(6257);
        return luxToolbar;
    }

    @Override
    public void blend(JSObject props) {
        if (PatchDispatcher.dispatch(new Object[]{props}, this, false, 15639, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6239);
        // The parent blend runs first, and the props are kept before the side items are handled.
        super.blend(props);
        this.jsObject = props;


        JSValue jsTitle = props.getProperty("leftView");
        JSValue rightView = props.getProperty("rightView");

        // Only a leftView object whose props field is itself an object is handled; any other value
        // leaves the existing item untouched.
        if (jsTitle.isObject()) {
            //有 Object({itemStyle = 0 ,text = "新街口",badgeView ={}})
            if (jsTitle.asObject().getProperty("props").isObject()) {//新模式 Object({itemStyle = 0 ,text = "新街口",badgeView ={}})
                JSObject titleObj = jsTitle.asObject().getProperty("props").asObject();
                // On the first pass the item is built and added to the toolbar; afterwards the
                // same item is reloaded, so this path never adds a second left item.
                if(null == leftItem){
                    leftItem = getItem(titleObj , leftClickId);
                    ((LuxToolbar) mView).addLeftItem(leftItem);
                }else{
                    reloadToolBarItem(titleObj , leftClickId, leftItem);
                }
            }
        }

        // Same create-once-then-reload handling as the left side, using rightClickId and
        // rightItem.
        if (rightView.isObject()) {
            //有 Object({itemStyle = 0 ,text = "新街口",badgeView ={}})
            if (rightView.asObject().getProperty("props").isObject()) {//新模式 Object({itemStyle = 0 ,text = "新街口",badgeView ={}})
                JSObject titleObj = rightView.asObject().getProperty("props").asObject();
                if(null == rightItem){
                    rightItem = getItem(titleObj ,rightClickId);
                    ((LuxToolbar) mView).addRightItem(rightItem);
                }else{
                    reloadToolBarItem(titleObj , rightClickId, rightItem);
                }
            }
        }
        AppMethodBeat.o(6239);
    }


    // Builds a child view node from its {id, type, props} description
    private ViewNode createViewNode(JSObject info){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{info}, this, false, 15639, 6);
        if (result.isSupported) {
            return (ViewNode) result.result;
        }
        AppMethodBeat.i(6254);
        // The id, type and props fields are all read unconditionally, and type names the kind of
        // node that is created.
        String id = info.getProperty("id").asString().value();
        String viewType = info.getProperty("type").asString().value();
        ViewNode viewNode = ViewNode.create(getDoricContext(), viewType);
        viewNode.setId(id);
        // init attaches the node to this toolbar node before blend, so the child already has its
        // parent when its props are applied.
        viewNode.init(this);
        viewNode.blend(info.getProperty("props").asObject());
        AppMethodBeat.o(6254);
        return viewNode;
    }

    /**
     * Picks the item kind from itemStyle, which defaults to 0 when it is absent or not a number. A
     * value of 2 wraps the view built from contentView, 1 makes an icon item and anything else a
     * text item. The shared property handling then runs through reloadToolBarItem.
     */
    private ToolbarItem getItem(JSObject props,String clickId){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{props, clickId}, this, false, 15639, 3);
        if (result.isSupported) {
            return (ToolbarItem) result.result;
        }
        AppMethodBeat.i(6244);
        int itemStyle = 0;
        JSValue jsStyle = props.getProperty("itemStyle");
        if(jsStyle.isNumber()){
            itemStyle  = jsStyle.asNumber().toInt();
        }
        ToolbarItem item;
        if(itemStyle == 2){//viewNode 模式
            // Style 2 reads contentView as an object and uses its node view as the item's content.
            ViewNode viewNode = DoricLuxToolbarNode.this.createViewNode(props.getProperty("contentView").asObject());
            item = new ToolbarItem(2, viewNode.getNodeView());
        }else if(itemStyle == 1){//Icon
            item = new ToolbarItem(1,"");
        }else { // text
            item = new ToolbarItem(0,"");
        }
        reloadToolBarItem(props,  clickId,item);
        AppMethodBeat.o(6244);
        return item;
    }

    private void reloadToolBarItem(JSObject props, String clickId,ToolbarItem item){
        if (PatchDispatcher.dispatch(new Object[]{props, clickId, item}, this, false, 15639, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6241);
        // itemStyle is read again here because reloads reach this method without going through
        // getItem; a style outside 0 to 2 sets no text or font but still gets its badge and
        // listener.
        int itemStyle = 0;
        JSValue jsStyle = props.getProperty("itemStyle");
        if(jsStyle.isNumber()){
            itemStyle  = jsStyle.asNumber().toInt();
        }
        JSValue jsTextColor = props.getProperty("textColor");
        if(jsTextColor.isNumber()){
            item.setTextColor(jsTextColor.asNumber().toInt());
        }
        JSValue jsText = props.getProperty("text");
        // Text falls back to an empty string, so a reload that has no string text clears the text
        // of style 0 and 1 items.
        String text  = "";
        if(jsText.isString()){
            text = jsText.toString();
        }

        switch (itemStyle) {
            case 2: {
                // A view-backed item takes no text or font; its content was fixed by contentView
                // when the item was created.
                break;
            }
            case 1: {
                item.setText(text);
                JSValue jsFontName = props.getProperty("font");
                if (jsFontName.isString()) {
                    String fontName = jsFontName.asString().value();
                    // The name is lower-cased and looked up as a font resource in the app package.
                    // getIdentifier returns 0 when there is no match, so a positive id means a
                    // bundled font; otherwise the raw name is passed on.
                    int id = getContext().getResources().getIdentifier(fontName.toLowerCase(), "font", getContext().getPackageName());
                    if (id > 0) {
                        item.setFontResId(id);
                    } else {
                        item.setFontName(fontName);
                    }
                } else {
                    // Without a font property, the default name from LuxIconFont is used.
                    LuxIconFont iconFont = new LuxIconFont(getContext());
                    item.setFontName(iconFont.fontName);
                }
                break;
            }
            case 0: {
                item.setText(text);
                break;
            }
            default:
        }
        // A null badgeView leaves the current badge as it is; any other value is converted with
        // asObject and treated as a badge description.
        if(!props.getProperty("badgeView").isNull()){
            setBadgeView(item,props.getProperty("badgeView").asObject());
        }
        // The listener is set again on every reload with the clickId that applies at that moment.
        setOnclick(item , clickId);
        AppMethodBeat.o(6241);
    }

    /**
     * Builds a RedDotBadgeItem from badgeId, badgeText and badgeType, setting each one only when
     * it has the right type. Any exception while doing so is swallowed, and in that case no badge
     * is set on the item.
     */
    private void setBadgeView(ToolbarItem item,JSObject jsObject){
       if (PatchDispatcher.dispatch(new Object[]{item, jsObject}, this, false, 15639, 4).isSupported) {
           return;
       }
       AppMethodBeat.i(6247);
       try{
           RedDotBadgeItem badgeItem = new RedDotBadgeItem();
           if(jsObject.getProperty("badgeId").isString()){
               badgeItem.setBadgeId(jsObject.getProperty("badgeId").asString().value());
           }
           if(jsObject.getProperty("badgeText").isString()){
               badgeItem.setBadgeText(jsObject.getProperty("badgeText").asString().value());
           }
           if(jsObject.getProperty("badgeType").isNumber()){
               badgeItem.setBadgeType(jsObject.getProperty("badgeType").asNumber().toInt());
           }
           item.setBadge(badgeItem);
       }catch (Exception ex){
       }
       AppMethodBeat.o(6247);
    }

    private void setOnclick(ToolbarItem item,String clickId){
        if (PatchDispatcher.dispatch(new Object[]{item, clickId}, this, false, 15639, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6251);
        // The listener captures clickId as it was passed in, so a later change to leftClickId or
        // rightClickId doesn't reach it until the item is reloaded.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 15638, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6227);
                // A null or empty id means no callback is sent, so a tap then does nothing.
                if (!TextUtils.isEmpty(clickId)) {
                    DoricLuxToolbarNode.this.callJSResponse(clickId);
                }
                AppMethodBeat.o(6227);
            };

        });
        AppMethodBeat.o(6251);
    }

}
