/*
 * Shows a user's nickname beside optional gender and VIP badges inside a RelativeLayout. Styling
 * comes from XML attributes read once in the constructor, before the child layout is inflated,
 * because initViews applies those values to the children. Each public setter decides which badges
 * are visible: setNameAndVipImage and setContent hide gender, setNameAndGender hides VIP, and
 * setNameGenderAndVip can show both.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivomex.common.R;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.util.LiveCommonUtils;

public class MultiContentNameView extends RelativeLayout {
    private TextView nameView;
    private ImageView genderView;
    private ImageView vipLevelView;

    private int textColor;
    private float textSize;

    private int vipWidth;
    private int vipHeight;

    private int textMaxWidth;

    public MultiContentNameView(Context context) {
        this(context, null);
    }

    public MultiContentNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiContentNameView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the MultiContentNameView styleable set. Every value has a default, so a view
        // declared without these attributes still gets its sizes from dimension resources.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiContentNameView);
        // Without the attribute the colour defaults to opaque white.
        textColor = typedArray.getColor(R.styleable.MultiContentNameView_mTextColor, 0xffffffff);
        // The default of 14 is used as raw pixels, not sp, because initViews applies textSize with
        // COMPLEX_UNIT_PX. An attribute of 14sp instead arrives already converted, for example as
        // 42 px where one sp is 3 px.
        textSize = typedArray.getDimension(R.styleable.MultiContentNameView_mTextSize, 14);

        vipWidth = typedArray.getDimensionPixelSize(R.styleable.MultiContentNameView_vipWidth,
                context.getResources().getDimensionPixelOffset(R.dimen.margin_thirty));
        vipHeight = typedArray.getDimensionPixelSize(R.styleable.MultiContentNameView_vipHeight,
                context.getResources().getDimensionPixelOffset(R.dimen.margin_twelve));

        textMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MultiContentNameView_mTextMaxWidth,
                context.getResources().getDimensionPixelOffset(R.dimen.name_max_width));
        typedArray.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_multi_content, this);
        nameView = findViewById(R.id.tvName);
        genderView = findViewById(R.id.ivGender);
        vipLevelView = findViewById(R.id.ivVIPLevel);
        nameView.setTextColor(textColor);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameView.setMaxWidth(textMaxWidth);

        // The params object is changed in place rather than passed to setLayoutParams. This runs
        // in the constructor, before the first layout, so that layout measures the badge at
        // vipWidth by vipHeight.
        ViewGroup.LayoutParams layoutParams = vipLevelView.getLayoutParams();
        layoutParams.width = vipWidth;
        layoutParams.height = vipHeight;
    }

    public void setTextMaxWidth(int maxWidth) {
        textMaxWidth = maxWidth;
        nameView.setMaxWidth(textMaxWidth);
    }

    public void setContent(String nick) {
        // The empty VIP string hides the VIP badge, and the gender badge is hidden as well.
        setNameAndVipImage(nick, "");
    }

    public void setNameAndVipImage(String nick, String vipImage) {
        // An empty or null nick keeps whatever name was shown before instead of clearing it.
        if (!TextUtils.isEmpty(nick)) {
            nameView.setText(nick);
        }

        if (TextUtils.isEmpty(vipImage)) {
            vipLevelView.setVisibility(GONE);
        } else {
            vipLevelView.setVisibility(VISIBLE);
            ImageLoader.loadImage(vipImage, vipLevelView);
        }
        genderView.setVisibility(GONE);
    }

    public void setNameAndGender(String nick, int sex) {
        if (!TextUtils.isEmpty(nick)) {
            nameView.setText(nick);
        }

        vipLevelView.setVisibility(GONE);
        genderView.setVisibility(VISIBLE);
        // The sex code goes through LiveCommonUtils.toGender before getGenderIcon picks the
        // drawable resource.
        genderView.setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.toGender(sex)));
    }


    public void setNameGenderAndVip(String nick, int sex, String vipImage) {
        if (!TextUtils.isEmpty(nick)) {
            nameView.setText(nick);
        }

        if (TextUtils.isEmpty(vipImage)) {
            vipLevelView.setVisibility(GONE);
        } else {
            vipLevelView.setVisibility(VISIBLE);
            ImageLoader.loadImage(vipImage, vipLevelView);
        }

        genderView.setVisibility(VISIBLE);
        ImageLoader.loadImage(LiveCommonUtils.getGenderIcon(LiveCommonUtils.toGender(sex)),
                genderView);
    }
}
