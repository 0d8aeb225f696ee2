/*
 * Tab title made of a text view and an underline image, both inflated from view_tab_title into
 * this FrameLayout. Selection callbacks switch the text colour, the background drawable and the
 * underline's visibility. Colours are only stored by their setters and take effect on the next
 * selection change. The content-edge getters measure the title text and centre that width on the
 * view, giving horizontal bounds relative to the parent for an indicator to follow.
 */
package com.elralix.zedui.widget.tab.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elralix.zedui.R;
import com.elralix.zedui.widget.tab.impl.IMeasurablePagerTitleView;

public class TabTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    TextView titleText;
    ImageView titleLine;
    View rootView;

    protected int selectedColor;
    protected int normalColor;
    protected int selectedSize;
    protected int normalSize;
    private boolean titleSelectedIsBold;

    private Context context;

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for initView, which runs inside the constructor.
        this.context = context;
        initView();
    }

    private void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tab_title, this);
        titleText = rootView.findViewById(R.id.tab_title_txt);
        titleLine = rootView.findViewById(R.id.tab_title_line);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleText.setTextColor(selectedColor);
        titleText.setBackground(getResources().getDrawable(R.drawable.shape_tab_title_select));
        titleLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleText.setTextColor(normalColor);
        titleText.setBackground(getResources().getDrawable(R.drawable.shape_tab_title_normal));
        // INVISIBLE rather than GONE keeps the underline's space, so the title's layout does not
        // shift between states.
        titleLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String cn = "";
        // 多行文字时按最长的一行计算宽度
        if(titleText.getText().toString().contains("\n")){
            String [] cns = titleText.getText().toString().split("\\n");

            for(String str:cns){
                if(str.length()>cn.length()){
                    cn = str;
                }
            }

        }else{
            cn = titleText.getText().toString();
        }

        TextPaint textPaint = titleText.getPaint();
        // Measures the chosen line's pixel bounds with the text view's own paint, so the current
        // text size and typeface apply.
        textPaint.getTextBounds(cn, 0, cn.length(), bound);
        int textWidth = bound.width();

        // Centres the text width on the view in parent coordinates: left 100, width 120 and text
        // width 50 give 135.
        int left = getLeft() + getWidth() / 2 - textWidth / 2;
        return left;
    }

    @Override
    public int getContentTop() {
        // The vertical edges are not measured and are always 0.
        return 0;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String cn = "";
        // Uses the same line choice as getContentLeft; the two must stay in step so that left and
        // right describe one span.
        if(titleText.getText().toString().contains("\n")){
            String [] cns = titleText.getText().toString().split("\\n");

            for(String str:cns){
                if(str.length()>cn.length()){
                    cn = str;
                }
            }

        }else{
            cn = titleText.getText().toString();
        }

        TextPaint textPaint = titleText.getPaint();
        textPaint.getTextBounds(cn, 0, cn.length(), bound);
        int textWidth = bound.width();
        // With the same numbers the right edge is 185; an odd text width such as 51 still gives a
        // 50-pixel span, because both halves round down.
        int right = getLeft() + getWidth() / 2 + textWidth / 2;

        return right;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public int getNormalSize() {
        return normalSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setText(String title){
        // Null or empty titles are ignored, leaving the previous text in place.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setText(title);
    }


    /**
     * The unit is a TypedValue constant, such as COMPLEX_UNIT_PX as passed by
     * CommonTitleBadgeView.
     */
    public void setTextSizeWithUnit(int unit, int size){
        titleText.setTextSize(unit, size);
    }

    public void setTitleSelectedIsBold(boolean titleSelectedIsBold) {
    }
}
