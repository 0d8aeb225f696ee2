package com.velvatra.perviewphoto;

import android.view.View;
import android.view.ViewGroup;

/**
 * A size and offset of an image view saved under a tag id (STATE_DEFAULT is the fitted state),
 * so that it can be applied again with restore.
 */
public class ViewState {
    public static final int STATE_DEFAULT = R.id.state_default;

    public int tag;
    public int width;
    public int height;
    public float translationX;
    public float translationY;

    /**
     * Saves the view's current size and offset under tag and returns the state, whose values the
     * builder methods then change.
     */
    public static ViewState write(View view, int tag) {
        ViewState state = new ViewState();
        state.tag = tag;
        state.width = view.getWidth();
        state.height = view.getHeight();
        state.translationX = view.getTranslationX();
        state.translationY = view.getTranslationY();
        view.setTag(tag, state);
        return state;
    }

    /**
     * Applies the state saved under tag; does nothing when none is saved.
     */
    public static void restore(View view, int tag) {
        Object saved = view.getTag(tag);
        if (!(saved instanceof ViewState)) {
            return;
        }
        ViewState state = (ViewState) saved;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = state.width;
            params.height = state.height;
            view.setLayoutParams(params);
        }
        view.setTranslationX(state.translationX);
        view.setTranslationY(state.translationY);
    }

    public ViewState width(int width) {
        this.width = width;
        return this;
    }

    public ViewState height(int height) {
        this.height = height;
        return this;
    }

    public ViewState translationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    public ViewState translationY(float translationY) {
        this.translationY = translationY;
        return this;
    }
}
