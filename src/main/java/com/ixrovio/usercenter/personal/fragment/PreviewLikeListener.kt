/*
 * When the image previewer reports a like toggle, asks the fragment's view model to like the
 * current message item, passing the float view's like state.
 */
package com.ixrovio.usercenter.personal.fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.widget.GalleryFloatView
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 查看图片时，会显示点赞之类的，如果图片查看有更新，回调此方法
 */
internal class PreviewLikeListener(private var view: GalleryFloatView?, private var fragment: UserDetailFragment) : GalleryFloatView.IPerviewInterface {

    override fun onLikeToggled(id: Int) {
        if (PatchDispatcher.dispatch(arrayOf(id), this, false, 8891, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81417)
        // Nothing happens when the view model or its message value is null; the toggled id is
        // ignored, and a null view passes a null like state.
        fragment.getViewModel()?.message?.value?.let { message ->
            fragment.getViewModel()?.likeUgc(message, view?.isLike)
        }
        AppMethodBeat.o(81417)
    }

}
