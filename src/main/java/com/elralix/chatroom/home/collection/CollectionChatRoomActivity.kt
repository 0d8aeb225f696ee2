/*
 * Hosts the collection list screen reached through its router path: it reads the "tabId" extra (10
 * when absent), builds a CollectionChatRoomFragment for it inside flContainer, and wires the
 * icon-font back label to the back action.
 */
package com.elralix.chatroom.home.collection

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils

@Route(path = "/chatRoomHome/collectionList")
class CollectionChatRoomActivity : BaseAppCompatActivity() {
    override fun getLayoutId(): Int {
        return R.layout.chatroom_home_collection_activity_layout;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(9000);
        super.onCreate(savedInstanceState)

        var tabId = intent.getIntExtra("tabId", 10)
        var fragment = CollectionChatRoomFragment.newInstance(tabId)
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids stacking a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(supportFragmentManager, fragment, R.id.flContainer);
        }


        CommonUtils.applyIconTypeface(findViewById(R.id.back_tv))
        findViewById<TextView>(R.id.back_tv).setOnClickListener {
            onBackPressed()
        }

        AppMethodBeat.o(9000);
    }

}
