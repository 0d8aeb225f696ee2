/*
 * Shows text cut to a collapsed number of lines with an ellipsis and a gray expand label, and can
 * switch to the full text. setCloseText keeps the full string in closeText and measures it with
 * createLayout. When the text overflows, it shortens it until the prefix, the ellipsis and the
 * label fit, and records in truncated whether that happened. toggleExpanded switches between
 * unlimited lines and the collapsed count, and runs setCloseText again only when collapsing. Set
 * the collapsed count through setContentMaxLines before calling setCloseText, because the cutting
 * reads the current max lines.
 */
package com.elralix.ui.widget.expandable;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ResourceUtils;

public class ExpandTextView extends AppCompatTextView {

    public int layoutWidth = 0;
    public int collapsedMaxLines = 3;
    public String closeText;

    /**
     * Built by initExpandSpan in each constructor, and rebuilt by setCloseText if null; it is
     * appended after the ellipsis when the text is cut.
     */
    public SpannableString expandSpan = null;
    public int expandTextResId = R.string.uicomponent_all;

    public boolean truncated = false;
    public boolean expanded = false;

    public ExpandTextView(Context context) {
        super(context);
        AppMethodBeat.i(61374);
        initExpandSpan();
        AppMethodBeat.o(61374);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(61376);
        initExpandSpan();
        AppMethodBeat.o(61376);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61378);
        initExpandSpan();
        AppMethodBeat.o(61378);
    }

    public final Layout createLayout(String text) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{text}, this, false, 16015, 3);
        if (proxyResult.isSupported) {
            return (Layout) proxyResult.result;
        }
        AppMethodBeat.i(61390);
        // Measures how the text would wrap at layoutWidth minus horizontal padding, using this
        // view's paint and line spacing, without changing what is displayed.
        StaticLayout newLayout = new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        AppMethodBeat.o(61390);
        return newLayout;
    }

    public final void initExpandSpan() {
        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 16015, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(61385);
        String text = ResourceUtils.getString(expandTextResId);
        expandSpan = new SpannableString(text);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(0xFF9B9B9B);
        expandSpan.setSpan(graySpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(61385);
    }

    public boolean isTruncated() {
        return truncated;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleExpanded() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16015, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(61395);
        // Expanding sets the text directly rather than through setCloseText, so truncated stays
        // true and a later click can still collapse; collapsing runs setCloseText again to recut
        // the text.
        if (expanded) {
            setMaxLines(collapsedMaxLines);
            setCloseText(closeText);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setText(closeText);
        }
        expanded = !expanded;
        AppMethodBeat.o(61395);
    }

    public void setCloseText(CharSequence text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16015, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(61388);
        if (expandSpan == null) {
            initExpandSpan();
        }
        // text must not be null, since toString is called on it.
        closeText = text.toString();
        Layout layout;
        int maxLines = getMaxLines();
        String displayString = new StringBuilder(closeText).toString();
        boolean displayEllipse = false;
        // getMaxLines returns -1 when no line limit is set, so the full text is shown and nothing
        // counts as truncated.
        if (maxLines == -1) {
            //不限制行数
            setText(displayString);
            truncated = false;
            AppMethodBeat.o(61388);
            return;
        }
        layout = createLayout(displayString);

        if (layout.getLineCount() > maxLines) {
            String sub = closeText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            layout = createLayout(sub + "..." + expandSpan);
            // Drop trailing characters until the text plus the expand label fits
            while (layout.getLineCount() > maxLines) {
                int lastIndex = sub.length() - 1;
                // An empty prefix ends the loop even if the label alone still overflows.
                if (lastIndex == -1) {
                    break;
                }
                sub = sub.substring(0, lastIndex);
                layout = createLayout(sub + "..." + expandSpan);
            }
            displayString = sub + "...";
            displayEllipse = true;
        }

        setText(displayString);
        // setText clears the earlier content, so the gray label is appended afterwards, and a link
        // movement method is set for it.
        if (displayEllipse) {
            append(expandSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        truncated = displayEllipse;
        AppMethodBeat.o(61388);
    }

    public void setContentMaxLines(int collapsedLines) {
        if (PatchDispatcher.dispatch(new Object[]{collapsedLines}, this, false, 16015, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(61381);
        // Stores the count for later collapses and applies it now; text that is already set is not
        // recut.
        this.collapsedMaxLines = collapsedLines;
        this.setMaxLines(collapsedLines);
        AppMethodBeat.o(61381);
    }
}
