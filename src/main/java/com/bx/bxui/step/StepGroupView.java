/*
 * A row of numbered step indicators built from a list of string resource ids, with one step marked
 * as current. setStepDesc rebuilds all children and resets the current step to 0. setCurrentStep
 * then enables the new current step, and disables the step being left only when moving backward.
 * stepCount and currentStep are the state shared by these calls.
 */
package com.bx.bxui.step;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 步骤
 *
 */
public class StepGroupView extends LinearLayout {

    /**
     * Number of steps from the last non-empty setStepDesc. It is 0 before that call.
     */
    private int stepCount;
    private int currentStep = 0;

    public StepGroupView(Context context) {
        super(context);
        AppMethodBeat.i(26259);
        initView(context);
        AppMethodBeat.o(26259);
    }

    public StepGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(26260);
        initView(context);
        AppMethodBeat.o(26260);
    }

    public StepGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26261);
        initView(context);
        AppMethodBeat.o(26261);
    }

    @TargetApi(21)
    public StepGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(26262);
        initView(context);
        AppMethodBeat.o(26262);
    }

    /**
     * Empty hook called from every constructor, for subclasses.
     */
    protected void initView(Context context) {
        AppMethodBeat.i(26259);
        AppMethodBeat.o(26259);
    }

    public void setStepDesc(List<Integer> stepDesc) {
        AppMethodBeat.i(26263);
        // A null or empty list leaves the existing steps and state untouched.
        if (stepDesc == null || stepDesc.size() == 0){
            AppMethodBeat.o(26263);
            return;
        }
        this.removeAllViews();
        final int count = stepDesc.size();
        // currentStep is reset here, so a rebuilt list enables step 0 and currentStep matches it.
        currentStep = 0;
        stepCount = count;
        for (int index = 0;index < count;index ++) {
            StepView stepView = new StepView(getContext());
            stepView.setStepNumber(String.valueOf(index + 1));
            stepView.setStepDesc(getResources().getString(stepDesc.get(index)));
            // The first step hides its start line and the last hides its end line, so the
            // connectors only join neighbours. With a single step, only the first branch runs, so
            // its end line stays visible.
            if (index == 0) {
                stepView.setStarLineVisible(false);
                stepView.setEnabled(true);
            } else if (index == count - 1) {
                stepView.setEndLineVisible(false);
                stepView.setEnabled(false);
            } else {
                stepView.setEnabled(false);
            }
            // Zero width with weight 1 gives each step an equal share of the row's width, in
            // LinearLayout's default horizontal orientation.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.f;
            this.addView(stepView, layoutParams);
        }
        AppMethodBeat.o(26263);
    }

    public void setCurrentStep(int step) {
        AppMethodBeat.i(26264);
        // Out-of-range steps and the step already current are ignored.
        if (step >= 0 && step < getChildCount() && step != currentStep) {
            // Only a backward move disables the step being left. A forward move just enables the
            // new step, so earlier steps keep their state. For example, going from 0 to 2 leaves
            // step 0 enabled and step 1 disabled.
            if (step < currentStep) {
                View pStepView = getChildAt(currentStep);
                if (pStepView instanceof StepView) {
                    pStepView.setEnabled(false);
                }
            }
            currentStep = step;
            View stepView = getChildAt(currentStep);
            if (stepView instanceof StepView) {
                stepView.setEnabled(true);
            }
        }
        AppMethodBeat.o(26264);
    }

    /**
     * Reports the count from setStepDesc rather than getChildCount, so views added by other means
     * are not counted.
     */
    public int getStepSize() {
        return stepCount;
    }

    public int getCurrentStep() {
        return currentStep;
    }
}
