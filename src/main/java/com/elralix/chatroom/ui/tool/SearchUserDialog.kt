/*
 * Shows a search dialog: the user types a keyword, the fragment-scoped UserInfoViewModel loads a
 * user for it, and its LiveData result either fills the avatar, name and age card or switches to
 * the no-result state. Setup is driven by a Builder that build() hands to the dialog through
 * applyBuilder before it is shown. afterViewCreated reads that builder, so without one it does no
 * setup at all. The confirm button passes the last bound user's uid to the builder's
 * SearchListener and closes the dialog. A lookup cache of views lives alongside and is emptied in
 * onDestroyView.
 */
package com.elralix.chatroom.ui.tool

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleTextWatcher
import com.elralix.chatroom.entity.ApiUserInfo
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.ui.base.BaseChatroomDialogFragment
import com.elralix.chatroom.ui.tool.userinfocard.UserInfoViewModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.ViewUserAge
import com.velvatra.util.base.ResourceUtils

/**
 * 搜索用户弹层
 */
class SearchUserDialog : BaseChatroomDialogFragment() {

    /**
     * Held only in this field, never written into the arguments Bundle, so a recreated instance
     * starts with null here.
     */
    private var builder: Builder? = null
    private var viewModel: UserInfoViewModel? = null
    /**
     * Set only by bindUserInfo; the confirm button checks it before calling the listener.
     */
    private var userInfo: ApiUserInfo? = null
    /**
     * Created lazily by findCachedView and maps a view id to the looked-up view.
     */
    private var viewCache: HashMap<Int, View?>? = null


    fun applyBuilder(builder: Builder) {
        this.builder = builder
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_search_user
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun afterViewCreated() {
        // Skipping setup here leaves the title, hint, listeners and observer all unset.
        builder ?: return
        // Scoped to this fragment, so the loaded result is shared only with this dialog's
        // observer.
        viewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        observeUserInfo()

        mRootView.findViewById<TextView>(R.id.tv_title)?.text = builder!!.getTitle()

        mRootView.findViewById<EditText>(R.id.edtSearch)?.hint = builder!!.getHint()

        mRootView.findViewById<TextView>(R.id.btnConfirm)?.text = builder!!.getActionName()
        // The clear-text icon follows the text: setViewGone receives true exactly when the field
        // is empty.
        mRootView.findViewById<EditText>(R.id.edtSearch)?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                mRootView.findViewById<ImageView>(R.id.delete_text_icon)?.apply {
                    setViewGone(s.isEmpty())
                }
            }
        })

        bindClickListeners()
    }

    private fun observeUserInfo() {
        viewModel?.apiUserInfo?.observe(this, object : Observer<ApiUserInfo?> {
            override fun onChanged(t: ApiUserInfo?) {
                // A null result and a result whose isValid is false both go to the no-result
                // branch.
                if (t != null && t.isValid) {
                    bindUserInfo(t)
                } else {
                    updateEventBus(false)
                }
            }

        })
    }

    private fun bindClickListeners() {
        mRootView.findViewById<ImageButton>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        mRootView.findViewById<ImageView>(R.id.delete_text_icon)?.setOnClickListener {
            mRootView.findViewById<EditText>(R.id.edtSearch)!!.setText("")
        }
        mRootView.findViewById<Button>(R.id.btnSearch)?.setOnClickListener {
            // Trimming drops spaces and control characters at both ends; a blank entry such as "
            // " becomes "" and searchUser then returns without a request.
            searchUser(mRootView.findViewById<EditText>(R.id.edtSearch)?.text.toString().trim { it <= ' ' })
        }

        mRootView.findViewById<TextView>(R.id.btnConfirm)?.setOnClickListener {
            // Until a valid user has been bound, tapping confirm does nothing and the dialog stays
            // open.
            if (userInfo != null) {
                builder!!.getSearchListener()?.onSearch(userInfo!!.uid)
                dismiss()
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0.6f
    }

    private fun searchUser(keyword: String) {
        if (TextUtils.isEmpty(keyword)) return
        viewModel?.loadUserInfo(keyword)
    }

    /**
     * bindUserInfo passes true and the failure path passes false; the no-result tip gets that flag
     * as is, while the result row and confirm button get its negation, so the two always receive
     * opposite flags.
     */
    private fun updateEventBus(showNoResultTip: Boolean) {
        mRootView.findViewById<TextView>(R.id.txvNoResult)?.apply {
            setViewGone(showNoResultTip)
        }

        mRootView.findViewById<RelativeLayout>(R.id.rlResult)?.apply {
            setViewGone(!showNoResultTip)
        }

        mRootView.findViewById<TextView>(R.id.btnConfirm)?.apply {
            setViewGone(!showNoResultTip)
        }
    }

    private fun bindUserInfo(userInfo: ApiUserInfo) {
        this.userInfo = userInfo

        updateEventBus(true)

        val avatar = userInfo.avatar

        ImageLoader.loadImage(avatar, mRootView.findViewById<ImageView>(R.id.ivAvatar)!!)
        mRootView.findViewById<TextView>(R.id.txvName)?.apply { text = userInfo.nickname }
        // The nickname colour comes from a string on the user record and is converted by
        // ResourceUtils.parseColor.
        mRootView.findViewById<TextView>(R.id.txvName)?.setTextColor(ResourceUtils.parseColor(userInfo.chatroomNicknameColor))
        mRootView.findViewById<ViewUserAge>(R.id.viewUserAge)?.apply {
            bindUserInfo("${userInfo.gender}", "${userInfo.age}", userInfo.diamondVipIcon)
        }
    }

    /**
     * Each setter returns the same Builder, so calls can be chained before build().
     */
    class Builder {
        private var title: String? = null
        private var hint: String? = null
        private var actionName: String? = null
        private var searchListener: SearchListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun getTitle(): String? {
            return title
        }

        fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun getHint(): String? {
            return hint
        }

        fun setActionName(actionName: String): Builder {
            this.actionName = actionName
            return this
        }

        fun getActionName(): String? {
            return actionName
        }

        fun setSearchListener(searchListener: SearchListener): Builder {
            this.searchListener = searchListener
            return this
        }

        fun getSearchListener(): SearchListener? {
            return searchListener
        }

        /**
         * Returns a new dialog that holds this builder by reference.
         */
        fun build(): SearchUserDialog {
            return createDialog(this)
        }
    }

    /**
     * Receives the uid of the user bound when confirm was pressed.
     */
    interface SearchListener {
        fun onSearch(userId: String?)
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * The first request for an id does a findViewById and stores the result. If no view exists
     * yet, it returns null and stores nothing. A null lookup is stored, but the null check repeats
     * the search on later calls.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView: View? = viewCache!![resId]
        if (cachedView == null) {
            val fragmentView = view ?: return null
            cachedView = fragmentView.findViewById(resId)
            viewCache!![resId] = cachedView
        }

        return cachedView
    }

    /**
     * Clearing stops the cache from returning views that belonged to the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        @JvmStatic
        private fun createDialog(builder: Builder): SearchUserDialog {
            val bundle = Bundle()

            val dialog = SearchUserDialog()
            dialog.applyBuilder(builder)
            dialog.arguments = bundle

            return dialog
        }
    }
}
