package com.velvatra.lux.widget.dialog.luxdialog;

import androidx.annotation.ColorInt;

/**
 * How a LuxDialog button looks beyond its style type: background colours, border, corner radius in
 * dp and text colour. A null part, a radius of -1 or a text colour of -1 keeps the style's own.
 */
public class LuxDialogButtonConfig {

    public BgColor bgColor;
    public Border border;
    /**
     * In dp.
     */
    public int corners = -1;
    @ColorInt
    public int textColor = -1;

    /**
     * Background colours, drawn as a left-to-right gradient (one colour fills it).
     */
    public static class BgColor {
        @ColorInt
        public int[] colors;

        public BgColor(@ColorInt int... colors) {
            this.colors = colors;
        }
    }

    public static class Border {
        /**
         * In px.
         */
        public int width;
        @ColorInt
        public int color;

        public Border(int width, @ColorInt int color) {
            this.width = width;
            this.color = color;
        }
    }
}
