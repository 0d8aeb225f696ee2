/*
 * Shows a horizontal list of recommended users and lets the viewer follow or unfollow each one or
 * open their profile. The init block inflates the layout, attaches a FollowUserAdapter to rvFollow
 * and routes child clicks: the follow button calls followUser directly, or, for a user already
 * followed, asks for confirmation before calling unFollowUser. Both calls wait for
 * LoginManager.checkLogin to report a login and then send the request. On success they flip
 * isFollow on that same RecommendAnchor object and refresh the whole adapter. Each request's
 * Disposable goes into one shared CompositeDisposable, which is cleared when the view leaves the
 * window; callers supply the list through setAnchors.
 */
package com.ixrovio.moments.funlist.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.data.response.BaseBean
import com.ixrovio.basemoments.data.response.RecommendAnchor
import com.ixrovio.moments.R
import com.ixrovio.moments.funlist.FollowUserAdapter
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.dialog.LuxAlertDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.moments_view_empty_follow_moments.view.*

class EmptyFollowMomentsView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    // Holds every follow or unfollow subscription passed through addDisposable.
    // onDetachedFromWindow clears it rather than disposing it, so it can still accept new requests
    // if the view is attached again.
    private val disposables = CompositeDisposable()
    // Nullable only because init assigns it; after construction it is set, and both success
    // callbacks refresh the list through it.
    private var adapter: FollowUserAdapter? = null

    init {
        AppMethodBeat.i(5767);
        View.inflate(context, R.layout.moments_view_empty_follow_moments, this)
        // Lays the items out horizontally, in normal order.
        rvFollow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = FollowUserAdapter(null)
        rvFollow.adapter = adapter
        // Handles clicks on btnFollow and ivAvatar; a click on any other child id does nothing.
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Each method here starts with the same guard: when PatchDispatcher reports the
                // call as supported, the method returns at once. That skips the whole body,
                // including the AppMethodBeat.i and AppMethodBeat.o calls that otherwise bracket
                // it with the same number.
                if (PatchDispatcher.dispatch(
                        arrayOf(adapter, view, position),
                        this,
                        false,
                        9366,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(5717);
                // position indexes the adapter's current data, so it must be in range. The as?
                // cast gives null for any item that is not a RecommendAnchor, and that null is
                // passed on to followUser or used for the uid extra.
                val data = adapter.getData()[position]
                val recommendAnchor = data as? RecommendAnchor
                when (view.id) {
                    R.id.btnFollow -> {
                        // Only an isFollow of exactly true opens the dialog. A false value or a
                        // null anchor goes straight to followUser. For example, tapping a followed
                        // user shows the dialog, and only its positive button runs unFollowUser.
                        if (recommendAnchor?.isFollow == true) {
                            LuxAlertDialog.Builder(context)
                                .setTitle("确定要取消关注该用户吗?")
                                .setNegativeButton("取消") { di, which ->
                                    if (PatchDispatcher.dispatch(
                                            arrayOf(di, which),
                                            this,
                                            false,
                                            9364,
                                            0
                                        ).isSupported
                                    ) return@setNegativeButton
                                    AppMethodBeat.i(5705);
                                    // The negative button only closes the dialog and leaves the
                                    // follow state as it was.
                                    di.dismiss()
                                    AppMethodBeat.o(5705);
                                }
                                .setPositiveButton("确定") { di, which ->
                                    if (PatchDispatcher.dispatch(
                                            arrayOf(di, which),
                                            this,
                                            false,
                                            9365,
                                            0
                                        ).isSupported
                                    ) return@setPositiveButton
                                    AppMethodBeat.i(5713);
                                    unFollowUser(recommendAnchor)
                                    AppMethodBeat.o(5713);
                                }.show()
                        } else {
                            followUser(recommendAnchor)
                        }
                    }
                    R.id.ivAvatar -> {
                        // Opens the profile route with the anchor's uid as the "uid" string extra;
                        // a null anchor sends a null uid.
                        ARouter.getInstance().build("/userCenter/personal/detail")
                            .withString("uid", recommendAnchor?.uid)
                            .navigation()
                    }
                }
                AppMethodBeat.o(5717);
            }

        })
        AppMethodBeat.o(5767);
    }

    // Adds the subscription to the view's composite so that onDetachedFromWindow can cancel it,
    // then returns that same disposable. When the dispatcher reports the call as supported, it
    // returns the dispatcher's result and registers nothing.
    private fun addDisposable(disposable: Disposable): Disposable {
        val result = PatchDispatcher.dispatch(
            arrayOf(disposable),
            this,
            false,
            9371,
            4
        )
        if (result.isSupported) return result.result as Disposable
        AppMethodBeat.i(5765);
        this.disposables.add(disposable)
        AppMethodBeat.o(5765);
        return disposable
    }

    /**
     * 关注用户
     */
    fun followUser(recommendAnchor: RecommendAnchor?) {
        if (PatchDispatcher.dispatch(
                arrayOf(recommendAnchor),
                this,
                false,
                9371,
                1
            ).isSupported
        ) return
        AppMethodBeat.i(5758);
        // The request is sent only from onLogin, so nothing is sent until checkLogin reports a
        // logged-in user.
        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
            override fun onLogin() {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(),
                        this,
                        false,
                        9368,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(5731);
                super.onLogin()
                addDisposable(
                    BaseMomentsApi.followUser(recommendAnchor?.uid, 308)
                        .subscribeWith(object : XxqResultSubscriber<BaseBean>() {
                            /**
                             * 数据请求成功，子类实现
                             */
                            @SuppressLint("NotifyDataSetChanged")
                            override fun onSuccesses(model: BaseBean?) {
                                if (PatchDispatcher.dispatch(
                                        arrayOf(model),
                                        this,
                                        false,
                                        9367,
                                        0
                                    ).isSupported
                                ) return
                                AppMethodBeat.i(5723);
                                super.onSuccesses(model)
                                ToastUtil.showToast(getString(R.string.moments_follow_success_text))
                                // Changes the RecommendAnchor that the adapter's list also holds,
                                // so notifyDataSetChanged redraws its button. The whole list is
                                // rebound because the item's position is not kept here.
                                recommendAnchor?.isFollow = true
                                adapter?.notifyDataSetChanged()
                                AppMethodBeat.o(5723);
                            }
                        })
                )
                AppMethodBeat.o(5731);
            }
        })
        AppMethodBeat.o(5758);
    }

    /**
     * 取消关注
     */
    fun unFollowUser(recommendAnchor: RecommendAnchor?) {
        if (PatchDispatcher.dispatch(
                arrayOf(recommendAnchor),
                this,
                false,
                9371,
                2
            ).isSupported
        ) return
        AppMethodBeat.i(5760);
        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
            override fun onLogin() {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(),
                        this,
                        false,
                        9370,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(5746);
                super.onLogin()
                addDisposable(
                    BaseMomentsApi.unfollowUser(recommendAnchor?.uid)
                        .subscribeWith(object : XxqResultSubscriber<BaseBean>() {
                            /**
                             * 数据请求成功，子类实现
                             */
                            @SuppressLint("NotifyDataSetChanged")
                            override fun onSuccesses(model: BaseBean?) {
                                if (PatchDispatcher.dispatch(
                                        arrayOf(model),
                                        this,
                                        false,
                                        9369,
                                        0
                                    ).isSupported
                                ) return
                                AppMethodBeat.i(5736);
                                super.onSuccesses(model)
                                // Follows the same success path as followUser but shows no toast.
                                // A failed request leaves isFollow unchanged, because only
                                // onSuccesses sets it.
                                recommendAnchor?.isFollow = false
                                adapter?.notifyDataSetChanged()
                                AppMethodBeat.o(5736);
                            }
                        })
                )
                AppMethodBeat.o(5746);
            }
        })
        AppMethodBeat.o(5760);
    }

    fun setAnchors(data: List<RecommendAnchor>?) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                9371,
                0
            ).isSupported
        ) return
        AppMethodBeat.i(5754);
        // Replaces the adapter's whole list. Follow changes made on the previous objects do not
        // carry over to the new list.
        adapter?.setNewData(data)
        AppMethodBeat.o(5754);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                9371,
                3
            ).isSupported
        ) return
        AppMethodBeat.i(5762);
        super.onDetachedFromWindow()
        // Disposes every pending request, so no success callback refreshes the adapter after
        // detach. The composite still accepts new disposables afterwards.
        disposables.clear()
        AppMethodBeat.o(5762);
    }
}
