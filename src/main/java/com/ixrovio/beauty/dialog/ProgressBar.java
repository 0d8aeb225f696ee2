/*
 * A custom-drawn slider. onDraw maps values to x with xOf, and onTouchEvent maps a touch x back
 * with the inverse formula; both inset the track by the 8dp thumb radius at each end. Every stored
 * value passes through clamp, whose lower bound follows negativeable, so setNegativeable re-clamps
 * progress but leaves defProcess as it was.
 */
package com.ixrovio.beauty.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 美颜强度滑杆：progress 取 0~1，negativeable 时取 -1~1（从中间起填充）；defProcess 处画一个默认值圆点。
 * 拖动或点击时以 fromUser=true 回调，代码设置时不回调。
 */
public class ProgressBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(ProgressBar progressBar, float progress, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float progress;
    private float defProcess;
    private boolean negativeable;
    private boolean darkStyle;
    private OnProgressChangedListener onProgressChangedListener;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getDefProcess() {
        return defProcess;
    }

    public void setDefProcess(float defProcess) {
        this.defProcess = clamp(defProcess);
        invalidate();
    }

    public boolean getNegativeable() {
        return negativeable;
    }

    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        progress = clamp(progress);
        invalidate();
    }

    public void setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    /**
     * The range is [-1, 1] when negativeable, else [0, 1]; for example, clamp(-0.4) gives -0.4 or
     * 0.
     */
    private float clamp(float value) {
        float min = negativeable ? -1f : 0f;
        return Math.max(min, Math.min(1f, value));
    }

    private float minValue() {
        return negativeable ? -1f : 0f;
    }

    /**
     * A linear map from [minValue, 1] onto [left, right]. With left 20, right 220 and
     * negativeable, value 0 maps to 20 + 0.5 * 200 = 120.
     */
    private float xOf(float value, float left, float right) {
        return left + (value - minValue()) / (1f - minValue()) * (right - left);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp; resolveSize uses it unless the parent gives an exact size or a smaller
        // bound.
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 8 * density;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(darkStyle ? 0x4DFFFFFF : 0x1A000000);
        canvas.drawLine(left, cy, right, cy, paint);
        // The fill starts at the middle (value 0) when negativeable, else at the left end, so a
        // negative progress fills leftwards from the centre.
        float start = xOf(negativeable ? 0f : minValue(), left, right);
        float x = xOf(progress, left, right);
        paint.setColor(0xFFFF5283);
        canvas.drawLine(start, cy, x, cy, paint);
        paint.setColor(darkStyle ? Color.WHITE : 0xFF999999);
        canvas.drawCircle(xOf(defProcess, left, right), cy, 2 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Blocks parent interception while a drag is in progress and releases it on
                // ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                float radius = 8 * density;
                float left = getPaddingLeft() + radius;
                float right = getWidth() - getPaddingRight() - radius;
                // A zero or negative track width gives ratio 0, which avoids dividing by zero and
                // yields the minimum value.
                float ratio = right > left ? (event.getX() - left) / (right - left) : 0f;
                // The inverse of xOf. For example, a touch at the middle of the track gives ratio
                // 0.5 and value 0.5, or 0 when negativeable.
                float value = clamp(minValue() + ratio * (1f - minValue()));
                // Only a real change redraws and notifies, so a MOVE or UP at the same value fires
                // nothing.
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (onProgressChangedListener != null) {
                        onProgressChangedListener.onProgressChanged(this, progress, true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
