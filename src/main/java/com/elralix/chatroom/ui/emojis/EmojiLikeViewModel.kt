/*
 * Keeps the recently used emoji list, stored through the emoji DAO and exposed in
 * recentUseEmojiLiveData. loadEmojis reads the store and restores each item's active state.
 * Without an active noble status, it also drops noble-unlocked emojis and rewrites the store.
 * recordRecentUse moves the chosen emoji to the front of the list the LiveData holds, saves a
 * copy, then calls back.
 */
package com.elralix.chatroom.ui.emojis

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.ui.emojis.db.EmojiDatabase
import com.elralix.chatroom.util.NobleHelper
import com.elralix.chatroom.util.RxSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer

/**
 * 我使用过的表情 view model
 */
class EmojiLikeViewModel(application: Application) : BaseEmojiViewModel(application) {


    private val emojiDao by lazy {
        EmojiDatabase.getDatabase(application.applicationContext).getEmojiDao()
    }


    val recentUseEmojiLiveData by lazy { MutableLiveData<List<CRoomEmoji>>() }


    fun loadEmojis() {
        register(emojiDao.queryRecentEmojis().compose(RxSchedulers.getIoMainTransformer())
            .subscribe(Consumer {
                if (it != null && it.isNotEmpty()) {
                    for (data in it) {
                        // Brings back the active state that was saved as localActive when the list
                        // was last written.
                        data.setActive(data.localActive)
                    }
                    //非贵族激活态，从最近使用中清理贵族表情
                    if (!NobleHelper.hasActiveNobleFromLevel()) {
                        val nobleEmojis = mutableListOf<CRoomEmoji>()
                        for (emoji in it) {
                            if (emoji.isUnlockByNoble()) {
                                nobleEmojis.add(emoji)
                            }
                        }
                        if (nobleEmojis.isNotEmpty()) {
                            val otherEmojis = mutableListOf<CRoomEmoji>()
                            for (emoji in it) {
                                if (!emoji.isUnlockByNoble()) {
                                    otherEmojis.add(emoji)
                                }
                            }
                            recentUseEmojiLiveData.value = otherEmojis
                            // Rewrites the store with only the non-noble entries. No scheduler is
                            // set, so this runs when subscribe is called, on the thread running
                            // this consumer.
                            Flowable.create<Any>({
                                emojiDao.clearRecentEmojis()
                                emojiDao.insertEmojis(otherEmojis)
                            }, BackpressureStrategy.BUFFER).subscribe()
                            return@Consumer
                        }
                    }
                    recentUseEmojiLiveData.value = it
                } else {
                    // Null, empty or failed results publish an empty list.
                    recentUseEmojiLiveData.value = mutableListOf()
                }
            }, Consumer {
                recentUseEmojiLiveData.value = mutableListOf()
                it.printStackTrace()
            }))
    }


    fun recordRecentUse(
        emojiModel: CRoomEmoji,
        callback: () -> Unit
    ) {

        // The cast lets updateRecentList edit the list the LiveData already holds. If nothing has
        // been loaded, a new empty list is used.
        val recentEmojis = (recentUseEmojiLiveData.value ?: ArrayList()) as MutableList<CRoomEmoji>
        updateRecentList(emojiModel, recentEmojis, callback)
    }

    private fun updateRecentList(
        emoji: CRoomEmoji,
        recentEmojis: MutableList<CRoomEmoji>,
        unit: () -> Unit
    ) {
        if (recentEmojis.contains(emoji)) {
            // When the emoji is already first there is nothing to reorder or save, so only the
            // callback runs.
            if (emoji == recentEmojis[0]) {
                unit()
                return
            }
            recentEmojis.remove(emoji)
            recentEmojis.add(0, emoji)
        } else {
            // At the cap the oldest (last) entry is dropped: [A,B,C,D,E] plus F gives [F,A,B,C,D].
            if (recentEmojis.size >= MAX_RECENT_COUNT) {
                recentEmojis.removeAt(recentEmojis.size - 1)
            }
            recentEmojis.add(0, emoji)
        }
        // A copy, so the write below saves the order as it is now even if the shared list is
        // edited again.
        val savedEmojis = ArrayList(recentEmojis)
        register(
            Flowable
                .create({ emitter: FlowableEmitter<Int> ->
                    for (item in savedEmojis) {
                        // Saved so that loadEmojis can restore the active state.
                        item.localActive = item.isActive()
                    }
                    emojiDao.clearRecentEmojis()
                    emojiDao.insertEmojis(savedEmojis)
                    emitter.onNext(1)
                }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.getIoMainTransformer())
                .subscribe(Consumer {
                    // The callback runs whether the write succeeds or fails.
                    unit()
                }, Consumer {
                    unit()
                })
        )
    }


    companion object {
        const val MAX_RECENT_COUNT = 5
    }


}
