/*
 * Each call builds a new RewardGuestAdapter over an empty guest list and an empty selected-id set.
 */
package com.elralix.chatroom.main.gift

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 创建一个空列表、无选中嘉宾的打赏嘉宾适配器
 */
internal object GuestAdapterFactory : () -> RewardGuestAdapter {

    override fun invoke(): RewardGuestAdapter {
        AppMethodBeat.i(12218)
        AppMethodBeat.i(12219)
        val list: List<RewardUserModel> = listOf()
        // A new set on every call, so two adapters from this factory never share one selection
        // set.
        val set: HashSet<String> = HashSet()
        val adapter = RewardGuestAdapter(list, set)
        AppMethodBeat.o(12219)
        AppMethodBeat.o(12218)
        return adapter
    }
}
