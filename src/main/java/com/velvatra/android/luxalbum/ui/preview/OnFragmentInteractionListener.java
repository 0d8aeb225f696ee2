/*
 * Callback through which a preview image fragment reports a tap to its host.
 */
package com.velvatra.android.luxalbum.ui.preview;

public interface OnFragmentInteractionListener {

    /**
     * 点击回调
     */
    void onClick();

}
