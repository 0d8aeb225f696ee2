/*
 * Text input with a live character counter under a fixed length cap. Construction reads the hint,
 * maxLength (default 300), colors and text size from the LimitedEditText styleable attributes.
 * initViews then inflates layout_limited_edittext into this RelativeLayout, installs the length
 * filter, and adds a watcher that rewrites the counter after every change. getContent and
 * setContent read and write the inner EditText. bindTouchListener is an opt-in step that lets a
 * scrolling multi-line field keep its touch gestures inside a scrolling parent.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.util.base.ResourceUtils;

public class LimitedEditText extends RelativeLayout implements View.OnTouchListener {
    EditText editText;
    TextView countView;
    private String hint;
    /**
     * Set only by the constructors before initViews; the length filter and the counter text share
     * it, so both use the same limit.
     */
    private int maxLength;
    private int textColor;
    /**
     * 0 means not set, and initViews then keeps the layout's own value; the same holds for
     * textColor and textSize.
     */
    private int hintTextColor;
    private int textSize;

    /**
     * This constructor uses the default attributes, with the same 300-character limit.
     */
    public LimitedEditText(Context context) {
        // This path skips attribute parsing, so hint stays null and the colors and size stay 0.
        super(context);
        AppMethodBeat.i(9934);
        maxLength = 300;
        initViews(context);
        AppMethodBeat.o(9934);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9933);
        // The recycle call below must follow all the reads, because the TypedArray is not used
        // after it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimitedEditText);
        hint = ta.getString(R.styleable.LimitedEditText_hint);
        maxLength = ta.getInt(R.styleable.LimitedEditText_maxLength, 300);
        textColor = ta.getColor(R.styleable.LimitedEditText_textColor, 0);
        hintTextColor = ta.getColor(R.styleable.LimitedEditText_hintTextColor, 0);
        textSize = ta.getDimensionPixelSize(R.styleable.LimitedEditText_textSize, 0);
        ta.recycle();
        initViews(context);
        AppMethodBeat.o(9933);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(9934);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_limited_edittext, this, true);
        countView = (TextView) v.findViewById(R.id.tv_count);
        editText = (EditText) v.findViewById(R.id.ed_notice);
        editText.setHint(hint);
        // LengthFilter rejects characters beyond maxLength, so the text never exceeds the limit
        // shown in the counter.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(9932);
                // The counter shows length against limit through the limit_format resource. It is
                // written only after a text change, including one caused by setContent.
                countView.setText(ResourceUtils.getString(R.string.limit_format, editable.length(), maxLength));
                // Switches the counter color once the cap is reached, for example at 300 of 300,
                // and switches it back when text is removed.
                if (editable.length() >= maxLength) {
                    countView.setTextColor(getResources().getColor(R.color.diamond_diwang_nick));
                } else {
                    countView.setTextColor(getResources().getColor(R.color.middle_gray1));
                }
                AppMethodBeat.o(9932);
            }
        });
        if (hintTextColor != 0) {
            editText.setHintTextColor(hintTextColor);
        }
        if (textColor != 0) {
            editText.setTextColor(textColor);
        }
        if (textSize != 0) {
            float density = getResources().getDisplayMetrics().density;
            // textSize was read in pixels, but setTextSize(float) expects sp, so it is divided by
            // density. For example, 42px at density 3 becomes 14, which matches the original size
            // when the font scale is 1.
            editText.setTextSize(textSize / density);
        }
        AppMethodBeat.o(9934);

    }

    public String getContent() {
        AppMethodBeat.i(9935);
        // Leading and trailing whitespace is trimmed, so a field holding only spaces returns an
        // empty string.
        String content = editText.getText().toString().trim();
        AppMethodBeat.o(9935);
        return content;
    }

    public void setContent(String content) {
        AppMethodBeat.i(9936);
        editText.setText(content);
        AppMethodBeat.o(9936);
    }

    public void bindTouchListener() {
        AppMethodBeat.i(9937);
        // onTouch takes effect only after this call.
        editText.setOnTouchListener(this);
        AppMethodBeat.o(9937);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AppMethodBeat.i(9938);
        // Reacts only to the inner field that bindTouchListener registered.
        if (view.getId() == R.id.ed_notice) {
            if (isEditTextScrollable(editText)) {
                // 当多行超出自动出现上下滚动条的时候,设置触摸事件
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Releases the parent once the finger lifts, so later gestures can scroll the
                    // parent again.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        AppMethodBeat.o(9938);
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // text scrolling still work.
        return false;
    }

    /**
     * 判断多行的EditText在ScrollView中是否能上下滚动滚动
     *
     * @param editText 要判断的输入框
     * @return 返回是否可以滚动
     */
    private boolean isEditTextScrollable(EditText editText) {
        AppMethodBeat.i(9939);
        // Direction -1 checks whether the field can scroll up and 1 whether it can scroll down;
        // either is enough.
        if (editText.canScrollVertically(-1) || editText.canScrollVertically(1)) {
            AppMethodBeat.o(9939);
            return true;
        }
        AppMethodBeat.o(9939);
        return false;
    }
}
