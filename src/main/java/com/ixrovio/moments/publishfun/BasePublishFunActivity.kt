package com.ixrovio.moments.publishfun

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.basemoments.data.RecordVoiceEntity
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.moments.R
import com.ixrovio.moments.data.response.LocationInfo
import com.ixrovio.moments.location.LocationActivity
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.LocalFunInfo
import com.mivomex.common.dialog.EnterLoadingDialog
import com.mivomex.common.util.SimpleObserver
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.LinkedList

/**
 * Base screen for publishing a post: subclasses supply the layout and their own data setup, while
 * this class wires the topic chips, location row, text counter and the save-or-discard dialog
 * shown on back.
 */
abstract class BasePublishFunActivity : UniverseBaseActivity() {
    /**
     * Assigned in initViewModel, which runs before initData, so subclasses can use it from
     * initData onward.
     */
    open lateinit var viewModel: PublishFunViewModel
    private var topicAdapter: TopicAdapter? = null
    val requestCode = 101
    private val topicKey = "topicId"
    private val imageActivityName = "PublishImagePathActivity"
    private val videoActivityName = "PublishVideoPathActivity"
    private val voiceActivityName = "PublishVoicePathActivity"
    /**
     * Starts empty and is replaced by the result of LocationActivity in onActivityResult; its
     * address is what a saved draft stores.
     */
    open var location: LocationInfo = LocationInfo()
    /**
     * The selected topic, or null when none; kept in step with the isSelected flags of the entries
     * in topicList.
     */
    open var topic: TopicInfo? = null
    /**
     * May hold a placeholder entry whose filePath is "add_img"; getImageItems and
     * getMediaItemsExcludingAdd leave it out of their results.
     */
    open val mediaItems: ArrayList<MediaItem> = ArrayList()
    open var videoParams: AlbumVideoParams? = null
    /**
     * The same list object is handed to TopicAdapter, so it is changed in place rather than
     * reassigned, or the adapter would stop seeing updates.
     */
    private var topicList: ArrayList<TopicInfo> = ArrayList()
    /**
     * Id of the topic to preselect, read from the launching intent; 0 when the extra is missing.
     */
    open var topicId: Long = 0
    private var loadingDialog: EnterLoadingDialog = EnterLoadingDialog.newInstance()!!
    open var voiceEntity: RecordVoiceEntity? = null
    /**
     * Overwritten by initFunType from the concrete class name; it decides which media field a
     * draft fills and which stored draft a discard deletes.
     */
    open var funType = "funTypeImage"

    abstract fun initData()

    abstract fun getLayoutRes(): Int

    override fun getLayoutId(): Int {
        return getLayoutRes()
    }

    /**
     * topicId is read in initViewModel before any topics reach addTopicList, which compares each
     * topic's id against it; funType is resolved last.
     */
    override fun initView() {
        super.initView()
        initViewModel()
        initData()
        initTopicList()
        initArrow()
        initListeners()
        bindTextCounter()
        initFunType()
    }

    private fun initViewModel() {
        topicId = intent.getLongExtra(topicKey, 0)
        viewModel = ViewModelProviders.of(this).get(PublishFunViewModel::class.java)
        // Loaded topics come back through topicsLiveData; a null value is ignored.
        viewModel.loadTopics()
        viewModel.topicsLiveData.observe(this,object : Observer<ArrayList<TopicInfo>>{
            override fun onChanged(t: ArrayList<TopicInfo>?) {
                if (t != null){
                    addTopicList(t)
                }
            }

        })
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                YppTracker.trackEvent("ElementId-A58C64GG", null)
                onBackPressed()
            }

        })
        // The location row is hidden here, so its click handler only matters if a subclass makes
        // the row visible again.
        findViewById<LinearLayoutCompat>(R.id.llPublishLocation).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.llPublishLocation).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                YppTracker.trackEvent("ElementId-253E4E28", null)
                val address = location.address
                // On permission grant LocationActivity opens with the current address, and its
                // pick comes back through onActivityResult; a non-null disposable is registered
                // with the activity.
                val disposable: Disposable? =
                    YppPermission.requestLocation(this@BasePublishFunActivity, "xxqNormal") { granted ->
                        if (granted) {
                            LocationActivity.start(this@BasePublishFunActivity, address)
                            YppTracker.trackEvent("ElementId-3829GD63", null)
                        } else {
                            YppTracker.trackEvent("ElementId-7DCEHA3D", null)
                        }
                    }
                if (disposable != null) {
                    register(disposable)
                }
            }

        })
    }

    private fun initFunType() {
        // Matched on the runtime class's simple name, so any subclass with another name falls back
        // to "funTypeImage"; for example, PublishVoicePathActivity gives "funTypeVoice".
        funType = when (javaClass.simpleName) {
            imageActivityName -> {
                "funTypeImage"
            }
            videoActivityName -> {
                "funTypeVideo"
            }
            voiceActivityName -> {
                "funTypeVoice"
            }
            else -> {
                "funTypeImage"
            }
        }
    }

    private fun bindTextCounter() {
        val editTextObservable: Observable<CharSequence> =
            RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.etSign))
        // RxBinding's textChanges also emits the current text on subscribe, so the counter is set
        // at start; for "abc" it shows 3 with the total label, and for empty text both labels are
        // hidden.
        editTextObservable.subscribe(object : SimpleObserver<CharSequence>(){
            override fun onNext(t: CharSequence) {
                super.onNext(t)
                val length = t.length
                if (length > 0) {
                    findViewById<TextView>(R.id.tvTextCount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTextCount).text = length.toString()
                    findViewById<TextView>(R.id.tvTextTotalCount).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvTextCount).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTextTotalCount).visibility = View.GONE
                }
                // Tracked on every emission, the empty case included.
                YppTracker.trackClickLegacy("225030", "length", length.toString())
            }

        })
    }

    private fun initTopicList() {
        // Topic chips flow left to right and wrap onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
        findViewById<RecyclerView>(R.id.rlTopicList).layoutManager = flexboxLayoutManager
        topicAdapter = TopicAdapter(topicList)
        findViewById<RecyclerView>(R.id.rlTopicList).adapter = topicAdapter
        topicAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // A tap toggles the chip: a selected one is cleared and topic becomes null;
                // otherwise every flag is cleared first so at most one chip is selected, then this
                // one is marked and stored. The whole list is refreshed because two items may
                // change.
                val topicInfo = baseQuickAdapter.getData()[i] as TopicInfo
                if (topicInfo.isSelected) {
                    topicInfo.isSelected = false
                    this@BasePublishFunActivity.topic = null
                } else {
                    this@BasePublishFunActivity.clearTopicSelectionState()
                    topicInfo.isSelected = true
                    this@BasePublishFunActivity.topic = topicInfo
                }
                this@BasePublishFunActivity.topicAdapter!!.notifyDataSetChanged()
                YppTracker.trackClickLegacy("ElementId-868A28F6", "blog_id", topicInfo.id.toString())
            }

        })
    }

    private fun clearTopicSelectionState() {
        for (t in topicList) {
            t.isSelected = false
        }
    }

    /**
     * Empties topicList so each delivery from topicsLiveData replaces the chips instead of adding
     * to them.
     */
    private fun clearSelectedTopics() {
        if (!topicList.isEmpty()) {
            topicList.clear()
        }
    }

    private fun initArrow() {
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.ifArrow))
    }

    /**
     * Marks the topic whose id equals topicId and stores it in topic; if several share that id the
     * last one wins, and if none match, topic is left as it was.
     */
    private fun addTopicList(topicList: ArrayList<TopicInfo>) {
        clearSelectedTopics()
        for (topic in topicList) {
            if (topic.id == topicId) {
                topic.isSelected = true
                this.topic = topic
            }
        }
        this.topicList.addAll(topicList)
        // The adapter may still be null if topics arrive before initTopicList creates it; the
        // shared topicList then already holds the data when the adapter is built.
        if (topicAdapter != null) {
            topicAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code or status are only passed to super; an OK result
        // without an intent makes data!! throw.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            val locationInfo =
                data!!.getSerializableExtra("LOCATION_ADDRESS") as LocationInfo
            location = locationInfo
            findViewById<IconFontDrawableView>(R.id.ifPublishLocation).setContentText(location.address)
        }
    }

    //去掉"添加图片"占位项
    private fun getImageItems(): ArrayList<MediaItem> {
        // Removes only the first "add_img" entry, and does so from mediaItems itself, then returns
        // that same list; returning right after remove keeps the loop from iterating over the
        // changed list.
        for (item in mediaItems) {
            if (TextUtils.equals(item.filePath, "add_img")) {
                mediaItems.remove(item)
                return mediaItems
            }
        }
        return mediaItems
    }

    open fun getMediaItemsExcludingAdd(): ArrayList<MediaItem>? {
        // Unlike getImageItems, builds a new list that skips every "add_img" entry and leaves
        // mediaItems untouched.
        val itmes = java.util.ArrayList<MediaItem>()
        for (item in mediaItems) {
            if (TextUtils.equals(item.filePath, "add_img"))
                continue
            itmes.add(item)
        }
        return itmes
    }

    /**
     * Snapshots the current screen into a draft record: user id, typed text, topic id, location
     * address and one serialized media field.
     */
    private fun buildFunInfo(funType: String): LocalFunInfo {
        var info = LocalFunInfo()
        info.userId = AccountService.getInstance().getUserId()
        info.funContent = findViewById<AppCompatEditText>(R.id.etSign).text.toString()
        // 0 when no topic is selected.
        info.funTopicId = if (topic == null) 0 else topic!!.id
        info.funType = funType
        info.location = location.address

        // Exactly one media field is filled: images for "funTypeImage", video params for
        // "funTypeVideo", and voice params for any other value; the image branch also strips the
        // placeholder from mediaItems.
        if (TextUtils.equals("funTypeImage", funType)) {
            info.imageList = JsonUtil.toJsonString(getImageItems())
        } else if (TextUtils.equals("funTypeVideo", funType)) {
            info.videoPath = JsonUtil.toJsonString(videoParams)
        } else {
            info.voiceParams = JsonUtil.toJsonString(voiceEntity)
        }

        return info
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; the dialog's buttons decide.
        showSaveDialog()
    }

    private fun showSaveDialog() {
        // One helper is shared by both buttons.
        val databaseHelper = DatabaseHelper()
        LuxAlertDialog.Builder(this)
            .setTitle(getString(R.string.moments_save_to_local_text))
            .setNegativeButton(
                getString(R.string.moments_not_save_text),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                        dialogInterface!!.dismiss()
                        YppTracker.trackEvent("ElementId-245FC997", null)
                        val userId = AccountService.getInstance().getUserId()
                        // Discarding deletes the stored draft for this user and fun type before
                        // closing.
                        databaseHelper.deleteLocalFun(userId, funType)
                        finish()
                    }
                })
            .setPositiveButton(
                getString(R.string.moments_save_text),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                        YppTracker.trackEvent("ElementId-C7CACE8A", null)
                        // The draft is built at the moment of the tap, so it reflects the text,
                        // topic and media shown then.
                        val funInfo = buildFunInfo(funType)
                        databaseHelper.saveLocalFun(funInfo)
                        finish()
                    }
                }).show()
    }

    /**
     * Finishes this activity, and also the one just below it in AppLifecycleManager's list when
     * that one's simple class name is "XxqH5Activity"; otherwise only this one closes.
     */
    fun finishWithPreviousActivity() {
        if (AppLifecycleManager.getInstance().getActivityList() is LinkedList<*>) {
            val activityStack: LinkedList<Activity> =
                AppLifecycleManager.getInstance().getActivityList() as LinkedList<Activity>
            val curIndex = activityStack.indexOf(this)
            // Example: at index 3 the previous activity is at index 2; at index 0 the check gives
            // -1 and fails, and if this activity is missing, indexOf returns -1 so the check gives
            // -2 and also fails.
            if (curIndex - 1 >= 0 && curIndex - 1 < activityStack.size) {
                val previousActivity: Activity =
                    (AppLifecycleManager.getInstance().getActivityList() as LinkedList<Activity>)[curIndex - 1]
                //如果前一个activity是H5的，一起结束
                if (previousActivity.javaClass.simpleName == "XxqH5Activity") {
                    finish()
                    previousActivity.finish()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }
}
