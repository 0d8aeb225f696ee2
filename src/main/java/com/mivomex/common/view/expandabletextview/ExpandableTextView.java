/*
 * Lays the whole text out at the width the caller supplies. Text that fits in three lines is shown
 * as it is. Longer text is either cut to three lines ending in "..." plus a "展开" link, or shown in
 * full followed by a "收起" link. Tapping a link flips needExpend, renders again, and then tells the
 * listener. Every render is driven by setContent or a link tap; nothing is laid out again when the
 * view's size changes.
 */
package com.mivomex.common.view.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.mivomex.common.view.expandabletextview.app.StatusType;

/**
 * Text that is cut to a few lines with a "展开" link when it is longer, and shows all of it with a
 * "收起" link once expanded. The width to lay out against is given with the text.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * Line limit for the collapsed text, and also the threshold above which links appear.
     */
    private static final int COLLAPSED_LINES = 3;
    private static final String EXPAND_TEXT = "展开";
    private static final String CONTRACT_TEXT = "收起";
    private static final String ELLIPSIS = "...";

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    /**
     * Never null: setContent stores "" in place of null.
     */
    private CharSequence content = "";
    /**
     * The width used for line breaking; it is supplied with the content, not taken from the view's
     * measured width.
     */
    private int layoutWidth;
    /**
     * True means the full text with "收起"; it takes effect at the next render.
     */
    private boolean needExpend;
    private OnExpandOrContractClickListener listener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the text is shown expanded.
     */
    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }

    /**
     * Renders at once, so setNeedExpend has to be called before this to affect the first render.
     */
    public void setContent(CharSequence content, int width) {
        this.content = content == null ? "" : content;
        this.layoutWidth = width;
        render();
    }

    public void setContentText(CharSequence content, int width) {
        setContent(content, width);
    }

    /**
     * A width of 0 or less is laid out as 1 pixel. Line spacing comes from the view, and font
     * padding is left out.
     */
    private StaticLayout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), Math.max(layoutWidth, 1), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void render() {
        StaticLayout full = layoutOf(content);
        // Short text gets no link and no suffix.
        if (full.getLineCount() <= COLLAPSED_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The expanded form is the whole text, a space, then "收起".
        if (needExpend) {
            text.append(content).append(' ');
            appendLink(text, CONTRACT_TEXT, StatusType.STATUS_CONTRACT);
        } else {
            // getLineEnd(2) is the offset just past the third line, the most text that can stay
            // before trimming.
            int end = full.getLineEnd(COLLAPSED_LINES - 1);
            CharSequence shown = content.subSequence(0, end);
            // Characters are dropped from the end one at a time until the text plus "..." and "展开"
            // fits in three lines. For example, if the first three lines hold 60 characters and
            // the suffix pushes the result to a fourth line, end goes to 59, then 58, and so on
            // until it fits. If nothing fits, end stops at 0.
            while (end > 0 && layoutOf(new SpannableStringBuilder(shown).append(ELLIPSIS).append(EXPAND_TEXT))
                    .getLineCount() > COLLAPSED_LINES) {
                end--;
                shown = content.subSequence(0, end);
            }
            text.append(shown).append(ELLIPSIS);
            appendLink(text, EXPAND_TEXT, StatusType.STATUS_EXPAND);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // hides the tap highlight on the link.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        setText(text);
    }

    /**
     * The span covers only the appended link text, and EXCLUSIVE_EXCLUSIVE keeps it from spreading
     * to text added next to it.
     */
    private void appendLink(SpannableStringBuilder text, String link, final StatusType type) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping "展开" expands and tapping "收起" collapses. The view renders again before
                // the listener hears the tapped type.
                needExpend = type == StatusType.STATUS_EXPAND;
                render();
                if (listener != null) {
                    listener.onClick(type);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in the view's default link color with no underline.
                ds.setColor(getLinkTextColors().getDefaultColor());
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
