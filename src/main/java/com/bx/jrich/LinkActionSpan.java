/*
 * URL span that hands clicks to the host view instead of opening the link, and styles link text
 * with a default colour and underline unless told not to.
 */
package com.bx.jrich;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class LinkActionSpan extends URLSpan {
    String mAction = null;
    private boolean mIsSetTextColor;
    private boolean mIsSetUnderline;
    /**
     * Passed unchanged to the listener; it stays null when a constructor without text is used.
     */
    private String mText;

    public LinkActionSpan(String url, String action) {
        super(url);
        mAction = action;
        mIsSetTextColor = false;
        mIsSetUnderline = false;
    }

    public LinkActionSpan(String url, String action, String text) {
        this(url, action);
        this.mText = text;
    }

    public LinkActionSpan(String url, String action, boolean isSetTextColor, boolean isSetUnderline) {
        super(url);
        mAction = action;
        mIsSetTextColor = isSetTextColor;
        mIsSetUnderline = isSetUnderline;
    }

    public LinkActionSpan(String url, String action, boolean isSetTextColor, boolean isSetUnderline, String text) {
        this(url, action, isSetTextColor, isSetUnderline);
        this.mText = text;
    }

    @Override
    public void onClick(View widget) {
        AppMethodBeat.i(53710);
        // Views that do not implement LinkActionListener get no reaction, because super.onClick is
        // never called.
        if (widget instanceof LinkActionListener) {
            ((LinkActionListener) widget).onLinkAction(getURL(), mAction, mText);
        }
        AppMethodBeat.o(53710);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        AppMethodBeat.i(53712);
        // Each false flag applies a default, either a fixed opaque colour or an underline; a true
        // flag leaves that paint setting untouched.
        if (!mIsSetTextColor) {
            ds.setColor(Color.argb(0xff, 0x33, 0x88, 0xbb));
        }
        if (!mIsSetUnderline) {
            ds.setUnderlineText(true);
        }
        AppMethodBeat.o(53712);
    }
}
