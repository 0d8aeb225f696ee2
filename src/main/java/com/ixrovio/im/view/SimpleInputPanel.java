/*
 * A chat input bar that inflates its own layout, hosts at most two direct children stacked from
 * the bottom, and tracks one of three panel states: normal, emoticon or voice. Clicks on the
 * emoticon and voice buttons flip panelState, redraw the icons through updateIcons, show or hide
 * the soft keyboard, and report to the OnActionListener, which is the panel's only outward
 * channel. A touch-down outside the first child resets the state and hides the keyboard. The send
 * button shows only while the edit text holds text, and a successful send clears it.
 */
package com.ixrovio.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixrovio.im.R;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.velvatra.android.keyboard.IPanelStatusListener;
import com.velvatra.android.keyboard.util.KeyboardUtil;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 输入面板公共能力抽象
 */
public class SimpleInputPanel extends RelativeLayout {
    /**
     * Bound by initViews from the inflated layout, so these fields are null until the constructor
     * has run initViews.
     */
    public AppCompatEditText editText;
    public View childView;
    public TextView sendImageButton;
    public TextView sendGiftButton;
    public TextView sendVoiceButton;
    public TextView sendButton;
    public TextView changeKeyboardView;

    /**
     * Holds one of the three constants below; updateIcons reads it to pick icons and to decide
     * which closing callbacks to fire.
     */
    public int panelState = 0;

    private static final int PANEL_STATE_NORMAL = 0;
    private static final int PANEL_STATE_EMOTICON = 1;
    private static final int PANEL_STATE_VOICE = 2;

    // Id given to the first child when it has none, so the second child can be laid out above it.
    public static final int autoLayoutId = R.id.id_autolayout;

    /**
     * Inflation must come first because initViews finds its views by id in the inflated layout;
     * getInputLayoutId is called during construction, so an override runs before the subclass's
     * own fields are initialised.
     */
    public SimpleInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getInputLayoutId(), this);
        initViews();
    }

    @SuppressLint("ResourceType")
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The count is read before super.addView, so it is the new child's position; a third child
        // sees 2 and is rejected before being added.
        final int childCount = getChildCount();
        if (childCount > 1) {
            throw new IllegalStateException("can host only one direct child");
        }

        super.addView(child, index, params);

        if (childCount == 0) {
            if (child.getId() < 0) {
                child.setId(autoLayoutId);
            }
            childView = child;

            // The cast relies on the params being RelativeLayout.LayoutParams, which this
            // container supplies for its own children.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            child.setLayoutParams(layoutParams);
        } else if (childCount == 1) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, autoLayoutId);
            // Overlap the first child by 40dp.
            layoutParams.bottomMargin = -LuxScreenUtil.dp2px(40.0F);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Close case 1: touch to close
     * * listen out side touch event which relative to group;
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw action is compared, so only the first finger going down matches, not a later
        // pointer-down.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(childView, ev)) {
                hidePanel();
            }
        }
        // An IndexOutOfBoundsException thrown during dispatch is reported as an unhandled event
        // rather than propagated.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * A subclass may return another layout, but it must contain every id that initViews looks up,
     * or the listener setup there throws on a null view.
     */
    public int getInputLayoutId() {
        return R.layout.im_layout_input_panel;
    }


    /**
     * Null or finishing activities are ignored; of the keyboard events, only the keyboard closing
     * is acted on, by clearing edit focus, and the height callbacks do nothing.
     */
    public void registerKeyboardListener(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        KeyboardUtil.attach(activity, new IPanelStatusListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (!isShowing) {//收起键盘时
                    onKeyboardHidden(SimpleInputPanel.this);
                }
            }

            @Override
            public void refreshHeight(int height) {

            }

            @Override
            public int getHeight() {
                return 0;
            }
        }, null);
    }

    public static void onKeyboardHidden(SimpleInputPanel panel) {
        panel.clearEditFocus();
    }

    /**
     * Example: with panelState 1, the buttons show the keyboard and voice-unshown icons, and a
     * notifying call fires only onVoicePanelToggled(false), because the emoticon panel is the one
     * now open.
     */
    public final void updateIcons(boolean notifyChange) {
        IconFontUtils.applyIconFontRes(changeKeyboardView, panelState == PANEL_STATE_EMOTICON ? R.string.im_icon_keyboard : R.string.im_icon_emoticons);
        IconFontUtils.applyIconFontRes(sendVoiceButton, panelState == PANEL_STATE_VOICE ? R.string.im_icon_voice_show : R.string.im_icon_voice_unshow);
        if (actionListener != null && notifyChange) {
            if (panelState != PANEL_STATE_EMOTICON) {
                actionListener.onEmoticonToggled(false, false);
            }
            if (panelState != PANEL_STATE_VOICE) {
                actionListener.onVoicePanelToggled(false);
            }
        }
    }

    /**
     * Does nothing when editText is null; clearing focus also fires onEditFocusChange with false.
     */
    public final void clearEditFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * Only makes the field focusable again; it does not itself call requestFocus.
     */
    public final void requestEditFocus() {
        if (!editText.isFocused()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Binds the child views and their listeners.
     */
    public final void initViews() {
        editText = findViewById(R.id.et_chat);
        sendImageButton = findViewById(R.id.btnSendImage);
        sendGiftButton = findViewById(R.id.btnSendGift);
        sendVoiceButton = findViewById(R.id.btnSendVoice);
        sendButton = findViewById(R.id.btnSend);
        changeKeyboardView = findViewById(R.id.tvChangeKeyboard);

        // Called without notifying, since no listener can be set yet during construction.
        updateIcons(false);

        IconFontUtils.applyIconFont(sendImageButton);
        IconFontUtils.applyIconFont(sendGiftButton);
        changeKeyboardView.setOnClickListener(this::onEmoticonClick);
        sendVoiceButton.setOnClickListener(this::onVoiceClick);
        sendImageButton.setOnClickListener(this::onImageClick);
        sendGiftButton.setOnClickListener(this::onGiftClick);
        editText.setOnTouchListener(this::onEditTouch);
        editText.setOnFocusChangeListener(this::onEditFocusChange);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText("") after a send, which hides the
                // button again.
                if (s.length() > 0) {
                    sendButton.setVisibility(VISIBLE);
                } else {
                    sendButton.setVisibility(GONE);
                }
            }
        });

        sendButton.setOnClickListener(this::onSendClick);
    }

    private void onEmoticonClick(View view) {
        // Toggles between emoticon and normal; from voice (2), a click goes straight to emoticon
        // (1).
        panelState = panelState == PANEL_STATE_EMOTICON ? PANEL_STATE_NORMAL : PANEL_STATE_EMOTICON;
        // Notifies only when opening, which also closes the voice panel through the listener;
        // closing gets no callback here.
        updateIcons(panelState == PANEL_STATE_EMOTICON);

        if (panelState == PANEL_STATE_EMOTICON) {
            if (actionListener != null) {
                actionListener.onEmoticonToggled(true, true);
            }
            // Clearing focus makes onEditFocusChange report the keyboard as hidden without
            // changing panelState.
            KeyboardUtil.hideKeyboard(editText);
            clearEditFocus();
        } else {
            requestEditFocus();
            KeyboardUtil.showKeyboard(editText);
        }
    }

    private void onVoiceClick(View view) {
        panelState = panelState == PANEL_STATE_VOICE ? PANEL_STATE_NORMAL : PANEL_STATE_VOICE;
        // On leaving voice, updateIcons already reports onVoicePanelToggled(false), and the call
        // below reports it a second time.
        updateIcons(true);
        if (actionListener != null) {
            actionListener.onVoicePanelToggled(panelState == PANEL_STATE_VOICE);
        }
        KeyboardUtil.hideKeyboard(editText);
        clearEditFocus();
    }

    private void onImageClick(View view) {
        if (actionListener != null) {
            actionListener.onImageRequested();
        }
    }

    private void onGiftClick(View view) {
        if (actionListener != null) {
            actionListener.onGiftRequested();
        }
    }

    private boolean onEditTouch(View view, MotionEvent e) {
        requestEditFocus();
        // The performClick result is returned as the touch listener's consumed flag.
        return view.performClick();
    }

    private void onEditFocusChange(View view, boolean isFocus) {
        if (actionListener != null) {
            actionListener.onKeyboardShowing(isFocus);
            // The state resets only when a listener is set; gaining focus returns to normal and
            // tells the listener to close both panels.
            if (isFocus) {
                panelState = PANEL_STATE_NORMAL;
                updateIcons(true);
            }
        }
    }

    private void onSendClick(View view) {
        if (editText.getText() == null) {
            return;
        }
        String text = editText.getText().toString();
        // Empty text or no listener leaves the field untouched, so nothing typed is lost.
        if (!TextUtils.isEmpty(text) && actionListener != null) {
            actionListener.onSendText(text);
            editText.setText("");
        }
    }

    /**
     * 是否点击了父控件范围之外的区域
     */
    public final boolean isTouchOutside(View group, MotionEvent event) {
        // The bounds are in this layout's coordinates, as are the event coordinates passed to
        // dispatchTouchEvent. The test is strict: with left 0 and right 100, x = 100 counts as
        // outside.
        int left = group.getLeft();
        int top = group.getTop();
        int bottom = top + group.getHeight();
        int right = left + group.getWidth();
        return (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) ? false : true;
    }

    public OnActionListener actionListener;

    public void setOnActionListener(SimpleInputPanel.OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }

    /**
     * Notifies the listener, so both panels are reported closed even if neither was open.
     */
    public void resetPanel() {
        clearEditFocus();
        panelState = PANEL_STATE_NORMAL;
        updateIcons(true);
    }

    public final void hidePanel() {
        this.resetPanel();
        KeyboardUtil.hideKeyboard(editText);
    }

    public void setGiftButtonVisible(boolean visible) {
        sendGiftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 输入面板的操作回调
     */
    public interface OnActionListener {

        void onSendText(String text);

        /**
         * The second flag is true only from an emoticon click; closings from updateIcons pass
         * false for both.
         */
        void onEmoticonToggled(boolean shouldShown, boolean needAnimate);

        void onVoicePanelToggled(boolean shouldShown);

        /**
         * 输入框焦点变化时回调
         */
        void onKeyboardShowing(boolean isEditFocus);

        void onImageRequested();

        void onGiftRequested();
    }

}
