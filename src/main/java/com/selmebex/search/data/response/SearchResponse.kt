package com.selmebex.search.data.response

/**
 * One page of the user and live room search. The server may send no user list, so callers
 * check it for null before use.
 */
class SearchResponse(
    val user: List<SearchUserInfo>,
    val userSize: Int,
    val lastUser: Boolean,
    val liveRoomNew: SearchLiveInfo?,
    val lastLiveRoom: Boolean,
    val redirectInfo: SearchResultRedirectInfo?
)
