/*
 * Backs a JS "RichInput" view with an EditText in which tag substrings are shown in a tag color
 * and removed as a single unit by backspace. blend copies JS props onto the view and stores
 * callback ids, and the text watcher and focus listener send the current text or focus state back
 * through those ids. Tags come from two places: insertTag places one at the caret, and tagPatterns
 * are matched against text set by setPlainText or already present when the patterns change. In
 * both cases the range gets a ForegroundColorSpan plus a RichInputTagSpan marker. The view wraps
 * its InputConnection in RichInputConnection, which looks for that marker just before the caret on
 * backspace and deletes the whole marked range. Each method first calls PatchDispatcher.dispatch
 * and, when isSupported is set, returns its result in place of running the body.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

/**
 * 退格时整段删除标签的输入框。
 */
@DoricPlugin(name = "RichInput")
public class DoricRichInputNode extends ViewNode<DoricRichInputNode.RichEditText> {

    /**
     * Callback id from the "onTextChange" prop. When it is null or empty, no text events are sent
     * to JS.
     */
    private String onTextChangeId;
    private String onFocusChangeId;
    /**
     * Copy of the value last passed to the view's setMaxLength. reset restores it to
     * Integer.MAX_VALUE.
     */
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Last pattern list received from JS. The view is handed the same list instance for matching.
     */
    private List<String> tagPatterns = new ArrayList<>();
    /**
     * Looked up once here and used by requestFocus and releaseFocus to show or hide the soft
     * keyboard.
     */
    private final InputMethodManager inputMethodManager;

    public DoricRichInputNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(37441);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        AppMethodBeat.o(37441);
    }

    @Override
    public RichEditText build() {
        // When dispatch reports isSupported, its result is returned as the view and none of the
        // listeners below are attached.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10426, 0);
        if (result.isSupported) {
            return (RichEditText) result.result;
        }
        AppMethodBeat.i(37443);
        final RichEditText editText = new RichEditText(getContext());
        // TOP | START keeps multi-line text anchored at the top-left corner rather than centered
        // vertically.
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from setPlainText, insertTag and
                // whole-tag backspace deletes, so JS receives the full current text each time.
                if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 10422, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(37412);
                if (!TextUtils.isEmpty(onTextChangeId)) {
                    callJSResponse(onTextChangeId, s.toString());
                }
                AppMethodBeat.o(37412);
            }
        });

        // Reports to JS whether the view gained or lost focus, as a boolean.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (PatchDispatcher.dispatch(new Object[]{v, hasFocus}, this, false, 10426, 7).isSupported) {
                return;
            }
            AppMethodBeat.i(37459);
            if (!TextUtils.isEmpty(onFocusChangeId)) {
                callJSResponse(onFocusChangeId, hasFocus);
            }
            AppMethodBeat.o(37459);
        });

        AppMethodBeat.o(37443);
        return editText;
    }

    @Override
    public void blend(RichEditText view, String prop, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, prop, jsValue}, this, false, 10426, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37444);
        switch (prop) {
            case "text":
                // A non-string value clears the text. The equality check skips a redundant set: if
                // the user typed "ab" and JS echoes "ab" back, the caret stays put and no extra
                // onTextChange fires.
                String incomingText = jsValue.isString() ? jsValue.asString().value() : "";
                if (!view.getPlainText().equals(incomingText)) {
                    view.setPlainText(incomingText);
                }
                break;
            case "textColor":
                if (jsValue.isNumber()) {
                    view.setDefaultTextColor(jsValue.asNumber().toInt());
                }
                break;
            case "textSize":
                if (jsValue.isNumber()) {
                    // The number is treated as dp, not sp or px.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, jsValue.asNumber().toFloat());
                }
                break;
            case "hintText":
                if (jsValue.isString()) {
                    view.setHint(jsValue.asString().value());
                }
                break;
            case "hintTextColor":
                if (jsValue.isNumber()) {
                    view.setHintTextColor(jsValue.asNumber().toInt());
                }
                break;
            case "maxLength":
                if (jsValue.isNumber()) {
                    // The same number becomes a LengthFilter on the view, which limits typed input
                    // and the length check in insertTag.
                    maxLength = jsValue.asNumber().toInt();
                    view.setMaxLength(maxLength);
                }
                break;
            case "onTextChange":
                // A non-string value clears the id, which stops text events.
                onTextChangeId = jsValue.isString() ? jsValue.asString().value() : null;
                break;
            case "onFocusChange":
                onFocusChangeId = jsValue.isString() ? jsValue.asString().value() : null;
                break;
            case "tagColor":
                // Only stores the color. Existing tag spans keep their old color until spans are
                // rebuilt by setTagPatterns or setPlainText.
                if (jsValue.isNumber()) {
                    view.setTagColor(jsValue.asNumber().toInt());
                }
                break;
            case "tagPatterns":
                // Non-array values leave the patterns unchanged, and non-string items are dropped.
                // The view re-scans its current text at once with the new list.
                if (jsValue.isArray()) {
                    JSArray array = jsValue.asArray();
                    List<String> patterns = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSValue item = array.get(i);
                        if (item.isString()) {
                            patterns.add(item.asString().value());
                        }
                    }
                    tagPatterns = patterns;
                    view.setTagPatterns(patterns);
                }
                break;
            default:
                super.blend(view, prop, jsValue);
                break;
        }
        AppMethodBeat.o(37444);
    }

    @DoricMethod
    public void requestFocus(DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{promise}, this, false, 10426, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37446);
        mView.requestFocus();
        // The promise resolves without waiting to learn whether the keyboard actually appeared.
        inputMethodManager.showSoftInput(this.mView, InputMethodManager.SHOW_IMPLICIT);
        promise.resolve();
        AppMethodBeat.o(37446);
    }

    @DoricMethod
    public void releaseFocus(DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{promise}, this, false, 10426, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(37447);
        mView.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        promise.resolve();
        AppMethodBeat.o(37447);
    }

    @DoricMethod
    public void insertTag(JSValue params, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10426, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(37450);
        String tag = "";
        // Any exception while reading the property leaves tag as "", so nothing is inserted. The
        // promise resolves either way.
        try {
            tag = params.asObject().getProperty("tag").asString().value();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tag)) {
            mView.insertTag(tag);
        }
        promise.resolve();
        AppMethodBeat.o(37450);
    }

    @DoricMethod
    public void getText(DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{promise}, this, false, 10426, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(37452);
        // Returns the raw characters, tags included. Span information is not part of the result.
        promise.resolve(new JavaValue(mView.getPlainText()));
        AppMethodBeat.o(37452);
    }

    @Override
    public void reset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10426, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(37454);
        super.reset();
        // Callback ids are cleared so a reused node sends no events to callbacks from its previous
        // props.
        onTextChangeId = null;
        onFocusChangeId = null;
        maxLength = Integer.MAX_VALUE;
        tagPatterns = new ArrayList<>();
        AppMethodBeat.o(37454);
    }

    /**
     * Marker with no behavior of its own. Its range is what backspace deletion and clearTagSpans
     * treat as one tag. NoCopySpan keeps it from being carried into copies of the text.
     */
    public static class RichInputTagSpan implements NoCopySpan {
    }

    /**
     * Sits between the input method and the editor so that single backward deletes reach
     * handleBackspace before the default deletion.
     */
    public static class RichInputConnection extends InputConnectionWrapper {
        private final RichEditText editText;

        public RichInputConnection(InputConnection target, boolean fullEditor, RichEditText editText) {
            super(target, fullEditor);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{beforeLength, afterLength}, this, false,
                    10424, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(37435);
            if (beforeLength == 1 && afterLength == 0 && handleBackspace()) {
                AppMethodBeat.o(37435);
                return true;
            }
            boolean r = super.deleteSurroundingText(beforeLength, afterLength);
            AppMethodBeat.o(37435);
            return r;
        }

        @Override
        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{beforeLength, afterLength}, this, false,
                    10424, 2);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(37438);
            if (beforeLength == 1 && afterLength == 0 && handleBackspace()) {
                AppMethodBeat.o(37438);
                return true;
            }
            boolean r = super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
            AppMethodBeat.o(37438);
            return r;
        }

        @Override
        public boolean sendKeyEvent(android.view.KeyEvent event) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 10424, 3);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(37440);
            if (event.getAction() == android.view.KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == android.view.KeyEvent.KEYCODE_DEL
                    && handleBackspace()) {
                AppMethodBeat.o(37440);
                return true;
            }
            boolean r = super.sendKeyEvent(event);
            AppMethodBeat.o(37440);
            return r;
        }

        private boolean handleBackspace() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10424, 0);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(37433);
            // Reads the live Editable of the view, so the deletion below changes the displayed
            // text directly.
            Editable editable = editText.getText();
            if (editable == null) {
                AppMethodBeat.o(37433);
                return false;
            }
            // A non-empty selection is left to normal deletion. At position 0 there is nothing
            // before the caret.
            int selectionStart = Selection.getSelectionStart(editable);
            if (selectionStart <= 0 || selectionStart != Selection.getSelectionEnd(editable)) {
                AppMethodBeat.o(37433);
                return false;
            }
            // The range just before the caret finds a tag ending at the caret. For example, in "hi
            // @bob" with a tag over 3..7 and the caret at 7, the query covers 6..7 and finds the
            // tag, and delete(3,7) leaves "hi ".
            RichInputTagSpan[] spans = editable.getSpans(selectionStart - 1, selectionStart,
                    RichInputTagSpan.class);
            if (spans.length > 0) {
                // If several tags overlap here, only the first returned is removed. Returning true
                // suppresses the normal one-character delete.
                editable.delete(editable.getSpanStart(spans[0]), editable.getSpanEnd(spans[0]));
                AppMethodBeat.o(37433);
                return true;
            }
            AppMethodBeat.o(37433);
            return false;
        }
    }

    public static class RichEditText extends AppCompatEditText {
        /**
         * Stored only. The visible text color changes through setDefaultTextColor.
         */
        private int defaultTextColor = 0xFF000000;
        /**
         * Default color for tag text until setTagColor replaces it.
         */
        private int tagColor = Color.parseColor("#8854FF");
        private List<String> tagPatterns = new ArrayList<>();
        /**
         * Used by insertTag to reject tags that would not fit. Typed input is limited separately
         * by the LengthFilter.
         */
        private int maxLength = Integer.MAX_VALUE;

        public RichEditText(Context context) {
            super(context);
            AppMethodBeat.i(37413);
            // A null background removes the stock EditText underline drawable.
            setBackground(null);
            AppMethodBeat.o(37413);
        }

        public void setDefaultTextColor(int color) {
            if (PatchDispatcher.dispatch(new Object[]{color}, this, false, 10423, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(37414);
            defaultTextColor = color;
            setTextColor(color);
            AppMethodBeat.o(37414);
        }

        public void setMaxLength(int length) {
            if (PatchDispatcher.dispatch(new Object[]{length}, this, false, 10423, 2).isSupported) {
                return;
            }
            AppMethodBeat.i(37416);
            maxLength = length;
            // Replaces any existing filters with this single LengthFilter. TextView filters also
            // apply to setText, so setPlainText truncates longer text before tags are matched.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            AppMethodBeat.o(37416);
        }

        public void setTagColor(int color) {
            tagColor = color;
        }

        public void setTagPatterns(List<String> patterns) {
            if (PatchDispatcher.dispatch(new Object[]{patterns}, this, false, 10423, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(37415);
            // null is treated as an empty list. Old markers are cleared before re-matching so text
            // matching a removed pattern loses its tag. An empty editor skips the work.
            tagPatterns = patterns != null ? patterns : new ArrayList<>();
            Editable editable = getText();
            if (editable != null && editable.length() > 0) {
                clearTagSpans(editable);
                applyTagSpansToEditable(editable, editable.toString());
            }
            AppMethodBeat.o(37415);
        }

        public String getPlainText() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10423, 5);
            if (result.isSupported) {
                return (String) result.result;
            }
            AppMethodBeat.i(37424);
            Editable editable = getText();
            String text = editable != null ? editable.toString() : "";
            AppMethodBeat.o(37424);
            return text;
        }

        public void setPlainText(String text) {
            if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 10423, 3).isSupported) {
                return;
            }
            AppMethodBeat.i(37419);
            // setText replaces both the content and its spans. Patterns are then matched on the
            // resulting text, and the caret moves to the end.
            setText(text == null ? "" : text);
            Editable editable = getText();
            if (editable != null) {
                applyTagSpansToEditable(editable, editable.toString());
                setSelection(editable.length());
            }
            AppMethodBeat.o(37419);
        }

        @Override
        public InputConnection onCreateInputConnection(android.view.inputmethod.EditorInfo outAttrs) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{outAttrs}, this, false, 10423, 6);
            if (result.isSupported) {
                return (InputConnection) result.result;
            }
            AppMethodBeat.i(37425);
            InputConnection connection = super.onCreateInputConnection(outAttrs);
            // Every connection handed to the IME is wrapped, which is how backspace reaches
            // handleBackspace.
            InputConnection wrapped = new RichInputConnection(connection, true, this);
            AppMethodBeat.o(37425);
            return wrapped;
        }

        public void insertTag(String tag) {
            if (PatchDispatcher.dispatch(new Object[]{tag}, this, false, 10423, 4).isSupported) {
                return;
            }
            AppMethodBeat.i(37421);
            if (TextUtils.isEmpty(tag)) {
                AppMethodBeat.o(37421);
                return;
            }
            Editable editable = getText();
            if (editable == null) {
                AppMethodBeat.o(37421);
                return;
            }
            int start = getSelectionStart();
            int end = getSelectionEnd();
            int length = editable.length();

            // A selection of -1 or one past the text length falls back to the end of the text.
            if (start < 0 || start > length) {
                start = length;
            }
            // A bad end collapses the selection to start, so nothing is replaced.
            if (end < 0 || end > length) {
                end = start;
            }
            int selectionStart = Math.min(start, end);
            int selectionEnd = Math.max(start, end);
            int currentLengthWithoutSelection = length - (selectionEnd - selectionStart);
            // The tag must fit once the selected text is removed. With maxLength 10, length 8 and
            // 2 selected, 6 remain and 4 chars of room: a 5-char tag is rejected and a 4-char tag
            // fits. Subtracting instead of adding keeps Integer.MAX_VALUE from overflowing.
            if (currentLengthWithoutSelection > maxLength || tag.length() > maxLength - currentLengthWithoutSelection) {
                AppMethodBeat.o(37421);
                return;
            }
            if (selectionStart != selectionEnd) {
                editable.delete(selectionStart, selectionEnd);
            }
            editable.insert(selectionStart, tag);
            int insertedEnd = selectionStart + tag.length();
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the tag, so it stays
            // default-colored and is not deleted along with the tag.
            editable.setSpan(new ForegroundColorSpan(tagColor), selectionStart, insertedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.setSpan(new RichInputTagSpan(), selectionStart, insertedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With the caret right after the tag, the next backspace removes the whole tag.
            setSelection(insertedEnd);
            AppMethodBeat.o(37421);
        }

        private void applyTagSpansToEditable(Editable editable, String source) {
            if (PatchDispatcher.dispatch(new Object[]{editable, source}, this, false, 10423, 8).isSupported) {
                return;
            }
            AppMethodBeat.i(37429);
            // Each pattern is matched on its own, so matches of different patterns can overlap.
            // Within one pattern the search resumes at the end of the last match, so "aa" in "aaa"
            // tags only 0..2.
            for (String pattern : tagPatterns) {
                // An empty pattern would match with zero length at fromIndex and never advance the
                // loop.
                if (TextUtils.isEmpty(pattern)) {
                    continue;
                }
                int fromIndex = 0;
                while (fromIndex < source.length()) {
                    int start = source.indexOf(pattern, fromIndex);
                    if (start < 0) {
                        break;
                    }
                    int end = start + pattern.length();
                    editable.setSpan(new ForegroundColorSpan(tagColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.setSpan(new RichInputTagSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fromIndex = end;
                }
            }
            AppMethodBeat.o(37429);
        }

        private void clearTagSpans(Editable editable) {
            if (PatchDispatcher.dispatch(new Object[]{editable}, this, false, 10423, 7).isSupported) {
                return;
            }
            AppMethodBeat.i(37427);
            // For each marker, any ForegroundColorSpan overlapping its range is removed too, not
            // only the one added with it.
            RichInputTagSpan[] spans = editable.getSpans(0, editable.length(), RichInputTagSpan.class);
            for (RichInputTagSpan span : spans) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                for (ForegroundColorSpan colorSpan : editable.getSpans(start, end, ForegroundColorSpan.class)) {
                    editable.removeSpan(colorSpan);
                }
            }
            AppMethodBeat.o(37427);
        }
    }
}
