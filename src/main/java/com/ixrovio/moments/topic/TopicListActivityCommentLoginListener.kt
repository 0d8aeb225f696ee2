/*
 * Opens the comment-entry dialog for one item once the user logs in, showing it on the stored
 * activity's fragment manager with the funId and uid taken from the stored FunInfo. The listener
 * acts only in onLogin, and only after the base SimpleLoginListener's onLogin has run.
 */
package com.ixrovio.moments.topic

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.comment.CommentContentDialogFragement
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.userinfo.provider.LoginManager
import com.velvatra.avenger.base.PatchDispatcher

class TopicListActivityCommentLoginListener(val info: FunInfo, val activity: TopicListActivity) : LoginManager.SimpleLoginListener() {
    override fun onLogin() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9475, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7956)
        super.onLogin()
        val funId = info.funId
        val uid = info.uid
        CommentContentDialogFragement.newInstance(funId, uid).show(activity.supportFragmentManager)
        AppMethodBeat.o(7956)
    }

}
