/*
 * Draws a round online-status dot, centred in the view and sized to its smaller side. Each setter
 * stores the status, a colour or the border flag and calls invalidate, so onDraw repaints with the
 * new state. One shared Paint is recoloured before each circle is drawn.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * The dot on an avatar telling whether the user is online: onlineColor for status 1 (online),
 * offlineColor for status 2 (offline), nothing for any other status; with a white ring around it
 * while showBorder is on.
 */
public class LuxOnlinePoint extends View {

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A new dot shows offline until a status is set.
     */
    private int status = STATUS_OFFLINE;
    @ColorInt
    private int onlineColor = Color.parseColor("#1ED76B");
    @ColorInt
    private int offlineColor = Color.parseColor("#C3C5CC");
    private boolean border = true;

    public LuxOnlinePoint(Context context) {
        this(context, null);
    }

    public LuxOnlinePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnlineStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setIsOnline(boolean online) {
        setOnlineStatus(online ? STATUS_ONLINE : STATUS_OFFLINE);
    }

    public void setOnlineColor(@ColorInt int color) {
        onlineColor = color;
        invalidate();
    }

    public void setOfflineColor(@ColorInt int color) {
        offlineColor = color;
        invalidate();
    }

    public void showBorder(boolean show) {
        border = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any status other than the two constants leaves the view blank, which setOnlineStatus
        // allows; for example, 0 hides the dot.
        if (status != STATUS_ONLINE && status != STATUS_OFFLINE) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (border) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, paint);
            // The dot shrinks inside the white disc and leaves a ring: a 20x16 view gives radius
            // 8, so a 2px ring surrounds a dot of radius 6.
            radius *= 0.75f;
        }
        paint.setColor(status == STATUS_ONLINE ? onlineColor : offlineColor);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
