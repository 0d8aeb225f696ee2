/*
 * Routed entry screen for a one-to-one chat that takes contact details from the route and hosts a
 * P2PChatFragment. onCreate injects route extras into the Autowired fields. initView resolves the
 * contact from them and passes it to the fragment, and finish can route back to the main entry
 * first.
 */
package com.ixrovio.im.session

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ActivityUtils
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.tracker.annotation.PageId
import kotlin.jvm.JvmField

@Route(path = "/p2p/entry")
@PageId(name = "PageId-93HC29GG")
class P2PChatActivity : UniverseBaseActivity() {

    /**
     * Each Autowired name must match the extra key the generated injector reads.
     */
    @Autowired(name = "name")
    @JvmField
    var contactName: String? = ""

    @Autowired(name = "uid")
    @JvmField
    var contactUid: String? = ""

    @Autowired(name = "accId")
    @JvmField
    var contactAccId: String? = ""

    @Autowired(name = "p2pChatExt")
    @JvmField
    var p2pChatExt: P2PChatExt? = null

    @Autowired(name = "backToChatList")
    @JvmField
    var backToChatList = false


    companion object {
        @JvmField
        var p2pChatExtKey: String = "p2p_chat_ext"
    }


    private var chatFragment: P2PChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fields hold route values before the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_activity_p2p_message
    }

    override fun initView() {
        super.initView()
        // A passed P2PChatExt overrides the separately passed name, uid and accId, even where its
        // values are null.
        p2pChatExt?.run {
            this@P2PChatActivity.contactName = this.name
            this@P2PChatActivity.contactUid = this.uid
            this@P2PChatActivity.contactAccId = this.contactId
        }

        val bundle = Bundle()
        // The fragment gets a new P2PChatExt built from the resolved contact values, plus an int
        // "form" of 1.
        val chatExt = P2PChatExt()
        chatExt.contactId = this.contactAccId
        chatExt.uid = this.contactUid
        chatExt.name = this.contactName
        bundle.putInt("form", 1)
        bundle.putSerializable(p2pChatExtKey, chatExt)

        chatFragment = P2PChatFragment.newInstance(bundle)
        ActivityUtils.attachFragment(supportFragmentManager, chatFragment!!, R.id.message_fragment_container)
    }


    override fun finish() {
        if (backToChatList) {
            // When set, /main/entry is opened with bottomIndex "2" before this activity finishes.
            ARouter.getInstance().build("/main/entry")
                    .withString("bottomIndex", "2")
                    .navigation()
        }
        super.finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


}
