/*
 * Binds each question to a list row. The row is labelled with its 1-based adapter position in a
 * bundled bold font, for example position 0 gives Q1, followed by the question's content.
 */
package com.elralix.chatroom.game.guess.ui

import android.graphics.Typeface
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.game.Question
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class QuestionAdapter(data: MutableList<Question>?) : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.chatroom_item_question_list, data) {

    override fun convert(holder: BaseViewHolder, question: Question) {
        AppMethodBeat.i(10520)
        val index = holder.adapterPosition + 1
        (holder.getView(R.id.index) as TextView?)?.typeface = Typeface.createFromAsset(holder.getContext()?.assets, "fonts/DINAlternate-Bold.ttf")
        holder.setText(R.id.index, "Q$index")
        holder.setText(R.id.content, question.content)
        AppMethodBeat.o(10520)
    }
}
