/*
 * Draws a slingshot-style elastic band near the bottom and lets the user pull a face image down
 * and release it toward one of 15 target cells, five across and three down, above the band.
 * showFace flies the face in and only then enables touch. onTouchEvent routes press, drag and
 * release into onPressAt, onDragTo and onReleaseAt, which share the anchor, the band's control
 * point, the target slot and the dashed guide curve. A release with a target calls shootToSlot,
 * which turns touch off, springs the band back and flies the face along the guide, so showFace
 * must run again before the next shot.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;

/**
 * 脸比基尼拖拽发射视图
 */
public class FaceKiniView extends FrameLayout {
    /**
     * Starts fully transparent; showFace makes it visible and the end of the flight hides it
     * again.
     */
    private ImageView faceImage;
    private int faceWidth;
    private int faceHeight;
    /**
     * Dead zone in px (10 dp) below bounds.top: pulls shallower than this select no slot.
     */
    private int topMargin;

    /**
     * Area the drag anchor is clamped to, set in onSizeChanged; its top-center is the resting
     * anchor.
     */
    private Rect bounds;
    /**
     * Current drag anchor; between gestures it is reset to the top-center of bounds, which
     * onPressAt uses as the hit-test center.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Targeted cell, 1 to 15 numbered row by row from the top-left, or 0 for none; the dashed
     * guide is drawn only while it is positive.
     */
    private int targetSlot;
    /**
     * Cell size of the five-column, three-row target grid, computed in onSizeChanged.
     */
    private int columnWidth;
    private int rowHeight;
    /**
     * False until the scale-up in showFace ends, and false again from shootToSlot on; while false,
     * touches are not consumed.
     */
    private boolean touchEnabled;

    private ImageView leftKnot;
    private ImageView rightKnot;

    /**
     * Band drawn as a quadratic curve from startPoint through controlPoint to endPoint; dragging
     * moves controlPoint to bend it.
     */
    private Paint strokePaint;
    private Path strokePath;
    private PointF startPoint;
    private PointF controlPoint;
    private PointF endPoint;

    /**
     * Guide curve from the anchor to the target cell's center; the face also follows it in the
     * flight animation.
     */
    private Paint dashPaint;
    private Path dashPath;
    private PointF dashStart;
    private PointF dashControl;
    private PointF dashEnd;

    private OnShootListener shootListener;
    /**
     * Hides the dashed guide without affecting targeting or shooting.
     */
    private boolean disableGuide;
    private Drawable firstDrawable;
    private Drawable secondDrawable;

    public interface OnShootListener {
        /**
         * Called at release with the chosen slot, before the return animations start.
         */
        void onShootSlot(int slot);

        /**
         * Called 500 ms after onShootSlot, matching the flight duration.
         */
        void onShootReady();

        /**
         * During a drag, only changes between no target and some target are reported; onPressAt
         * reports true on every press that lands on a target, and a cancel reports false if a
         * target was held.
         */
        void onTargetChanged(boolean hasTarget);
    }

    /**
     * Face images for protectType 0 and 1 in showFace; they do not change a face already shown.
     */
    public void setDrawables(Drawable first, Drawable second) {
        firstDrawable = first;
        secondDrawable = second;
    }

    public void setDisableGuide(boolean disable) {
        disableGuide = disable;
    }

    public void setOnShootListener(OnShootListener listener) {
        shootListener = listener;
    }

    public FaceKiniView(Context context) {
        this(context, null);
    }

    public FaceKiniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceKiniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(2205);
        // FrameLayout skips onDraw by default, and the band and guide are painted there.
        setWillNotDraw(false);

        faceImage = new ImageView(context);
        faceImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        faceImage.setAlpha(0.0f);
        faceWidth = dpToPx(60);
        faceHeight = dpToPx(60);
        // The face is 60 dp square; the hit box, bounds and flight offsets all derive from
        // faceWidth and faceHeight.
        addView(faceImage, new LayoutParams(faceWidth, faceHeight));

        bounds = new Rect();
        touchEnabled = false;

        leftKnot = new ImageView(context);
        leftKnot.setImageResource(R.drawable.live_icon_knot_left);
        // Each 36 dp knot is later centered on one band end by onSizeChanged; added after the
        // face, the knots draw over it.
        addView(leftKnot, new LayoutParams(dpToPx(36), dpToPx(36)));

        rightKnot = new ImageView(context);
        rightKnot.setImageResource(R.drawable.live_icon_knot_right);
        addView(rightKnot, new LayoutParams(dpToPx(36), dpToPx(36)));

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#FFD092"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(3));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePath = new Path();
        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();

        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are 6 dp each.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(6), dpToPx(6)}, 0));
        dashPaint.setStrokeWidth(dpToPx(2));
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPath = new Path();
        dashStart = new PointF();
        dashControl = new PointF();
        dashEnd = new PointF();
        AppMethodBeat.o(2205);
    }

    /**
     * protectType 0 or 1 picks the face image; any other value keeps the current drawable.
     */
    public void showFace(int protectType) {
        AppMethodBeat.i(2206);
        PointF entryPoint = new PointF();
        // Entry is the face's top-left, 162 dp from the right edge and 264 dp above the bottom;
        // during the flight the face is hidden once it rises above this same height.
        entryPoint.x = (float) (getWidth() - dpToPx(162));
        entryPoint.y = (float) (getHeight() - dpToPx(264));

        PointF midPoint = new PointF();
        // Subtracting 30 dp, half the 60 dp face, centers the face horizontally; midPoint is only
        // the Bézier control point, so the face does not pass through it.
        midPoint.x = (float) ((getWidth() >> 1) - dpToPx(30));
        midPoint.y = entryPoint.y;

        PointF landPoint = new PointF();
        landPoint.x = midPoint.x;
        // Landing puts the face's top 181 dp above the bottom, about where onPressAt places it
        // around the resting anchor (bounds.top is h - 152 dp, minus half the face).
        landPoint.y = (float) (getHeight() - dpToPx(181));

        if (protectType == 0) {
            faceImage.setImageDrawable(firstDrawable);
        } else if (protectType == 1) {
            faceImage.setImageDrawable(secondDrawable);
        }
        // Starts at 30% scale and grows to full size only after the slide.
        faceImage.setScaleX(0.3f);
        faceImage.setScaleY(0.3f);
        faceImage.setX(entryPoint.x);
        faceImage.setY(entryPoint.y);
        faceImage.setAlpha(1.0f);

        ValueAnimator slideAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        slideAnim.setDuration(700);
        slideAnim.setInterpolator(new AccelerateInterpolator());
        slideAnim.addUpdateListener(val -> moveAlongCurve(entryPoint, midPoint, landPoint, val));
        slideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(2200);
                faceImage.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppMethodBeat.i(2199);
                                // Touch is enabled only here, once the face has landed and fully
                                // scaled up.
                                touchEnabled = true;
                                AppMethodBeat.o(2199);
                            }
                        }).start();
                AppMethodBeat.o(2200);
            }
        });
        slideAnim.start();
        AppMethodBeat.o(2206);
    }

    private void moveAlongCurve(PointF start, PointF control, PointF end, ValueAnimator animator) {
        AppMethodBeat.i(2218);
        float progress = (float) animator.getAnimatedValue();
        PointF pos = quadraticPoint(progress, start, control, end);
        faceImage.setX(pos.x);
        faceImage.setY(pos.y);
        AppMethodBeat.o(2218);
    }

    /**
     * Releases programmatically at the current anchor. When the anchor is within topMargin of
     * bounds.top, as at rest, the pull selects no slot, so tapSlot 8 is shot instead: the middle
     * cell, row 2 and column 3. Otherwise the pulled slot wins.
     */
    public void releaseFace() {
        AppMethodBeat.i(2207);
        onReleaseAt(anchorX, anchorY, 8);
        AppMethodBeat.o(2207);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(2208);
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size skips every recomputation and keeps the previous geometry.
        if (w > 0 && h > 0) {
            // The band sits 120 dp above the bottom with its ends 18 dp in from each side; it
            // starts straight because the control point lies on the same line.
            int baseY = h - dpToPx(120);
            topMargin = dpToPx(10);
            startPoint.set(dpToPx(18), (float) baseY);
            controlPoint.set((float) (w >> 1), (float) baseY);
            endPoint.set((float) (w - dpToPx(18)), (float) baseY);

            // Subtracting 18 dp, half the 36 dp knot, centers each knot on a band end.
            leftKnot.setTranslationX(startPoint.x - (float) dpToPx(18));
            leftKnot.setTranslationY(startPoint.y - (float) dpToPx(18));
            rightKnot.setTranslationX(endPoint.x - (float) dpToPx(18));
            rightKnot.setTranslationY(endPoint.y - (float) dpToPx(18));

            // Anchor area: inset half a face from the band ends horizontally, reaching from half a
            // face plus 2 dp above the band to 100 dp lower. bounds.height() is therefore 100 dp,
            // and pulls span 90 dp past topMargin.
            bounds.set(
                    dpToPx(18) + (faceWidth >> 1),
                    (baseY - (faceHeight >> 1)) - dpToPx(2),
                    (w - dpToPx(18)) - (faceWidth >> 1),
                    ((baseY + dpToPx(100)) - (faceHeight >> 1)) - dpToPx(2)
            );
            anchorX = (float) bounds.centerX();
            anchorY = (float) bounds.top;

            // Target grid: five equal columns across the full width and three rows in the height
            // above the bottom 200 dp.
            columnWidth = w / 5;
            rowHeight = (h - dpToPx(200)) / 3;
        }
        AppMethodBeat.o(2208);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(2209);
        super.onDraw(canvas);
        strokePath.reset();
        strokePath.moveTo(startPoint.x, startPoint.y);
        strokePath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(strokePath, strokePaint);

        dashPath.reset();
        // The guide is hidden during the flight because onReleaseAt resets targetSlot before
        // shooting.
        if (targetSlot > 0 && !disableGuide) {
            dashPath.moveTo(dashStart.x, dashStart.y);
            dashPath.quadTo(dashControl.x, dashControl.y, dashEnd.x, dashEnd.y);
            canvas.drawPath(dashPath, dashPaint);
        }
        AppMethodBeat.o(2209);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(2210);
        // Returning false before the face has landed leaves the whole gesture unconsumed.
        if (!touchEnabled) {
            AppMethodBeat.o(2210);
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the face's hit box returns false, so no move or up events follow
                // for this gesture.
                boolean result = onPressAt(event.getX(), event.getY());
                AppMethodBeat.o(2210);
                return result;
            case MotionEvent.ACTION_MOVE:
                onDragTo(event.getX(), event.getY());
                AppMethodBeat.o(2210);
                return true;
            case MotionEvent.ACTION_UP:
                // tapSlot 0 means a release inside the dead zone snaps the face back instead of
                // shooting.
                onReleaseAt(event.getX(), event.getY(), 0);
                AppMethodBeat.o(2210);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops any target and returns the face to rest; the top-center of bounds
                // lies in the dead zone, so nothing is shot.
                if (targetSlot > 0 && shootListener != null) {
                    shootListener.onTargetChanged(false);
                }
                onReleaseAt((float) bounds.centerX(), (float) bounds.top, 0);
                AppMethodBeat.o(2210);
                return true;
            default:
                AppMethodBeat.o(2210);
                return false;
        }
    }

    /**
     * The hit box is a face-sized square around the current anchor. On a hit, the face and the
     * band's bend move to the clamped touch point, and the target is recomputed the same way
     * onDragTo does it.
     */
    private boolean onPressAt(float x, float y) {
        AppMethodBeat.i(2211);
        if (x < anchorX - (faceWidth >> 1) || x > anchorX + (faceWidth >> 1)
                || y < anchorY - (faceHeight >> 1) || y > anchorY + (faceHeight >> 1)) {
            AppMethodBeat.o(2211);
            return false;
        }

        anchorX = clampX(x);
        anchorY = clampY(y);
        faceImage.setX(anchorX - (faceImage.getWidth() >> 1));
        faceImage.setY(anchorY - (faceImage.getHeight() >> 1));
        // Bends the band so its midpoint (t = 0.5) sits at the face's bottom edge. Start and end
        // lie on baseY, so the midpoint's y is (baseY + controlY) / 2 = anchorY + faceHeight / 2 +
        // about 1 dp. Horizontally, an anchor at centerX gives control x = centerX, and off-center
        // anchors are exaggerated by 1.4.
        controlPoint.set(
                anchorX * 1.4f - bounds.left * 0.4f - bounds.width() * 0.2f,
                anchorY * 2.0f - bounds.top + (faceImage.getHeight() >> 1)
        );

        // Columns are mirrored like a slingshot: pulling right aims left. With f = (anchorX -
        // left) / width, the column is 6 - ceil(5f). For example, f = 0.5 gives ceil(2.5) = 3,
        // column 3, and f = 1 gives column 1. At the left edge the ceil would be 0, so 5 is used
        // directly.
        int col = anchorX - bounds.left > 0
                ? (int) (6.0 - Math.ceil((anchorX - bounds.left) * 5.0f / bounds.width()))
                : 5;
        // Pulling further down aims at a higher row. Over the 90 dp span, a 45 dp pull gives
        // ceil(1.5) = 2, row index 1, so column 3 becomes slot 3 + 5 = 8. A full 90 dp pull gives
        // row 0, slots 1 to 5.
        if (anchorY - bounds.top - topMargin > 0) {
            targetSlot = col + (int) (3.0 - Math.ceil((anchorY - bounds.top - topMargin) * 3.0f / (bounds.height() - topMargin))) * 5;
        } else {
            targetSlot = 0;
        }

        if (targetSlot > 0) {
            // Cell center: slot 8 gives column index 2 and row index 1, so (2.5 columnWidth, 1.5
            // rowHeight). The guide's control point takes the anchor's x and the cell's y, so the
            // curve rises vertically before bending toward the cell.
            int destX = (int) ((((targetSlot - 1) % 5) + 0.5) * columnWidth);
            int destY = (int) (((targetSlot - 1) / 5) * rowHeight + rowHeight * 0.5);
            dashStart.set(anchorX, anchorY);
            dashControl.set(anchorX, (float) destY);
            dashEnd.set((float) destX, (float) destY);

            if (shootListener != null) {
                // Reported on every press that lands on a target, not only when the target
                // changes.
                shootListener.onTargetChanged(true);
            }
        }
        invalidate();
        AppMethodBeat.o(2211);
        return true;
    }

    private void onDragTo(float x, float y) {
        AppMethodBeat.i(2212);
        float newX = clampX(x);
        float newY = clampY(y);
        // Ignores moves of 1 px or less, measured as x plus y distance after clamping, which also
        // skips the redraw. Touches beyond bounds clamp to its edges, so the face stays inside.
        if (Math.abs(newX - anchorX) + Math.abs(newY - anchorY) <= 1.0f) {
            AppMethodBeat.o(2212);
            return;
        }

        anchorX = newX;
        anchorY = newY;
        faceImage.setX(anchorX - (faceImage.getWidth() >> 1));
        faceImage.setY(anchorY - (faceImage.getHeight() >> 1));
        controlPoint.set(
                anchorX * 1.4f - bounds.left * 0.4f - bounds.width() * 0.2f,
                anchorY * 2.0f - bounds.top + (faceImage.getHeight() >> 1)
        );

        int col = anchorX - bounds.left > 0
                ? (int) (6.0 - Math.ceil((anchorX - bounds.left) * 5.0f / bounds.width()))
                : 5;
        // Previous state, so the listener hears only transitions between no target and some
        // target.
        boolean hadTarget = targetSlot > 0;
        if (anchorY - bounds.top - topMargin > 0) {
            targetSlot = col + (int) (3.0 - Math.ceil((anchorY - bounds.top - topMargin) * 3.0f / (bounds.height() - topMargin))) * 5;
        } else {
            targetSlot = 0;
        }

        if (targetSlot > 0) {
            int destX = (int) ((((targetSlot - 1) % 5) + 0.5) * columnWidth);
            int destY = (int) (((targetSlot - 1) / 5) * rowHeight + rowHeight * 0.5);
            dashStart.set(anchorX, anchorY);
            dashControl.set(anchorX, (float) destY);
            dashEnd.set((float) destX, (float) destY);
        }

        if (hadTarget && targetSlot == 0) {
            if (shootListener != null) {
                shootListener.onTargetChanged(false);
            }
        } else if (!hadTarget && targetSlot > 0) {
            if (shootListener != null) {
                shootListener.onTargetChanged(true);
            }
        }
        invalidate();
        AppMethodBeat.o(2212);
    }

    /**
     * Aims from the release point, then resets the anchor to rest. The dash points must be set
     * before the reset because the flight follows them. tapSlot is used only for a release inside
     * the dead zone: 0 snaps back, and releaseFace passes 8.
     */
    private void onReleaseAt(float x, float y, int tapSlot) {
        AppMethodBeat.i(2213);
        anchorX = clampX(x);
        anchorY = clampY(y);

        int col = anchorX - bounds.left > 0
                ? (int) (6.0 - Math.ceil((anchorX - bounds.left) * 5.0f / bounds.width()))
                : 5;
        if (anchorY - bounds.top - topMargin > 0) {
            targetSlot = col + (int) (3.0 - Math.ceil((anchorY - bounds.top - topMargin) * 3.0f / (bounds.height() - topMargin))) * 5;
        } else {
            targetSlot = tapSlot;
        }
        if (targetSlot > 0) {
            int destX = (int) ((((targetSlot - 1) % 5) + 0.5) * columnWidth);
            int destY = (int) (((targetSlot - 1) / 5) * rowHeight + rowHeight * 0.5);
            dashStart.set(anchorX, anchorY);
            dashControl.set(anchorX, (float) destY);
            dashEnd.set((float) destX, (float) destY);
        }

        // Reset before shooting so the next press is hit-tested around the rest position.
        anchorX = (float) bounds.centerX();
        anchorY = (float) bounds.top;

        if (targetSlot > 0) {
            shootToSlot(targetSlot);
            // Cleared so the guide disappears while the face flies.
            targetSlot = 0;
        } else {
            // With no target, the face and band return to rest at once, without animation.
            faceImage.setX(anchorX - (faceImage.getWidth() >> 1));
            faceImage.setY(anchorY - (faceImage.getHeight() >> 1));
            controlPoint.set(
                    anchorX * 1.4f - bounds.left * 0.4f - bounds.width() * 0.2f,
                    anchorY * 2.0f - bounds.top + (faceImage.getHeight() >> 1)
            );
            invalidate();
        }
        AppMethodBeat.o(2213);
    }

    /**
     * Touch stays off until showFace runs again. onShootReady is posted 500 ms later, the same
     * length as the flight.
     */
    private void shootToSlot(int slot) {
        AppMethodBeat.i(2206);
        touchEnabled = false;
        if (shootListener != null) {
            shootListener.onShootSlot(slot);
        }
        playReturnAnimation();
        if (shootListener != null) {
            postDelayed(() -> fireShootCallback(), 500);
        }
        AppMethodBeat.o(2206);
    }

    private void fireShootCallback() {
        AppMethodBeat.i(2207);
        shootListener.onShootReady();
        AppMethodBeat.o(2207);
    }

    /**
     * Runs three animations together. Control x eases back to the band's center over 750 ms.
     * Control y springs to the band's line with damping 0.35, so it overshoots and oscillates. The
     * face flies 500 ms along the guide curve. Only the spring's setter calls invalidate, so band
     * redraws come from it.
     */
    private void playReturnAnimation() {
        AppMethodBeat.i(2207);
        ValueAnimator breakLeft = ValueAnimator.ofFloat(
                controlPoint.x,
                (startPoint.x + endPoint.x) / 2.0f
        );
        breakLeft.setDuration(750);
        breakLeft.setInterpolator(new DecelerateInterpolator());
        breakLeft.addUpdateListener(val -> updateBreakX(val));
        breakLeft.start();

        SpringAnimation breakRight = new SpringAnimation(controlPoint, new FloatPropertyCompat<PointF>("breakY") {
            @Override
            public float getValue(PointF point) {
                AppMethodBeat.i(2203);
                float value = readY(point);
                AppMethodBeat.o(2203);
                return value;
            }

            @Override
            public void setValue(PointF point, float value) {
                AppMethodBeat.i(2202);
                writeY(point, value);
                AppMethodBeat.o(2202);
            }

            public float readY(PointF point) {
                return point.y;
            }

            public void writeY(PointF point, float val) {
                AppMethodBeat.i(2201);
                point.y = val;
                invalidate();
                AppMethodBeat.o(2201);
            }
        });
        SpringForce spring = new SpringForce();
        spring.setDampingRatio(0.35f);
        spring.setStiffness(400.0f);
        spring.setFinalPosition(startPoint.y);
        breakRight.setSpring(spring);
        breakRight.setStartVelocity(200.0f);
        breakRight.start();

        // Same height as the entry point in showFace; the face is hidden once it rises above it.
        int afterHeight = getHeight() - dpToPx(264);
        ValueAnimator flight = ValueAnimator.ofFloat(0.0f, 1.0f);
        flight.setDuration(500);
        flight.setInterpolator(new DecelerateInterpolator());
        flight.addUpdateListener(val -> updateFlight(afterHeight, val));
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(2204);
                // Also hides the face if it never rose above afterHeight.
                faceImage.setAlpha(0.0f);
                AppMethodBeat.o(2204);
            }
        });
        flight.start();
        AppMethodBeat.o(2207);
    }

    private void updateBreakX(ValueAnimator val) {
        AppMethodBeat.i(2217);
        controlPoint.x = (float) val.getAnimatedValue();
        AppMethodBeat.o(2217);
    }

    /**
     * The height check uses the previous frame's y, before this frame moves the face, and once
     * hidden every later frame returns early. Positions are offset by half the face because the
     * curve tracks the face's center.
     */
    private void updateFlight(int afterHeight, ValueAnimator val) {
        AppMethodBeat.i(2216);
        if (faceImage.getAlpha() == 0.0f) {
            AppMethodBeat.o(2216);
            return;
        }
        if (faceImage.getY() < (float) afterHeight) {
            faceImage.setAlpha(0.0f);
        }
        float progress = (float) val.getAnimatedValue();
        PointF pos = quadraticPoint(progress, dashStart, dashControl, dashEnd);
        faceImage.setX(pos.x - (float) (faceWidth >> 1));
        faceImage.setY(pos.y - (float) (faceHeight >> 1));
        AppMethodBeat.o(2216);
    }

    /**
     * Keeps the anchor inside bounds; clampY does the same vertically.
     */
    private float clampX(float x) {
        if (x < (float) bounds.left) return bounds.left;
        if (x > (float) bounds.right) return bounds.right;
        return x;
    }

    private float clampY(float y) {
        if (y < (float) bounds.top) return bounds.top;
        if (y > (float) bounds.bottom) return bounds.bottom;
        return y;
    }

    /**
     * Quadratic Bézier (1-t)^2 P0 + 2(1-t)t P1 + t^2 P2; at t = 0.5 the weights are 0.25, 0.5 and
     * 0.25. Returns a new PointF on each call.
     */
    private PointF quadraticPoint(float t, PointF p0, PointF p1, PointF p2) {
        AppMethodBeat.i(2214);
        PointF result = new PointF();
        float inv = 1.0f - t;
        result.x = inv * inv * p0.x + 2.0f * inv * t * p1.x + t * t * p2.x;
        result.y = inv * inv * p0.y + 2.0f * inv * t * p1.y + t * t * p2.y;
        AppMethodBeat.o(2214);
        return result;
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 18 dp is 47.25 + 0.5, truncated to 47 px.
     */
    private int dpToPx(int dp) {
        AppMethodBeat.i(2215);
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        AppMethodBeat.o(2215);
        return px;
    }

    /**
     * Reverse conversion, also rounded to the nearest dp.
     */
    private int pxToDp(int px) {
        AppMethodBeat.i(2215);
        float density = getResources().getDisplayMetrics().density;
        int dp = (int) (px / density + 0.5f);
        AppMethodBeat.o(2215);
        return dp;
    }
}
