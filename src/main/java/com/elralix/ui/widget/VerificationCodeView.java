/*
 * Wraps one numeric EditText, capped at CODE_LENGTH characters, and passes its events to a single
 * OnPutCodeListener. A tap on the field calls onClick. Every text change calls onInput, and a text
 * of exactly CODE_LENGTH characters also calls onComplete with it. Both handlers read the listener
 * field each time they fire, so the listener can be set at any time, and events before it is set
 * are dropped.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input for a numeric verification code: reports each change, a tap, and the whole code once
 * CODE_LENGTH digits are typed.
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * Both the length filter and the completion check use this value, so the field never holds
     * more than six characters and onComplete fires when it holds exactly six.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText codeInput;
    private OnPutCodeListener mOnPutCodeListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(codeInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        codeInput.setOnClickListener(v -> {
            if (mOnPutCodeListener != null) {
                mOnPutCodeListener.onClick();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, the change reports nothing, not even a complete code.
                if (mOnPutCodeListener == null) {
                    return;
                }
                mOnPutCodeListener.onInput();
                // This test runs on every change, so deleting the last digit and typing it again
                // reports the code a second time.
                if (s.length() == CODE_LENGTH) {
                    mOnPutCodeListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setmOnPutCodeListener(OnPutCodeListener listener) {
        mOnPutCodeListener = listener;
    }

    public interface OnPutCodeListener {
        void onClick();

        void onInput();

        void onComplete(String code);
    }
}
