/*
 * Colours the given mention ranges of a description in the view's default link colour. It then
 * either passes the spanned text and width to the ExpandableTextView base for folding, or shows
 * the text directly, ellipsized at three lines. setContent reads the mention list and the switch
 * as they stand, so both must be set before it is called.
 */
package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.ixrovio.basemoments.data.response.FunInfo;
import com.mivomex.common.view.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * A moment's description: the @-mentioned ranges (aite list) are coloured like links, and long
 * text folds with an expand link unless the click switch is off, when it is cut to three lines.
 */
public class ExpandableView extends ExpandableTextView {

    private List<FunInfo.AiteInfo> aiteList;
    private boolean clickSwitch = true;

    public ExpandableView(Context context) {
        super(context);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAiteList(List<FunInfo.AiteInfo> aiteList) {
        this.aiteList = aiteList;
    }

    public void setClickSwitch(boolean clickSwitch) {
        this.clickSwitch = clickSwitch;
    }

    public void setContent(String content, int width) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        if (aiteList != null) {
            for (FunInfo.AiteInfo aite : aiteList) {
                // A range is coloured only when 0 <= start < end <= length. For example, in "hi
                // @Ann" (length 7), start 3 and end 7 is coloured, while end 8 is skipped instead
                // of throwing. Null content becomes empty text, so every range is skipped.
                if (aite != null && aite.start >= 0 && aite.start < aite.end && aite.end <= text.length()) {
                    text.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()),
                            aite.start, aite.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (clickSwitch) {
            super.setContent(text, width);
        } else {
            setMaxLines(3);
            setEllipsize(TextUtils.TruncateAt.END);
            setText(text);
        }
    }
}
