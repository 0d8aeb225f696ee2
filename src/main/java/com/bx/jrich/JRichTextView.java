/*
 * Turns a JSON description of styled text and inline images into one spanned string and sets it as
 * the view's text. setRichText parses the JSON and walks the entries in order, appending each
 * through appendText or appendImage. When an entry has a link, it then wraps the range that entry
 * appended in a LinkActionSpan. Link actions arrive through onLinkAction and are forwarded to the
 * registered OnTextClickListener. onTextUpdate resets the text so the view draws it again.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;

/**
 * Shows rich text given as the JSON of a ButterflyStyleInfo: text entries with their colours,
 * sizes (dp) and styles, and images (by url, or by drawable name without a scheme). Tapping a
 * linked entry reports its text and link to the OnTextClickListener.
 */
public class JRichTextView extends AppCompatTextView implements LinkActionListener, TextUpdateListener {

    /**
     * Only onClick must be implemented; the default onTextClick drops the title and passes the url
     * as the extra.
     */
    public interface OnTextClickListener {

        void onClick(String text, String extra);

        default void onTextClick(String text, String url, String title) {
            onClick(text, url);
        }
    }

    /**
     * Null until set; link actions are then ignored.
     */
    private OnTextClickListener onTextClickListener;

    public JRichTextView(Context context) {
        super(context);
    }

    public JRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.onTextClickListener = listener;
    }

    public void setRichText(String json) {
        ButterflyStyleInfo style;
        try {
            // Malformed JSON is logged and treated like an empty document, so the view is left
            // with empty text rather than keeping its old text.
            style = RichTextModelUtils.gson.fromJson(json, ButterflyStyleInfo.class);
        } catch (RuntimeException e) {
            Log.e("JRichTextView", "bad rich text " + json, e);
            style = null;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (style != null && style.richtextlist != null) {
            // Image sizes and line spacing from the JSON are in dp and are multiplied by this
            // factor; e.g. a width of 20 at density 3 gives 60 px.
            float density = getResources().getDisplayMetrics().density;
            for (ButterflyContentInfo info : style.richtextlist) {
                // Start of this entry's range, so the link span below covers exactly what this
                // entry appended.
                int start = text.length();
                if (info instanceof ButterflyImageInfo) {
                    appendImage(text, (ButterflyImageInfo) info, density);
                } else if (info instanceof ButterflyTextInfo) {
                    appendText(text, (ButterflyTextInfo) info);
                }
                // Skipped when the entry appended nothing (null text, an image with neither url
                // nor name, or an unknown entry type), so no link lands on an empty range.
                if (!TextUtils.isEmpty(info.link) && text.length() > start) {
                    String shown = text.subSequence(start, text.length()).toString();
                    // The span also gets the characters it covers; e.g. an entry "Rules" with a
                    // link gets a span over those five characters.
                    text.setSpan(new LinkActionSpan(info.link, info.linkaction, true, true, shown), start, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (style.linespacing != null) {
                // Extra spacing in px added to each line; the multiplier 1 keeps the font's own
                // spacing. E.g. linespacing 4 at density 2.5 adds 10 px.
                setLineSpacing((float) (style.linespacing * density), 1f);
            }
        }
        // Clickable spans only respond to taps under a LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight colour the view would otherwise paint over a pressed link.
        setHighlightColor(Color.TRANSPARENT);
        setText(text);
    }

    /**
     * An entry with null text adds nothing; otherwise each style present in the entry becomes its
     * own span over just the appended characters.
     */
    private void appendText(SpannableStringBuilder text, ButterflyTextInfo info) {
        if (info.text == null) {
            return;
        }
        int start = text.length();
        text.append(info.text);
        int end = text.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        Integer color = parseColor(info.textcolor);
        if (color != null) {
            text.setSpan(new ForegroundColorSpan(color), start, end, flag);
        }
        Integer background = parseColor(info.backgroundcolor);
        if (background != null) {
            text.setSpan(new BackgroundColorSpan(background), start, end, flag);
        }
        if (info.textsize != null) {
            // The second argument true makes the size count as dp rather than px.
            text.setSpan(new AbsoluteSizeSpan(info.textsize.intValue(), true), start, end, flag);
        }
        // Only the words bold and italic, in any letter case, are recognised; any other or null
        // style adds no StyleSpan, and the two are never combined.
        if ("bold".equalsIgnoreCase(info.textstyle)) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        } else if ("italic".equalsIgnoreCase(info.textstyle)) {
            text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flag);
        }
        if (Boolean.TRUE.equals(info.strikethrough)) {
            text.setSpan(new StrikethroughSpan(), start, end, flag);
        }
        if (Boolean.TRUE.equals(info.underline)) {
            text.setSpan(new UnderlineSpan(), start, end, flag);
        }
    }

    private void appendImage(SpannableStringBuilder text, ButterflyImageInfo info, float density) {
        // A missing dimension becomes 0, and the cast truncates; e.g. 15 dp at density 1.5 gives
        // 22 px.
        int width = info.width == null ? 0 : (int) (info.width * density);
        int height = info.height == null ? 0 : (int) (info.height * density);
        int lineHeight = getLineHeight();
        DPImageSpan span;
        // A url takes priority over a drawable name; only the url variant is also handed this
        // view.
        if (!TextUtils.isEmpty(info.url)) {
            span = new DPImageSpan(getContext(), info.url, width, height, lineHeight, DynamicDrawableSpan.ALIGN_BASELINE, this);
        } else if (!TextUtils.isEmpty(info.imagename)) {
            span = new DPImageSpan(getContext(), info.imagename, width, height, lineHeight, DynamicDrawableSpan.ALIGN_BASELINE);
        } else {
            // With neither source the entry adds nothing, which also keeps it from getting a link
            // span.
            return;
        }
        int start = text.length();
        // U+FFFC, the object replacement character, is the single placeholder character the image
        // span covers.
        text.append('\uFFFC');
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Accepts colours with or without the leading #, e.g. ff0000 becomes #ff0000; empty or
     * unparsable values give null, so no colour span is set.
     */
    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void onLinkAction(String url, String action, String text) {
        if (onTextClickListener != null) {
            // The action string is passed as the title argument.
            onTextClickListener.onTextClick(text, url, action);
        }
    }

    @Override
    public void onTextUpdate() {
        // Setting the same text again makes the view lay out and redraw with its current spans.
        setText(getText());
    }
}
