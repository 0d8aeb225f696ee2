/*
 * Exposes LuxSearchBar to Doric JS. build creates the bar with a default #EEEEEE stroke and
 * attaches a listener. blend maps JS property keys onto the view or stores callback ids, and the
 * listener uses those ids to forward search, text-change and clear events back to JS. getText and
 * hideKeyBoard can be called from JS. Most methods first ask PatchDispatcher, and when it reports
 * isSupported they return its result instead of running their own body.
 */
package com.velvatra.doric_lux;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxSearchBar;
import com.velvatra.util.base.ScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * @Description: LuxSearchBar Doric 插件
 */
@DoricPlugin(name = "LuxSearchBar")
public class DoricLuxSearchBarNode extends ViewNode<LuxSearchBar> {

    private String onTextChangeId;//搜索框文本变化回调
    private String onSearchId;//搜索键盘回车搜索回调
    private String onClearClickId;//搜索框清除按钮回调

    public DoricLuxSearchBarNode(DoricContext context) {
        super(context);
    }

    @Override
    public LuxSearchBar build() {
        // build is the Doric hook that creates the view; it hands the work to buildSearchBar.
        LuxSearchBar searchBar = buildSearchBar();
        return searchBar;
    }

    public LuxSearchBar buildSearchBar() {
        // When the dispatcher reports isSupported, its result replaces the whole body, so neither
        // the stroke defaults nor the listener below are set up.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15629, 0);
        if (result.isSupported) {
            return (LuxSearchBar) result.result;
        }
        // AppMethodBeat.i is matched by AppMethodBeat.o before the normal return; the patched
        // early return above skips both.
        AppMethodBeat.i(6106);
        LuxSearchBar searchBar = new LuxSearchBar(getContext());
        // The default 1dp stroke and its color hold until blend receives borderWidth or
        // borderColor.
        searchBar.setStrokeWidth(ScreenUtil.dp2px(getContext(), 1.0F));
        searchBar.setStrokeColor(Color.parseColor("#EEEEEE"));
        // The listener reads the callback id fields when each event fires, so ids that blend sets
        // or clears after build still take effect.
        searchBar.setSearchBarListener(new LuxSearchBar.SearchBarListener() {
            @Override
            public boolean onSearch(LuxSearchBar searchBar, EditText editText, Editable editable) {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{searchBar, editText, editable}, this, false, 15628, 1);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                AppMethodBeat.i(6098);
                // The event is forwarded only when JS registered a callback; a null or empty id
                // drops it. The current text is sent, e.g. searching after typing "ab" sends "ab".
                if (!TextUtils.isEmpty(onSearchId)) {
                    callJSResponse(onSearchId, editable.toString());
                }
                AppMethodBeat.o(6098);
                // Returns true whether or not a JS callback exists.
                return true;
            }

            @Override
            public void onTextChange(LuxSearchBar searchBar, EditText editText, Editable text) {
                if (PatchDispatcher.dispatch(new Object[]{searchBar, editText, text}, this, false, 15628, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(6096);
                if (!TextUtils.isEmpty(onTextChangeId)) {
                    // Sends the full current text on every change, not just the edited part.
                    callJSResponse(onTextChangeId, text.toString());
                }
                AppMethodBeat.o(6096);
            }

            @Override
            public void onSearchClick(LuxSearchBar luxSearchBar) {

            }

            @Override
            public void onClear(LuxSearchBar searchBar, EditText editText) {
                if (PatchDispatcher.dispatch(new Object[]{searchBar, editText}, this, false, 15628, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(6101);
                if (!TextUtils.isEmpty(onClearClickId)) {
                    // No argument is sent; JS learns only that clear happened.
                    callJSResponse(onClearClickId);
                }
                AppMethodBeat.o(6101);
            }
        });
        AppMethodBeat.o(6106);
        return searchBar;
    }

    @Override
    public void blend(LuxSearchBar view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 15629, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6111);
        // Unknown keys fall through to ViewNode.blend, so generic view properties still apply.
        switch (key) {
            case "hintText":
                view.setHintText(value.asString().toString());
                break;
            case "text":
                view.setSearchText(value.asString().toString());
                break;
            case "textSize":
                // textSize and borderWidth go through dp2px before reaching the view, while the
                // color keys are used as raw int values.
                view.setTextSize(ScreenUtil.dp2px(getContext(), value.asNumber().toFloat()));
                break;
            case "textColor":
                view.setEditTextColor(value.asNumber().toInt());
                break;
            case "hintTextColor":
                view.setHintTextColor(value.asNumber().toInt());
                break;
            case "borderWidth":
                // A non-number value is ignored and the previous stroke is kept; textColor and
                // backgroundColor have no such check.
                if (value.isNumber()) {
                    view.setStrokeWidth(ScreenUtil.dp2px(getContext(), value.asNumber().toFloat()));
                }
                break;
            case "borderColor":
                if (value.isNumber()) {
                    view.setStrokeColor(value.asNumber().toInt());
                }
                break;
            case "backgroundColor":
                view.setSolidColor(value.asNumber().toInt());
                break;
            case "onSearch":
                // A non-string value clears the id, which stops this event from being forwarded;
                // onTextChange and onClear follow the same rule.
                if (value.isString()) {
                    onSearchId = value.asString().value();
                } else {
                    onSearchId = null;
                }
                break;
            case "onTextChange":
                if (value.isString()) {
                    onTextChangeId = value.asString().value();
                } else {
                    onTextChangeId = null;
                }
                break;
            case "onClear":
                if (value.isString()) {
                    onClearClickId = value.asString().value();
                } else {
                    onClearClickId = null;
                }
                break;
            default:
                super.blend(view, key, value);
        }
        AppMethodBeat.o(6111);
    }


    @DoricMethod
    public String getText() {
        // A supported patch result replaces the text read from the view.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15629, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(6115);
        String text = mView.getEditText().toString();
        AppMethodBeat.o(6115);
        return text;
    }


    @DoricMethod
    public void hideKeyBoard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15629, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6113);
        // Acts on mView, the view created by build, by clearing focus from its edit field.
        mView.clearEditFocus();
        AppMethodBeat.o(6113);
    }
}
