/*
 * Compact horizontal badge that shows a gender symbol and an age, both drawn as text from string
 * resources. Construction inflates chatroom_bx_gender_age_view into this LinearLayout and looks up
 * the two TextViews. setGenderAge or applyGenderAge then picks the male or female background and
 * symbol, and renders the age digit by digit through formatAge and getDigitText. Each
 * AppMethodBeat.i call is paired with an o call of the same number on every return path, so any
 * new early return must close its pair too.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.util.CommonUtils;

public class ChatRoomBxGenderAgeView extends LinearLayout {

    /**
     * Gender codes are compared as strings in applyGenderAge, but only GENDER_MALE is tested, so
     * every other value, not just "0", gets the female style.
     */
    public static final String GENDER_FEMALE = "0";
    public static final String GENDER_MALE = "1";

    private TextView genderView;
    private TextView ageView;

    public ChatRoomBxGenderAgeView(Context context) {
        this(context, null);
    }

    public ChatRoomBxGenderAgeView(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, so initView runs exactly once
        // per instance.
        this(context, attrs, -1);
        AppMethodBeat.i(9914);
        AppMethodBeat.o(9914);
    }

    public ChatRoomBxGenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9913);
        initView(context, attrs);
        if (isInEditMode()) {
            AppMethodBeat.o(9913);
        } else {
            AppMethodBeat.o(9913);
        }
    }

    public void initView(Context context, AttributeSet attrs) {
        AppMethodBeat.i(9914);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Passing true attaches the inflated children directly to this badge, which is why
        // findViewById on this finds them on the next lines.
        LayoutInflater.from(context).inflate(R.layout.chatroom_bx_gender_age_view, this, true);
        genderView = (TextView) findViewById(R.id.gender_view);
        ageView = (TextView) findViewById(R.id.age_view);
        AppMethodBeat.o(9914);
    }

    public void setGenderAge(int gender, int age) {
        AppMethodBeat.i(9915);
        // Converting the int lets 1 match GENDER_MALE; gender 0 or 2 becomes "0" or "2" and shows
        // the female style.
        applyGenderAge(String.valueOf(gender), age);
        AppMethodBeat.o(9915);
    }

    public void applyGenderAge(String gender, int age) {
        AppMethodBeat.i(9916);
        // The age text is replaced before the gender branch, so both parts refresh on every call.
        ageView.setText(formatAge(age));
        if (GENDER_MALE.equals(gender)) {
            setBackgroundResource(R.drawable.chatroom_bg_gender_male);
            genderView.setText(R.string.chatroom_iconfont_gender_male);
        } else {
            setBackgroundResource(R.drawable.chatroom_bg_gender_female);
            genderView.setText(R.string.chatroom_iconfont_gender_female);
        }
        // Applied after the texts are set, on each call, to both views.
        CommonUtils.applyIconTypefaceToAll(new TextView[]{ageView, genderView});
        AppMethodBeat.o(9916);
    }

    private String formatAge(int age) {
        AppMethodBeat.i(9917);
        // Ages of 100 and above are clamped to 99, so at most two digit glyphs are produced; for
        // example, 123 shows as 9 then 9.
        if (age >= 100) {
            age = 99;
        }
        if (age >= 10) {
            // Splits the age into tens and units: 25 gives getDigitText(2) + getDigitText(5).
            String text = getDigitText(age / 10) + getDigitText(age % 10);
            AppMethodBeat.o(9917);
            return text;
        }
        // This is the single-digit path; a negative age also lands here and, because getDigitText
        // has no case for it, shows the 0 glyph.
        String text2 = getDigitText(age);
        AppMethodBeat.o(9917);
        return text2;
    }

    private String getDigitText(int digit) {
        AppMethodBeat.i(9917);
        int textResId;
        // Maps 0..9 to the matching number string resource; any value outside that range falls
        // back to the 0 resource.
        switch (digit) {
            case 0:
                textResId = R.string.chatroom_iconfont_number0;
                break;
            case 1:
                textResId = R.string.chatroom_iconfont_number1;
                break;
            case 2:
                textResId = R.string.chatroom_iconfont_number2;
                break;
            case 3:
                textResId = R.string.chatroom_iconfont_number3;
                break;
            case 4:
                textResId = R.string.chatroom_iconfont_number4;
                break;
            case 5:
                textResId = R.string.chatroom_iconfont_number5;
                break;
            case 6:
                textResId = R.string.chatroom_iconfont_number6;
                break;
            case 7:
                textResId = R.string.chatroom_iconfont_number7;
                break;
            case 8:
                textResId = R.string.chatroom_iconfont_number8;
                break;
            case 9:
                textResId = R.string.chatroom_iconfont_number9;
                break;
            default:
                textResId = R.string.chatroom_iconfont_number0;
                break;
        }
        String text = getResources().getString(textResId);
        AppMethodBeat.o(9917);
        return text;
    }

    public void setAgeSize(int dp) {
        AppMethodBeat.i(9918);
        // TextView.setTextSize(float) reads its value as scaled pixels, so the number passed here
        // is used as sp.
        ageView.setTextSize(dp);
        AppMethodBeat.o(9918);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(9919);
        super.onFinishInflate();
        if (isInEditMode()) {
            AppMethodBeat.o(9919);
        } else {
            AppMethodBeat.o(9919);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(9920);
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            AppMethodBeat.o(9920);
        } else {
            AppMethodBeat.o(9920);
        }
    }
}
