package com.elralix.zedui.widget.homecard;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

/**
 * Measures a string with another TextView's paint and writes the result into that target, not into
 * this view. If the text fits in maxLines it is set unchanged. Otherwise it is cut near the end of
 * the last allowed line and given "... " plus a fixed suffix, coloured by a ForegroundColorSpan.
 */
public class MySpannableTextView extends AppCompatTextView {
    /**
     * Used both as the line threshold and as a line index below, so it must be at least 1 or
     * getLineStart gets a negative index.
     */
    private int maxLines = 4; // 默认显示最大 行数
    private TextView targetView; // 目标TextView
    /**
     * Rebuilt on every truncating call; it holds only the most recent truncated text.
     */
    private SpannableString spannableText;

    public MySpannableTextView(Context context) {
        super(context, null);
    }

    public MySpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public void setExpandableText(String text, TextView targetView) {
        AppMethodBeat.i(23419);
        if (targetView == null || text == null) {
            AppMethodBeat.o(23419);
            return;
        }
        this.targetView = targetView;

        int width = targetView.getWidth();
        // A target that has not been laid out reports width 0, so 1000 px is measured instead. The
        // line count can then differ from what the target actually shows.
        width = width == 0 ? 1000 : width;
        TextPaint paint = targetView.getPaint(); // 目标文本的 Paint
        StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // 获取文本行数
        int lines = staticLayout.getLineCount();

        // Short text is set as-is, with no span and no change to the target's movement method.
        if (lines <= maxLines) {
            targetView.setText(text);
            AppMethodBeat.o(23419);
            return;
        }

        targetView.setMovementMethod(LinkMovementMethod.getInstance()); // 设置可以相应点击事件

        // 设置后需要截取的 文本
        int endPosition = staticLayout.getLineStart(maxLines) - 1;
        // 最后一行最多保留 4 个字
        int firstLineEndPoint = staticLayout.getLineStart(maxLines - 1);
        // Example with maxLines 4: the fourth line starts at 120 and the fifth at 150, so
        // endPosition is 149. Since 29 ≥ 4, the cut keeps 124 chars, i.e. four chars of the fourth
        // line. If the fifth line started at 123, the difference would be 2 and the cut would end
        // at 122.
        String cutText;
        if (endPosition - firstLineEndPoint >= 4) {
            cutText = text.substring(0, firstLineEndPoint + 4);
        } else {
            cutText = text.substring(0, endPosition);
        }
        // Marks where the appended "... " begins, so the span offsets below can be computed.
        int cutPosition = cutText.length();
        // 到此处为止都是得到 文本的展示信息。
        cutText = cutText + "... " + "\u5168\u90e8";
        spannableText = new SpannableString(cutText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.parseColor("#3ec4ff"));
        // Colours only the suffix after "... ", from cutPosition + 4 to the end. The ellipsis
        // keeps the normal text colour.
        spannableText.setSpan(foregroundColorSpan, cutPosition + "... ".length(), cutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(spannableText);
        AppMethodBeat.o(23419);
    }
}
