/*
 * Rounded search field built from an inflated layout of a search icon, an EditText and a clear
 * icon, with its own fill and stroke drawn in onDraw. The constructor reads XML attributes into
 * fields, and initViews then applies them to the child views and wires the listeners. Typing goes
 * through a TextWatcher that toggles the clear icon and reports onTextChange to SearchBarListener,
 * either at once or debounced through notifyChangeRunnable. Editor actions report onSearch, taps
 * report onSearchClick and the clear icon reports onClear. Most methods first ask PatchDispatcher
 * and return early when the result says isSupported.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;

/**
 * 搜索栏 Widget
 */
public class LuxSearchBar extends LinearLayout {
    public LuxIconFont searchIconView;
    public EditText editText;
    public LuxIconFont clearIconView;
    public Paint paint;
    /**
     * Full-view rectangle for the background, rebuilt in onSizeChanged; drawBackground builds it
     * from getWidth and getHeight when a draw comes before any size change.
     */
    public RectF bounds;
    public int strokeWidth;
    public int strokeColor;
    public int solidColor;
    /**
     * Corner radius in pixels; 0 or less makes drawBackground use half the height, giving a pill
     * shape.
     */
    public float radius = 0;
    public SearchBarListener listener;
    /**
     * Posted by showKeyboard while the bar is not attached, so the keyboard request is retried
     * later; it is removed on detach.
     */
    public Runnable showKeyboardRunnable;

    public int editTextColor;
    public int searchPaddingEnd;
    public int searchPaddingStart;
    public int clearPaddingEnd;
    public int clearPaddingStart;
    public int searchTextColor;
    public int clearTextColor;
    /**
     * Resource id of a cursor drawable, or -1 when the attribute is absent, in which case the
     * EditText keeps its default cursor.
     */
    public int cursorDrawable;
    public String hintText;
    public int hintTextColor;
    public String searchText;
    public String clearText;
    public float textSize;
    /**
     * Debounced delivery of onTextChange; it reads the EditText's text when it runs, so the
     * listener gets the latest text, not the text from the keystroke that scheduled it.
     */
    public Runnable notifyChangeRunnable;
    /**
     * Delay in milliseconds before onTextChange is reported; 0 or less reports every change at
     * once.
     */
    public int debounceInterval = 0;
    /**
     * When false the EditText cannot take focus and gets no input type, so taps become
     * onSearchClick instead of typing.
     */
    public boolean active;

    public LuxSearchBar(Context context) {
        this(context, null);
    }

    public LuxSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61627);
        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 16430, 0).isSupported) return;

                AppMethodBeat.i(61605);
                showKeyboard();
                AppMethodBeat.o(61605);
            }
        };
        notifyChangeRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 16431, 0).isSupported) return;

                AppMethodBeat.i(61610);
                if (listener != null && editText != null) {
                    listener.onTextChange(LuxSearchBar.this, editText, editText.getText());
                }
                AppMethodBeat.o(61610);
            }
        };

        // initAttributes fills the fields that initViews then applies to the child views, so this
        // order must hold; both runnables already exist because the TextWatcher installed in
        // initViews schedules notifyChangeRunnable.
        initAttributes(attrs);
        initViews(context);
        // A ViewGroup skips onDraw by default; without this call drawBackground never runs and the
        // bar has no fill or stroke.
        setWillNotDraw(false);
        AppMethodBeat.o(61627);
    }

    /**
     * Reads each attribute with a fallback. Stroke and fill colors default to 0, which
     * drawBackground treats as nothing to draw. Paddings default to 12dp on the outer side and 8dp
     * next to the text. active defaults to true and debounceInterval to 0. The TypedArray is
     * recycled once every value has been copied into a field.
     */
    public final void initAttributes(AttributeSet attrs) {
        if (PatchDispatcher.dispatch(new Object[]{attrs}, this, false, 16433, 0).isSupported) return;

        AppMethodBeat.i(61629);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LuxSearchBar);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_strokeColor, 0);
        solidColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_solidColor, 0);
        radius = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_radius, 0);

        hintText = typedArray.getString(R.styleable.LuxSearchBar_lux_hintText);
        hintTextColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_hintTextColor, getResources().getColor(R.color.lux_c5));
        editTextColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_editTextColor, getResources().getColor(R.color.lux_c2));
        // The size is kept in pixels (14dp converted when absent), which is why initViews and
        // setTextSize apply it with COMPLEX_UNIT_PX.
        textSize = typedArray.getDimension(R.styleable.LuxSearchBar_lux_textSize, LuxScreenUtil.dp2px(getContext(), 14.0F));

        searchText = typedArray.getString(R.styleable.LuxSearchBar_lux_searchText);
        searchTextColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_searchTextColor, getResources().getColor(R.color.lux_c7));
        searchPaddingStart = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_searchPaddingStart, LuxScreenUtil.dp2px(getContext(), 12.0F));
        searchPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_searchPaddingEnd, LuxScreenUtil.dp2px(getContext(), 8.0F));

        clearText = typedArray.getString(R.styleable.LuxSearchBar_lux_clearText);
        clearTextColor = typedArray.getColor(R.styleable.LuxSearchBar_lux_clearTextColor, getResources().getColor(R.color.lux_c7));
        clearPaddingStart = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_clearPaddingStart, LuxScreenUtil.dp2px(getContext(), 8.0F));
        clearPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.LuxSearchBar_lux_clearPaddingEnd, LuxScreenUtil.dp2px(getContext(), 12.0F));

        cursorDrawable = typedArray.getResourceId(R.styleable.LuxSearchBar_lux_cursorDrawable, -1);
        active = typedArray.getBoolean(R.styleable.LuxSearchBar_lux_active, true);
        debounceInterval = typedArray.getInt(R.styleable.LuxSearchBar_lux_debounceInterval, 0);
        typedArray.recycle();
        AppMethodBeat.o(61629);
    }

    public final void initViews(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16433, 1).isSupported) return;

        AppMethodBeat.i(61632);
        // Because inflate attaches the layout to this view, root is the bar itself, so the click
        // listener set on it at the end catches taps on the bar that its children do not handle.
        View root = LayoutInflater.from(context).inflate(R.layout.lux_search_bar_layout, this, true);
        searchIconView = (LuxIconFont) root.findViewById(R.id.tvSearch);
        editText = (EditText) root.findViewById(R.id.editText);
        clearIconView = (LuxIconFont) root.findViewById(R.id.tvClear);

        searchIconView.setTextColor(searchTextColor);
        searchIconView.setPadding(searchPaddingStart, 0, searchPaddingEnd, 0);
        // A null searchText keeps whatever text the layout gave the icon; clearText below works
        // the same way.
        if (searchText != null) searchIconView.setText(searchText);

        clearIconView.setTextColor(clearTextColor);
        clearIconView.setPadding(clearPaddingStart, 0, clearPaddingEnd, 0);
        if (clearText != null) clearIconView.setText(clearText);
        clearIconView.setOnClickListener(this::onClearClick);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 16432, 0).isSupported) return;

                AppMethodBeat.i(61615);
                // Hides the clear icon when the text becomes empty and shows it otherwise.
                if (clearIconViewOf(LuxSearchBar.this) != null) {
                    clearIconViewOf(LuxSearchBar.this).setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                }

                // Any pending delayed report is cancelled first. With a 300 ms interval, typing
                // 'a' then 'b' 100 ms apart yields one onTextChange about 300 ms after 'b',
                // carrying 'ab'. With an interval of 0 the listener is called directly with this
                // Editable.
                removeCallbacks(notifyChangeRunnableOf(LuxSearchBar.this));
                if (debounceIntervalOf(LuxSearchBar.this) > 0) {
                    postDelayed(notifyChangeRunnableOf(LuxSearchBar.this), debounceIntervalOf(LuxSearchBar.this));
                } else if (listenerOf(LuxSearchBar.this) != null) {
                    listenerOf(LuxSearchBar.this).onTextChange(LuxSearchBar.this, editTextOf(LuxSearchBar.this), s);
                }
                AppMethodBeat.o(61615);
            }
        });
        editText.setOnEditorActionListener(this::onEditorAction);

        editText.setHint(hintText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setFocusable(active);
        editText.setHintTextColor(hintTextColor);
        editText.setTextColor(editTextColor);
        // The cursor drawable is set through reflection on a TextView field; any failure is logged
        // and the default cursor stays.
        if (cursorDrawable != -1) {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editText, cursorDrawable);
                field.setAccessible(false);
            } catch (Exception e) {
                LogUtil.e("LuxSearchBar", "cursorDrawable set error" + e.getMessage());
            }
        }
        editText.setFocusableInTouchMode(active);
        // An inactive bar takes no focus and opens no keyboard. Taps on it are forwarded as
        // onSearchClick() by onEditClick().
        if (!active) {
            editText.setInputType(InputType.TYPE_NULL);
        }
        editText.setOnClickListener(this::onEditClick);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        root.setOnClickListener(this::onRootClick);
        AppMethodBeat.o(61632);
    }

    /**
     * Static readers used by the TextWatcher; they read the field on every call, so a listener set
     * later with setSearchBarListener is still seen.
     */
    public static SearchBarListener listenerOf(LuxSearchBar luxSearchBar) {
        return luxSearchBar.listener;
    }

    public static EditText editTextOf(LuxSearchBar luxSearchBar) {
        return luxSearchBar.editText;
    }

    public static LuxIconFont clearIconViewOf(LuxSearchBar luxSearchBar) {
        return luxSearchBar.clearIconView;
    }

    public static Runnable notifyChangeRunnableOf(LuxSearchBar luxSearchBar) {
        return luxSearchBar.notifyChangeRunnable;
    }

    public static int debounceIntervalOf(LuxSearchBar luxSearchBar) {
        return luxSearchBar.debounceInterval;
    }

    /**
     * Taps on the bar itself are reported as onSearchClick.
     */
    private void onRootClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16433, 50).isSupported) return;

        AppMethodBeat.i(61725);
        if (listener != null) {
            listener.onSearchClick(this);
        }
        AppMethodBeat.o(61725);
    }

    /**
     * An active bar ignores taps here so the EditText simply focuses and edits; only an inactive
     * one reports them.
     */
    private void onEditClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16433, 51).isSupported) return;

        AppMethodBeat.i(61727);
        if (!active && listener != null) {
            listener.onSearchClick(this);
        }
        AppMethodBeat.o(61727);
    }

    /**
     * Reports onSearch for an IME action with no key event when the action is search, null, done,
     * go, send or next, and for any key event whose action is ACTION_DOWN. Only then, and only
     * with a listener set, does the listener's return value decide whether the action is consumed;
     * every other case returns false. For the Enter key the down event reaches the listener and
     * the matching up event returns false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v, new Integer(actionId), event}, this, false, 16433, 52);
        if (patchResult.isSupported) return (Boolean) patchResult.result;
        AppMethodBeat.i(61730);
        boolean imeActionExist =
                event == null && (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT);
        boolean keyActionExit =
                event != null && event.getAction() == KeyEvent.ACTION_DOWN;

        if (imeActionExist || keyActionExit) {
            if (listener != null) {
                boolean result = listener.onSearch(LuxSearchBar.this, editText, editText.getText());
                AppMethodBeat.o(61730);
                return result;
            }
        }
        AppMethodBeat.o(61730);
        return false;
    }

    /**
     * setText("") runs the TextWatcher first, hiding the clear icon and reporting onTextChange
     * with empty text (at once when debounceInterval is 0, otherwise later), before onClear is
     * called; focus is then returned to the field.
     */
    private void onClearClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16433, 53).isSupported) return;

        AppMethodBeat.i(61731);
        editText.setText("");
        editText.requestFocus();
        if (listener != null) {
            listener.onClear(LuxSearchBar.this, editText);
        }
        AppMethodBeat.o(61731);
    }

    /**
     * Stores the width in pixels and invalidates so drawBackground redraws; 0 turns the stroke
     * off. The two color setters below follow the same pattern, and each returns this for
     * chaining.
     */
    public LuxSearchBar setStrokeWidth(int strokeWidth) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(strokeWidth)}, this, false, 16433, 6);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61642);
        this.strokeWidth = strokeWidth;
        invalidate();
        AppMethodBeat.o(61642);
        return this;
    }

    public LuxSearchBar setStrokeColor(@ColorInt int strokeColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(strokeColor)}, this, false, 16433, 7);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61644);
        this.strokeColor = strokeColor;
        invalidate();
        AppMethodBeat.o(61644);
        return this;
    }

    public LuxSearchBar setSolidColor(@ColorInt int solidColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(solidColor)}, this, false, 16433, 8);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61647);
        this.solidColor = solidColor;
        invalidate();
        AppMethodBeat.o(61647);
        return this;
    }

    /**
     * Removes any pending retry first, so repeated calls leave at most one queued. When attached
     * it focuses the field, moves the caret to the end and asks the input method to show;
     * otherwise it posts itself to try again later.
     */
    public void showKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16433, 4).isSupported) return;

        AppMethodBeat.i(61638);
        removeCallbacks(showKeyboardRunnable);
        if (isAttachedToWindow()) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            post(showKeyboardRunnable);
        }
        AppMethodBeat.o(61638);
    }

    public void hideKeyboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16433, 2).isSupported) return;

        AppMethodBeat.i(61636);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the EditText's window token, so it depends on the field being in a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        AppMethodBeat.o(61636);
    }

    public void clearEditFocus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16433, 3).isSupported) return;

        AppMethodBeat.i(61637);
        // Focus is cleared before the keyboard is hidden.
        editText.clearFocus();
        hideKeyboard();
        AppMethodBeat.o(61637);
    }

    /**
     * Returns the live Editable, or a new empty one when there is no EditText, so callers get an
     * Editable instead of null on that path.
     */
    public Editable getEditText() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16433, 36);
        if (patchResult.isSupported) return (Editable) patchResult.result;

        AppMethodBeat.i(61699);
        if (editText != null) {
            AppMethodBeat.o(61699);
            return editText.getText();
        }
        AppMethodBeat.o(61699); return Editable.Factory.getInstance().newEditable("");
    }

    public EditText getEditTextView() {
        return editText;
    }

    public SearchBarListener getSearchBarListener() {
        return listener;
    }

    public void clearInput() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16433, 37).isSupported) return;

        AppMethodBeat.i(61700);
        if (editText != null) editText.setText("");
        AppMethodBeat.o(61700);
    }

    /**
     * Cancels a pending keyboard request and a pending debounced onTextChange, so a change typed
     * within the debounce interval before detaching is not reported.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16433, 15).isSupported) return;

        AppMethodBeat.i(61659);
        super.onDetachedFromWindow();
        removeCallbacks(showKeyboardRunnable);
        removeCallbacks(notifyChangeRunnable);
        AppMethodBeat.o(61659);
    }

    /**
     * super.onDraw runs first, and children are drawn after onDraw, so the background sits beneath
     * the icons and text.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 16433, 13).isSupported) return;

        AppMethodBeat.i(61655);
        super.onDraw(canvas);
        drawBackground(canvas);
        AppMethodBeat.o(61655);
    }

    /**
     * Rebuilds the background rectangle at the new size; for example, 300 by 40 gives (0, 0, 300,
     * 40).
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, false, 16433, 14).isSupported) return;

        AppMethodBeat.i(61657);
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        AppMethodBeat.o(61657);
    }

    /**
     * Draws a filled rounded rectangle when solidColor is non-zero, then a stroke on top when both
     * strokeWidth and strokeColor are non-zero. Corners use radius when it is positive, otherwise
     * half the height, so a 40 px tall bar gets 20 px corners. The stroke rectangle is inset by
     * half the stroke width: a 4 px stroke on a 300 by 40 view spans 2 to 298 across and 2 to 38
     * down, which keeps the whole line inside the view.
     */
    public final void drawBackground(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 16433, 16).isSupported) return;

        AppMethodBeat.i(61662);
        if (solidColor != 0) {
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }

            paint.setColor(solidColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds,
                    radius > 0 ? radius : bounds.bottom / 2,
                    radius > 0 ? radius : bounds.bottom / 2,
                    paint);
        }

        if (strokeWidth != 0 && strokeColor != 0) {
            float offset = strokeWidth / 2f;
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(offset, offset,
                    getWidth() - offset, getHeight() - offset,
                    radius > 0 ? radius : bounds.bottom / 2,
                    radius > 0 ? radius : bounds.bottom / 2,
                    paint);
        }
        AppMethodBeat.o(61662);
    }

    /**
     * Only stores the listener; nothing is replayed for earlier events.
     */
    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }


    public LuxSearchBar setHintText(String hintText) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{hintText}, this, false, 16433, 39);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61704);
        this.hintText = hintText;
        if (this.editText != null) {
            this.editText.setHint(hintText);
        }
        AppMethodBeat.o(61704);
        return this;
    }

    /**
     * setText triggers the TextWatcher, so this reports onTextChange just as typing does; the
     * caret is then moved to the end.
     */
    public LuxSearchBar setSearchText(String text) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text}, this, false, 16433, 35);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61698);
        if (editText != null) {
            this.editText.setText(text);
            this.editText.setSelection(editText.getText().length());
        }
        AppMethodBeat.o(61698);
        return this;
    }

    public LuxSearchBar setEditTextColor(@ColorInt int editTextColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(editTextColor)}, this, false, 16433, 44);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61713);
        this.editTextColor = editTextColor;
        if (editText != null) {
            editText.setTextColor(editTextColor);
        }
        AppMethodBeat.o(61713);
        return this;
    }

    /**
     * textSize is in pixels, the same unit that initAttributes stores.
     */
    public LuxSearchBar setTextSize(float textSize) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Float(textSize)}, this, false, 16433, 42);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61709);
        this.textSize = textSize;
        if (editText != null) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppMethodBeat.o(61709);
        return this;
    }

    public LuxSearchBar setHintTextColor(@ColorInt int hintTextColor) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(hintTextColor)}, this, false, 16433, 41);
        if (patchResult.isSupported) return (LuxSearchBar) patchResult.result;

        AppMethodBeat.i(61707);
        this.hintTextColor = hintTextColor;
        if (editText != null) {
            editText.setHintTextColor(hintTextColor);
        }
        AppMethodBeat.o(61707);
        return this;
    }

    /**
     * Callbacks from the bar: onClear after the clear icon empties the field, onSearchClick for
     * taps on the bar or on an inactive field, onTextChange on text changes (debounced when
     * configured), and onSearch for editor actions, whose return value becomes the result of the
     * editor action.
     */
    public interface SearchBarListener {

        void onClear(LuxSearchBar luxSearchBar, EditText editText);

        void onSearchClick(LuxSearchBar luxSearchBar);

        void onTextChange(LuxSearchBar luxSearchBar, EditText editText, Editable s);

        boolean onSearch(LuxSearchBar luxSearchBar, EditText editText, Editable s);
    }

}
