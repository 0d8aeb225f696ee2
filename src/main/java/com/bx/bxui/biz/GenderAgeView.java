/*
 * Shows a gender badge and an age of up to two digits in one horizontal row. Construction inflates
 * a layout holding two TextViews into this view and keeps references to them. bindGenderAge then
 * picks the background and gender glyph from a gender code and turns the age into strings of
 * icon-font digit glyphs. setGenderAge is the int entry point and funnels into bindGenderAge.
 */
package com.bx.bxui.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class GenderAgeView extends LinearLayout {

    public static final String GENDER_FEMALE = "0";
    public static final String GENDER_MALE = "1";

    private TextView genderView;
    private TextView ageView;

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which does all of the
        // set-up.
        this(context, attrs, -1);
        AppMethodBeat.i(25990);
        AppMethodBeat.o(25990);
    }

    public GenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(25989);
        // Assigns genderView and ageView, which bindGenderAge and setAgeSize use, so it must
        // finish before either is called. Calling initView again inflates and attaches a second
        // copy of the layout.
        initView(context, attrs);
        if (isInEditMode()) {
            AppMethodBeat.o(25989);
            return;
        }
        AppMethodBeat.o(25989);
    }

    /**
     * Initialize view
     */
    public void initView(Context context, AttributeSet attrs) {
        AppMethodBeat.i(25990);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.common_gender_age_view, this, true);
        genderView = (TextView) findViewById(R.id.gender_view);
        ageView = (TextView) findViewById(R.id.age_view);
        AppMethodBeat.o(25990);
    }

    /**
     * Publicly set the gender and age
     *
     * @param gender Gender
     * @param age    Age
     */
    public void setGenderAge(int gender, int age) {
        AppMethodBeat.i(25991);
        // The int becomes a string, so 1 selects male and every other value, such as 0 or 2, gets
        // the female style.
        bindGenderAge(String.valueOf(gender), age);
        AppMethodBeat.o(25991);
    }

    /**
     * Publicly set the gender and age
     *
     * @param gender Gender
     * @param age    Age
     */
    public void bindGenderAge(String gender, int age) {
        AppMethodBeat.i(25992);
        ageView.setText(formatAge(age));
        // Only the exact string 1 counts as male; null, 0 or any other text gets the female
        // background and glyph.
        if (GENDER_MALE.equals(gender)) {
            setBackgroundResource(R.drawable.common_gender_male_bg);
            genderView.setText(R.string.iconfont_gender_male);
        } else {
            setBackgroundResource(R.drawable.common_gender_female_bg);
            genderView.setText(R.string.iconfont_gender_female);
        }
        AppMethodBeat.o(25992);
    }

    private String formatAge(int age) {
        AppMethodBeat.i(25993);
        // Clamps to two digits, so 123 becomes 99 and renders as two nine glyphs.
        if (age >= 100) {
            age = 99;
        }
        // 42 splits into 4 and 2, and each maps to its own glyph string before they are joined.
        // Ages below 10, including negative ones, take the single-digit branch.
        if (age >= 10) {
            String text = getDigitText(age / 10) + getDigitText(age % 10);
            AppMethodBeat.o(25993);
            return text;
        } else {
            String text = getDigitText(age);
            AppMethodBeat.o(25993);
            return text;
        }
    }

    private String getDigitText(int digit) {
        AppMethodBeat.i(25993);
        int textid;
        switch (digit) {
            case 0:
                textid = R.string.iconfont_number0;
                break;
            case 1:
                textid = R.string.iconfont_number1;
                break;
            case 2:
                textid = R.string.iconfont_number2;
                break;
            case 3:
                textid = R.string.iconfont_number3;
                break;
            case 4:
                textid = R.string.iconfont_number4;
                break;
            case 5:
                textid = R.string.iconfont_number5;
                break;
            case 6:
                textid = R.string.iconfont_number6;
                break;
            case 7:
                textid = R.string.iconfont_number7;
                break;
            case 8:
                textid = R.string.iconfont_number8;
                break;
            case 9:
                textid = R.string.iconfont_number9;
                break;
            // Values outside 0 to 9, reachable here only through a negative age, render as the
            // zero glyph.
            default:
                textid = R.string.iconfont_number0;
        }
        String text = getResources().getString(textid);
        AppMethodBeat.o(25993);
        return text;
    }

    public void setAgeSize(int sp) {
        AppMethodBeat.i(25994);
        // The float overload of TextView.setTextSize reads the value as sp.
        ageView.setTextSize(sp);
        AppMethodBeat.o(25994);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(25995);
        super.onFinishInflate();
        if (isInEditMode()) {
            AppMethodBeat.o(25995);
            return;
        }
        AppMethodBeat.o(25995);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(25996);
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            AppMethodBeat.o(25996);
            return;
        }
        AppMethodBeat.o(25996);
    }
}
