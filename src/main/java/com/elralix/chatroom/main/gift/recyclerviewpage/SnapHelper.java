package com.elralix.chatroom.main.gift.recyclerviewpage;

/**
 * Base of the page snap helpers here: tells a listener which adapter position a page turn stopped at.
 */
public abstract class SnapHelper extends androidx.recyclerview.widget.SnapHelper {

    public interface IPageTurningListener {
        void onPageTurning(int position);
    }

    protected IPageTurningListener pageTurningListener;

    public void setOnPageTurningListener(IPageTurningListener listener) {
        pageTurningListener = listener;
    }
}
