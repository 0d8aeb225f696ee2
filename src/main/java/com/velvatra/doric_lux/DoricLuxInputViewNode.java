/*
 * Exposes LuxTextFiled, a field wrapping an EditText, to Doric JS as LuxInputView. blend sets the
 * appearance props and stores the JS callback ids for text change, done key, focus change and
 * height change in fields. The listeners installed in build read those fields at event time and
 * report back with callJSResponse, so a callback can be set or cleared after the view is built.
 * requestFocus, releaseFocus and getText are callable from JS and act on mView, the view that
 * build returned.
 */
package com.velvatra.doric_lux;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxTextFiled;
import com.velvatra.util.base.ScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxInputView")
public class DoricLuxInputViewNode extends ViewNode<LuxTextFiled> implements View.OnFocusChangeListener{

    /**
     * Callback ids set by blend; a null or empty id means no response is sent for that event.
     */
    private String onTextChangeId;
    private String onDoneClickId;
    private String onHeightChangeId;
    private String onFocusChangeId;
    public DoricLuxInputViewNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public LuxTextFiled build() {
        // A supported dispatch supplies the whole field, and none of the listeners below are
        // installed.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15620, 0);
        if (result.isSupported) {
            return (LuxTextFiled) result.result;
        }
        AppMethodBeat.i(6000);
        LuxTextFiled textFiled = new LuxTextFiled(getContext());

        final EditText editText = textFiled.getEditText();
        // Starts with the done action; a returnKeyType prop may replace it later.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchResult actionResult = PatchDispatcher.dispatch(new Object[]{v, new Integer(actionId), event}, this, false,
                        15618, 0);
                if (actionResult.isSupported) {
                    return (Boolean) actionResult.result;
                }
                AppMethodBeat.i(5990);
                // Without an onDoneClick id the action is not consumed, so the editor's default
                // handling runs.
                if (TextUtils.isEmpty(onDoneClickId)) {
                    AppMethodBeat.o(5990);
                    return false;
                }
                // Soft keyboards report an action with a null event, which is matched against the
                // listed action ids. A hardware key arrives as an event, and only its key-down
                // counts whatever the action id; for example, Enter gives down then up, and only
                // the down sends the text. Returning true consumes the action.
                boolean isDoneAction = (event == null && (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND));
                boolean isPressDone = (event != null && event.getAction() == KeyEvent.ACTION_DOWN);
                if (isDoneAction || isPressDone) {
                    callJSResponse(onDoneClickId, editText.getText());
                    AppMethodBeat.o(5990);
                    return true;
                } else {
                    AppMethodBeat.o(5990);
                    return false;
                }
            }
        });

        textFiled.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 15619, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(5996);
                // The text callback gates the whole method: without an onTextChange id it returns
                // before the height check, so onHeightChange fires only when both ids are set.
                if (TextUtils.isEmpty(onTextChangeId)) {
                    AppMethodBeat.o(5996);
                    return;
                }
                if(onTextChangeId.length() > 0 && s != null){
                    callJSResponse(onTextChangeId, s.toString());
                }
                if (TextUtils.isEmpty(onHeightChangeId)) {
                    AppMethodBeat.o(5996);
                    return;
                }
                if(onHeightChangeId.length() > 0 && mView != null){
                    // The height is the view's current pixel height from its last layout,
                    // converted by QMUIDisplayHelper.px2dp before it is sent.
                    callJSResponse(onHeightChangeId, QMUIDisplayHelper.px2dp(getDoricContext().getContext(), mView.getHeight()));
                }
                AppMethodBeat.o(5996);
            }

        });

        // The node itself is the focus listener and reports through onFocusChange.
        editText.setOnFocusChangeListener(this);
        AppMethodBeat.o(6000);
        return textFiled;
    }

    @Override
    public void blend(LuxTextFiled view, String prop, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, prop, jsValue}, this, false, 15620, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6004);
        switch (prop) {
            // A non-string value clears the field. The cursor is then put at the end of the new
            // text; for example, "abc" leaves it at position 3.
            case "text":{
                String text = jsValue.isString() ? jsValue.asString().toString() : "";
                view.getEditText().setText(text);
                view.getEditText().setSelection(text.length());
            }
                break;
            // This and the other plain setters below read their value without a type check, unlike
            // the callback ids, which fall back to null.
            case "textSize":
                view.setTextSize(jsValue.asNumber().toFloat());
                break;
            case "textColor":
                view.setTextColor(jsValue.asNumber().toInt());
                break;
            case "hintText":
                view.setHint(jsValue.asString().toString());
                break;
            case "hintTextSize":
                break;
            case "hintTextColor":
                view.setHintTextColor(jsValue.asNumber().toInt());
                break;
            case "cornerRadius":
                // The radius arrives in dp and is converted to pixels with ScreenUtil before it is
                // set.
                view.setRadius(ScreenUtil.dp2px(getContext(), jsValue.asNumber().toFloat()));
                break;
            // Callback ids are replaced on every blend of their prop: a string sets the id, and
            // anything else clears it to null, which turns that event off.
            case "onTextChange": {
                   if(jsValue.isString()){
                       this.onTextChangeId = jsValue.asString().value();
                   }else{
                       this.onTextChangeId = null;
                   }
                }
                break;
            case "onDoneClick": {
                if(jsValue.isString()){
                    this.onDoneClickId = jsValue.asString().value();
                }else{
                    this.onDoneClickId = null;
                }
                }
                break;
            case "onFocusChange": {
                if(jsValue.isString()){
                    this.onFocusChangeId = jsValue.asString().value();
                }else{
                    this.onFocusChangeId = null;
                }
                }
                break;
            case "singleLine":
                view.getEditText().setSingleLine(jsValue.asBoolean().value());
                break;
            // Maps 1 to go, 2 to next, 3 to search, 4 to send and 5 to done; any other number
            // leaves the current IME option unchanged, such as the done option set in build.
            case "returnKeyType": {
                int value = jsValue.asNumber().toInt();
                switch (value) {
                    case 1:
                        view.getEditText().setImeOptions(EditorInfo.IME_ACTION_GO);
                        break;
                    case 2:
                        view.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case 3:
                        view.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case 4:
                        view.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
                        break;
                    case 5:
                        view.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:

                }
                }
                break;
            case "maxLength":
                view.setMaxLength(jsValue.asNumber().toInt());
                break;
            case "onHeightChange":
                if(jsValue.isString()){
                    this.onHeightChangeId = jsValue.asString().value();
                }else{
                    this.onHeightChangeId = null;
                }
                break;
            case "maxHeight":
                view.setMaxHeight(jsValue.asNumber().toInt());
                break;
            case "type":
                view.setType(jsValue.asNumber().toInt());
                break;
            default:
                super.blend(view, prop, jsValue);
                break;
        }
        AppMethodBeat.o(6004);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{v, new Boolean(hasFocus)}, this, false, 15620, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6007);
        // Sends the new focus state as a boolean, and only when an onFocusChange id is set.
        if (!TextUtils.isEmpty(onFocusChangeId)) {
            callJSResponse(onFocusChangeId, hasFocus);
        }
        AppMethodBeat.o(6007);
    }

    /**
     * Shows the keyboard through the LuxTextFiled; mView must already exist.
     */
    @DoricMethod
    public void requestFocus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15620, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6009);
        mView.showKeyboard();
        AppMethodBeat.o(6009);
    }

    @DoricMethod
    public void releaseFocus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15620, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6011);
        mView.clearInputFocus();
        AppMethodBeat.o(6011);
    }

    /**
     * Returns the current EditText contents as a plain string to the JS caller.
     */
    @DoricMethod
    public String getText() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 15620, 5);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(6014);
        String result = mView.getEditText().getText().toString();
        AppMethodBeat.o(6014);
        return result;
    }
}
