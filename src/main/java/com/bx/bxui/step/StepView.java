/*
 * A single step indicator made from the step_view layout: a number, a description, and lines on
 * either side that connect it to the steps next to it. Its setters fill in the text or hide a
 * line. Its enabled state is passed down to the two text views.
 */
package com.bx.bxui.step;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 步骤
 *
 */
public class StepView extends FrameLayout {

    /**
     * These four views are found by id in initView. Every setter below assumes the layout supplies
     * them.
     */
    private TextView numberText;
    private View startLine;
    private View endLine;
    private TextView descText;

    public StepView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(26265);
        initView(context);
        AppMethodBeat.o(26265);
    }

    public StepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(26266);
        initView(context);
        AppMethodBeat.o(26266);
    }

    public StepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26267);
        initView(context);
        AppMethodBeat.o(26267);
    }

    @TargetApi(21)
    public StepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(26268);
        initView(context);
        AppMethodBeat.o(26268);
    }

    /**
     * Called by each constructor. It inflates the layout with this view as parent and attaches it,
     * then caches the child views.
     */
    protected void initView(Context context) {
        AppMethodBeat.i(26265);
        LayoutInflater.from(context).inflate(R.layout.step_view, this, true);
        numberText = (TextView) findViewById(R.id.number);
        startLine = findViewById(R.id.start_line);
        endLine = findViewById(R.id.end_line);
        descText = (TextView) findViewById(R.id.step_desc);
        AppMethodBeat.o(26265);
    }

    public void setStepNumber(String number) {
        AppMethodBeat.i(26269);
        numberText.setText(number);
        AppMethodBeat.o(26269);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the line keeps its space and the step stays
     * aligned with its neighbours.
     */
    public void setStarLineVisible(boolean visible) {
        AppMethodBeat.i(26270);
        if (visible) {
            startLine.setVisibility(View.VISIBLE);
        } else {
            startLine.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(26270);
    }

    public void setStepDesc(String desc) {
        AppMethodBeat.i(26269);
        descText.setText(desc);
        AppMethodBeat.o(26269);
    }

    /**
     * Like the start line, a hidden end line stays INVISIBLE so the layout keeps its size.
     */
    public void setEndLineVisible(boolean visible) {
        AppMethodBeat.i(26270);
        if (visible) {
            endLine.setVisibility(View.VISIBLE);
        } else {
            endLine.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(26270);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(26270);
        super.setEnabled(enabled);
        numberText.setEnabled(enabled);
        descText.setEnabled(enabled);
        AppMethodBeat.o(26270);
    }
}
