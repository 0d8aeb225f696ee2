/*
 * Loads pages of invitable team members and keyword search results through GameApi, drops the
 * viewer's own uid from every list, and publishes the results as LiveData. requestMember pages
 * with anchor as a cursor, which each response advances. It caches the first non-empty intro and
 * derives pageData and robotData from the response. Every subscription goes through register into
 * compositeDisposable, which onCleared clears; this class keeps its own container rather than
 * extending RxViewModel.
 */
package com.velvatra.sona.component.internel.game.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.TeamInviteMember
import com.velvatra.sona.component.internel.game.data.TeamInviteResponse
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * uid is the member that filter removes from both the paged and the search results.
 */
class TeamInviteViewModel(val uid: String) : ViewModel() {

    init {
        AppMethodBeat.i(73288);
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Once non-empty, later responses do not overwrite it.
     */
    var intro: String? = null
    /**
     * Paging cursor sent with each requestMember; "0" is the first page, and it falls back to "0"
     * when a response carries no anchor.
     */
    var anchor: String = "0"
        set(value) {
            AppMethodBeat.i(73278);
            field = value
            AppMethodBeat.o(73278);
        }
    val pageData = MutableLiveData<Int>()
    val memberData = MutableLiveData<List<TeamInviteMember>?>()
    val introduction = MutableLiveData<String?>()
    val searchMemberData = MutableLiveData<List<TeamInviteMember>?>()
    val robotData = MutableLiveData<Boolean>()

    init {
        AppMethodBeat.o(73288);
    }

    /**
     * The subscription must be non-null; a null triggers the !! and throws.
     */
    fun register(subscription: Disposable?) {
        AppMethodBeat.i(73284);

        compositeDisposable.add(subscription!!)

        AppMethodBeat.o(73284);
    }

    override fun onCleared() {
        AppMethodBeat.i(73285);

        super.onCleared()
        compositeDisposable.clear()

        AppMethodBeat.o(73285);
    }

    fun requestMember(roomId: String) {
        AppMethodBeat.i(73280);

        register(GameApi.inviteTeamMember(roomId, anchor)
                .subscribeWith(object : ApiSubscriber<TeamInviteResponse>() {
                    override fun onSuccess(t: TeamInviteResponse) {
                        AppMethodBeat.i(73264);

                        handleResponse(t)

                        AppMethodBeat.o(73264);
                    }

                    override fun handleError(error: Throwable?) {
                        AppMethodBeat.i(73266);

                        pageData.value = 3
                        robotData.value = false

                        AppMethodBeat.o(73266);
                    }

                    private fun handleResponse(response: TeamInviteResponse) {
                        AppMethodBeat.i(73262);

                        // Only the first response that carries an intro publishes it; later intros
                        // are ignored.
                        if (TextUtils.isEmpty(intro)) {
                            response.intro?.let {
                                intro = it
                                introduction.value = intro
                            }
                        }

                        val userPageResult = response.userPageResult
                        if (userPageResult != null) {
                            // The response's list is replaced by a filtered mutable copy, so a
                            // page holding only the viewer becomes empty here.
                            userPageResult.list = filter(userPageResult.list?.toList())?.toMutableList()

                            userPageResult.list?.let {
                                // An empty filtered page leaves memberData untouched, so observers
                                // get no empty emission.
                                if (!it.isNullOrEmpty()) {
                                    memberData.value = it
                                }
                            }
                            // pageData is set only on the last page. For example, an empty last
                            // page with anchor "0" and isRobot() 1 gives 4, with anchor "0" and
                            // another isRobot() value gives 3, and with anchor "5" gives 2; a
                            // non-empty last page gives 2.
                            if (userPageResult.end) {
                                pageData.value = if (!userPageResult.list.isNullOrEmpty()) {
                                    2
                                } else {
                                    if (anchor == "0") {
                                        if (response.isRobot() == 1) {
                                            4
                                        } else {
                                            3
                                        }
                                    } else {
                                        2
                                    }
                                }
                            }
                            // The anchor updates only after the pageData decision, so the "0"
                            // check above sees the cursor of this request.
                            anchor = userPageResult.anchor ?: "0"
                        } else {
                            // A missing userPageResult gives 4 or 3 from isRobot() alone, whatever
                            // the anchor.
                            pageData.value = if (response.isRobot() == 1) {
                                4
                            } else {
                                3
                            }
                        }

                        // On a page that did not set pageData this reads the previous value (null
                        // before any), so robotData is true only when isRobot() is 1 and pageData
                        // is neither 3 nor 4.
                        robotData.value = if (pageData.value == 4 || pageData.value == 3) {
                            false
                        } else {
                            (response.isRobot() == 1)
                        }

                        AppMethodBeat.o(73262);
                    }
                }))

        AppMethodBeat.o(73280);
    }

    /**
     * A null, empty or failed search always publishes an empty ArrayList, so observers always
     * receive a non-null list.
     */
    fun requestSearch(roomId: String, keyword: String) {
        AppMethodBeat.i(73282);

        register(GameApi.getTeamInviteMembers(roomId, keyword)
                .subscribeWith(object : ApiSubscriber<List<TeamInviteMember>?>() {
                    override fun onSuccess(t: List<TeamInviteMember>?) {
                        AppMethodBeat.i(73269);

                        val data = filter(t)

                        if (data.isNullOrEmpty()) {
                            searchMemberData.value = ArrayList()
                        } else {
                            searchMemberData.value = data
                        }

                        AppMethodBeat.o(73269);
                    }

                    override fun handleError(error: Throwable?) {
                        AppMethodBeat.i(73272);

                        searchMemberData.value = ArrayList()

                        AppMethodBeat.o(73272);
                    }
                }))

        AppMethodBeat.o(73282);
    }

    /**
     * Returns the GameApi Flowable without subscribing or registering it, so the caller owns
     * subscription and disposal; the uid parameter shadows the property.
     */
    fun invite(gameId: String, uid: String): Flowable<Boolean> {
        AppMethodBeat.i(73283);

        val flowable = GameApi.removeTeamMember(gameId, uid)

        AppMethodBeat.o(73283);
        return flowable
    }

    /**
     * A null list returns null; otherwise the result is a new mutable list without any entry whose
     * uid equals the property uid.
     */
    private fun filter(list: List<TeamInviteMember>?): MutableList<TeamInviteMember>? {
        AppMethodBeat.i(73286);

        val data = list?.filter {
            it.uid != uid
        }?.toMutableList()

        AppMethodBeat.o(73286);
        return data
    }
}
