/*
 * Builds a game panel in code as a FrameLayout whose child views all start hidden, then drives one
 * round per startRound call. startRound stores the prop type list and the current index, which the
 * delayed prop application, the hint texts and the shoot callback all read later. An index of 0
 * first plays a five-step digit countdown that chains into the ten-second game countdown. Other
 * indexes start the game countdown at once. A shot reported by the game view cancels the shared
 * countDownTimer and is forwarded to the outer listener. Otherwise the timer's finish releases the
 * face.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FaceKiniPanel
 *
 * @description 脸基尼游戏面板，封装所有 UI 子组件，对外只暴露游戏控制 API。
 *              内部管理倒计时、提示文字、道具展示等表现层细节。
 */
public class FaceKiniPanel extends FrameLayout {

    // ---- 数据 ----
    private List<Integer> propTypes;
    /**
     * This is the index into propTypes for the current round. The shoot callback and applyProp
     * read the field when they run, not when they were scheduled.
     */
    private int propIndex;

    // ---- 子视图 ----
    private PropListView propListView;
    private TextView countdownText;
    private TextView tipText;
    private TextView hintText;
    private ImageView countdownImage;
    private FaceKiniView faceKiniView;
    private ImageView gameOverImage;
    private TextView retryButton;

    // ---- 状态 ----
    private CountDownTimer countDownTimer;

    public FaceKiniPanel(Context context) {
        this(context, null);
    }

    public FaceKiniPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceKiniPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 道具列表
        propListView = new PropListView(context);
        // The prop list sits at the bottom-end corner, 220dp above the bottom. This matches
        // countdownText, which uses the same 220dp margin at the bottom-start corner, so the two
        // form one row.
        LayoutParams plLp = new LayoutParams(dpToPx(138), dpToPx(28), Gravity.END | Gravity.BOTTOM);
        plLp.setMargins(0, 0, dpToPx(15), dpToPx(220));
        addView(propListView, plLp);

        // 倒计时文字
        countdownText = new TextView(context);
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countdownText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        countdownText.setBackgroundResource(R.drawable.live_bg_face_kini_prop);
        LayoutParams ctLp = new LayoutParams(dpToPx(44), dpToPx(28), Gravity.START | Gravity.BOTTOM);
        ctLp.setMargins(dpToPx(15), 0, 0, dpToPx(220));
        addView(countdownText, ctLp);

        // 中央提示
        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tipText.setLineSpacing(dpToPx(4), 1f);
        tipText.setText("主播即将和你进行游戏\n请做好准备！");
        LayoutParams ttLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ttLp.setMargins(0, 0, 0, dpToPx(176));
        addView(tipText, ttLp);

        // 倒计时数字
        countdownImage = new ImageView(context);
        LayoutParams cdLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        cdLp.setMargins(0, 0, 0, dpToPx(52));
        addView(countdownImage, cdLp);

        // 底部操作提示
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        LayoutParams htLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        htLp.setMargins(0, 0, 0, dpToPx(194));
        addView(hintText, htLp);

        // 核心游戏视图
        faceKiniView = new FaceKiniView(context);
        // A FrameLayout draws its children in the order they were added. The game view therefore
        // covers the text views added before it, while gameOverImage and retryButton, added after
        // it, stay on top.
        addView(faceKiniView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 游戏结束
        gameOverImage = new ImageView(context);
        gameOverImage.setImageResource(R.drawable.live_icon_game_over);
        LayoutParams goLp = new LayoutParams(dpToPx(240), dpToPx(36), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        goLp.setMargins(0, 0, 0, dpToPx(158));
        addView(gameOverImage, goLp);

        retryButton = new TextView(context);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(ResourceUtil.getColor(R.color.lux_c41));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        retryButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        retryButton.setBackgroundResource(R.drawable.live_bg_white_btn);
        retryButton.setText("再来一次");
        LayoutParams rtLp = new LayoutParams(dpToPx(160), dpToPx(44), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        rtLp.setMargins(0, 0, 0, dpToPx(80));
        addView(retryButton, rtLp);

        // 初始不可见
        propListView.setVisibility(INVISIBLE);
        countdownText.setVisibility(INVISIBLE);
        tipText.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        countdownImage.setVisibility(INVISIBLE);
        faceKiniView.setVisibility(INVISIBLE);
        gameOverImage.setVisibility(INVISIBLE);
        retryButton.setVisibility(INVISIBLE);
    }

    /**
     * 设置道具图标。
     *
     * @param firstIcon   第一个道具图标
     * @param secondIcon  第二个道具图标
     */
    public void setPropIcons(Drawable firstIcon, Drawable secondIcon) {
        // Both views receive the same pair of drawables, so the list and the game view show
        // matching icons.
        propListView.setDrawables(firstIcon, secondIcon);
        faceKiniView.setDrawables(firstIcon, secondIcon);
    }

    /**
     * 设置是否禁用引导线。
     */
    public void setDisableGuide(boolean disable) {
        faceKiniView.setDisableGuide(disable);
    }

    /**
     * 设置投喂监听，内部管理提示文字与倒计时停止，并转发投喂、投喂结束和再来一次事件。
     *
     * @param listener 投喂回调，为 null 时不做任何处理
     */
    public void setOnShootListener(OnShootListener listener) {
        // A null listener returns early, so any earlier game-view listener and retry click handler
        // stay in place.
        if (listener == null) {
            return;
        }
        faceKiniView.setOnShootListener(new FaceKiniView.OnShootListener() {
            @Override
            public void onShootSlot(int launchSpeed) {
                // 停止倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countdownText.setVisibility(INVISIBLE);
                hintText.setText("主播游戏中，请稍后再投喂");
                // 通知外部
                listener.onShoot(propIndex, launchSpeed);
            }

            @Override
            public void onTargetChanged(boolean containsFinalTarget) {
                if (containsFinalTarget) {
                    hintText.setText("松开手指发送");
                } else {
                    // This requires an earlier startRound, because propTypes is null until then.
                    // Only types 0 and 1 change the text; any other value leaves the previous hint
                    // showing.
                    int propType = propTypes.get(propIndex);
                    if (propType == 0) {
                        hintText.setText("按住炸弹，向下拉，控制力度和方向");
                    } else if (propType == 1) {
                        hintText.setText("按住草莓，向下拉，控制力度和方向");
                    }
                }
            }

            @Override
            public void onShootReady() {
                listener.onShootFinished();
            }
        });

        // 再来一次按钮
        retryButton.setOnClickListener(v -> listener.onRetry());
    }

    /**
     * 开始新一轮游戏。
     *
     * @param propTypes  道具类型列表
     * @param propIndex  本轮扔第几个道具（0 表示预倒计时）
     */
    public void startRound(ArrayList<Integer> propTypes, int propIndex) {
        // The list is kept by reference, so later changes by the caller are seen when the hint or
        // prop type is read.
        this.propTypes = propTypes;
        this.propIndex = propIndex;

        propListView.setProps(propTypes, propIndex);

        gameOverImage.setVisibility(INVISIBLE);
        retryButton.setVisibility(INVISIBLE);

        // 清除之前的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Index 0 only adds the pre-countdown. Once it ends, startGameCountdown still reads
        // propTypes.get(0) for the first prop.
        if (propIndex == 0) {
            startPreCountdown();
        } else {
            startGameCountdown();
        }
    }

    /**
     * 显示预倒计时（5-4-3-2-1）。
     */
    private void startPreCountdown() {
        tipText.setVisibility(VISIBLE);
        countdownImage.setVisibility(VISIBLE);

        // CountDownTimer ticks right after start with about 4800 ms left, giving 5. Later ticks
        // near 3800, 2800 and 1800 give 4, 3 and 2, and any remaining time of 1000 ms or less
        // shows 1. The extra 800 ms keeps the first tick above 4000 even with small delays.
        countDownTimer = new CountDownTimer(4800, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 4000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_5);
                } else if (millisUntilFinished > 3000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_4);
                } else if (millisUntilFinished > 2000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_3);
                } else if (millisUntilFinished > 1000) {
                    countdownImage.setImageResource(R.drawable.live_icon_number_2);
                } else {
                    countdownImage.setImageResource(R.drawable.live_icon_number_1);
                }
            }

            @Override
            public void onFinish() {
                // The finished pre-timer stays in countDownTimer until startGameCountdown assigns
                // the new game timer.
                startGameCountdown();
            }
        };
        countDownTimer.start();
    }

    /**
     * 开始游戏倒计时（10s）。
     */
    private void startGameCountdown() {
        countdownImage.setImageDrawable(null);

        propListView.setVisibility(VISIBLE);
        // The previous round may have left the text in the warning color, so it is reset to white
        // here.
        countdownText.setTextColor(Color.WHITE);
        countdownText.setVisibility(VISIBLE);
        // GONE, unlike INVISIBLE, also frees the space these views took in layout.
        tipText.setVisibility(GONE);
        countdownImage.setVisibility(GONE);
        hintText.setVisibility(VISIBLE);
        faceKiniView.setVisibility(VISIBLE);

        // propIndex must be below propTypes.size(), or get throws.
        int propType = propTypes.get(propIndex);
        if (propType == 0) {
            hintText.setText("按住炸弹，向下拉，控制力度和方向");
        } else if (propType == 1) {
            hintText.setText("按住草莓，向下拉，控制力度和方向");
        }

        // 延迟 300ms 后贴脸
        postDelayed(() -> applyProp(propType), 300);

        // 启动 10s 倒计时
        countDownTimer = new CountDownTimer(10800, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 2999 ms gives 2, which is within the 3-second
                // warning range.
                long seconds = millisUntilFinished / 1000;
                // The color is reset to white each time a game countdown starts, so a later
                // round begins in white again.
                if (seconds <= 3) {
                    countdownText.setTextColor(ResourceUtil.getColor(R.color.lux_c41));
                }
                countdownText.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                countdownText.setText("");
                countdownText.setVisibility(INVISIBLE);
                // This runs only when time runs out, because a shot cancels the timer first.
                faceKiniView.releaseFace();
            }
        };
        countDownTimer.start();
    }

    private void applyProp(int propType) {
        // This marks the current prop as used in the list before the game view shows it on the
        // face.
        propListView.consumeProp(propIndex);
        faceKiniView.showFace(propType);
    }

    /**
     * 显示游戏结束界面。
     */
    public void showGameOver() {
        // The retry button shown here forwards its click to the listener set in
        // setOnShootListener.
        gameOverImage.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        propListView.setVisibility(INVISIBLE);
        countdownText.setVisibility(INVISIBLE);
        tipText.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        countdownImage.setVisibility(INVISIBLE);
        faceKiniView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating views that are no longer on screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 138dp at density
        // 2.625 gives 362.25 + 0.5 = 362.75, which becomes 362.
        return (int) (dp * density + 0.5f);
    }

    private int pxToDp(int px) {
        float density = getResources().getDisplayMetrics().density;
        // This is the inverse conversion with the same rounding. For example, 100px at density 3.0
        // gives 33.33 + 0.5, which becomes 33.
        return (int) (px / density + 0.5f);
    }

    // ==================== 回调接口 ====================

    public interface OnShootListener {
        /**
         * 投喂完成。
         *
         * @param slot        本轮道具序号
         * @param launchSpeed 发射速度
         */
        void onShoot(int slot, int launchSpeed);

        /** 再来一次按钮被点击。 */
        void onRetry();

        /** 游戏视图通知投喂流程结束。 */
        void onShootFinished();
    }
}
