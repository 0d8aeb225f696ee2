/*
 * Carries a game id, a question id and text, and an answering user's uid and avatar, all as
 * strings, for a message attachment. packData writes each under its own name, and parseData reads
 * them back. A field is left null when its key is absent or data itself is null.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class GameGuessSelectQuestionAttachment : CustomAttachment(811) {

    var gameId: String? = null

    var questionId: String? = null

    var questionContent: String? = null

    var answerUid: String? = null

    var answerAvatar: String? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10664)
        val data = JSONObject()
        data["gameId"] = gameId
        data["questionId"] = questionId
        data["questionContent"] = questionContent
        data["answerUid"] = answerUid
        data["answerAvatar"] = answerAvatar
        AppMethodBeat.o(10664)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10665)
        gameId = data?.getString("gameId")
        questionId = data?.getString("questionId")
        questionContent = data?.getString("questionContent")
        answerUid = data?.getString("answerUid")
        answerAvatar = data?.getString("answerAvatar")
        AppMethodBeat.o(10665)
    }
}
