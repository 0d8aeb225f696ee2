/*
 * Wraps an ExpandTextView and a collapse button inflated from the expandable_textview layout, and
 * sends clicks on either of them to onClick. A click does nothing unless the content is truncated.
 * If it is, the click toggles the content, shows the collapse button only while expanded, and
 * reports the new state to expandListener. setMaxLines and setCloseText forward to the content
 * view; set the line count first, because cutting the text uses it.
 */
package com.elralix.ui.widget.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface ExpandListener {
        void onExpandChanged(boolean isExpanded);
    }

    public ExpandTextView contentText;
    public TextView collapseButton;

    public ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        AppMethodBeat.i(61398);
        initView(context);
        AppMethodBeat.o(61398);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(61399);
        initView(context);
        AppMethodBeat.o(61399);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(61400);
        initView(context);
        AppMethodBeat.o(61400);
    }

    public final void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16016, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(61403);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this layout and attaches, so the children can be found by id; both get
        // this as their click listener, so tapping the text or the button has the same effect.
        inflater.inflate(R.layout.expandable_textview, this, true);
        contentText = findViewById(R.id.expandable_text);
        collapseButton = findViewById(R.id.collapse_button);
        contentText.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        AppMethodBeat.o(61403);
    }

    @Override
    public void onClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 16016, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(61404);
        // Expanding does not recompute truncation, so this check still passes while expanded and
        // lets a click collapse.
        if (contentText.isTruncated()) {
            contentText.toggleExpanded();

            if (contentText.isExpanded()) {
                collapseButton.setVisibility(VISIBLE);
            } else {
                collapseButton.setVisibility(GONE);
            }
            // The listener receives the state after the toggle.
            if (expandListener != null) {
                expandListener.onExpandChanged(contentText.isExpanded());
            }
        }
        AppMethodBeat.o(61404);
    }

    public void setCloseText(CharSequence text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 16016, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(61413);
        contentText.setCloseText(text);
        AppMethodBeat.o(61413);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Sets the collapsed line count on the content view, not a line limit on this layout.
     */
    public void setMaxLines(int collapsedLines) {
        if (PatchDispatcher.dispatch(new Object[]{collapsedLines}, this, false, 16016, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(61409);
        contentText.setContentMaxLines(collapsedLines);
        AppMethodBeat.o(61409);
    }
}
