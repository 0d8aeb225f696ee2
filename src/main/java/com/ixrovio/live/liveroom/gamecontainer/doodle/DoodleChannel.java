/*
 * Holds one drawing surface's strokes and its current brush, whose hex color string and width
 * default to #42434E and 4.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.CopyOnWriteArrayList;

public class DoodleChannel {

    /**
     * Copy-on-write list, so iteration works on a snapshot and is not disturbed by actions added
     * at the same time.
     */
    public CopyOnWriteArrayList<Action> actions;
    public Action currentAction;

    public String color;
    public int strokeWidth;

    public DoodleChannel() {
        AppMethodBeat.i(16759);
        actions = new CopyOnWriteArrayList<>();
        color = "#42434E";
        strokeWidth = 4;
        AppMethodBeat.o(16759);
    }

    public String getColor() {
        return color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Zero or negative widths are ignored and the previous width is kept.
        if (strokeWidth <= 0) {
            return;
        }
        this.strokeWidth = strokeWidth;
    }
}
