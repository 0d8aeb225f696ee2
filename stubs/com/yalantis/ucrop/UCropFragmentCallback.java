// Stand-in for uCrop's UCropFragmentCallback: what the host of a UCropFragment is told while and after it crops.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    /**
     * True while the crop is being written, false once it is done.
     */
    void loadingProgress(boolean showLoader);

    /**
     * The crop's result code and data (UCrop.getOutput reads the cropped image's Uri from it).
     */
    void onCropFinish(UCropFragment.UCropResult result);
}
