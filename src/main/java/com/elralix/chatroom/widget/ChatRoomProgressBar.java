/*
 * Indeterminate spinner. Every constructor chains to the three-argument one, which loads the
 * chatroom_progress_bar drawable, gives it fixed bounds, installs it as the indeterminate drawable
 * and switches the bar into indeterminate mode.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;

public class ChatRoomProgressBar extends ProgressBar {

    /**
     * This class never changes it, so the check in initIndeterminate passes and the drawable is
     * loaded on each construction.
     */
    private int style = 0;
    private Drawable progressDrawable;

    public ChatRoomProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9921);
        initIndeterminate();
        AppMethodBeat.o(9921);
    }

    private void initIndeterminate() {
        AppMethodBeat.i(9922);
        if (style != 1) {
            progressDrawable = getResources().getDrawable(R.drawable.chatroom_progress_bar);
        }
        // The bounds are fixed pixel coordinates and are not scaled by density.
        progressDrawable.setBounds(1, 1, 16, 16);
        setIndeterminateDrawable(progressDrawable);
        setIndeterminate(true);
        AppMethodBeat.o(9922);
    }
}
