/*
 * Provides a dialog for editing the text of a thanks barrage, in which placeholder tags appear as
 * spans inside the edit text and in a tag list below it. On setup, initDescription fills allTags
 * in config order. Any placeholder not found in the passed content goes into unmatchedTags, which
 * seeds the adapter. Tapping a list item inserts its span at the cursor and removes the item from
 * the list. Deleting a span makes LabelManager call removeTagBlock, which puts the tag back at a
 * position derived from allTags. While the view exists, a FilterKeyboardEvent(true) is posted, and
 * FilterKeyboardEvent(false) is posted when it is destroyed.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.keyboard.util.KeyboardUtil
import kotlinx.android.synthetic.main.stm_dialog_redact_acknowledge.*
import org.greenrobot.eventbus.EventBus

/**
 * @className: RedactAcknowledgeDialog
 * @packageName: com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge
 * @description: 答谢弹窗，提供答谢弹幕内容编辑功能，支持@标签、@标签点击后直接加入弹幕内容
 **/
class RedactAcknowledgeDialog : BaseBarrageDialog() {

    /**
     * 标签插入、删除管理
     */
    private val labelManager by lazy {
        LabelManager()
    }

    /**
     * @标签所在列表 用于展示、选择需要@的标签
     */
    private val tagAdapter by lazy {
        AcknowledgeTagAdapter()
    }

    /**
     * 所有的@标签
     */
    private val allTags = mutableListOf<TagPlaceholder>()

    /**
     * 未匹配到的@标签，用于展示
     */
    private val unmatchedTags = mutableListOf<TagPlaceholder>()

    /**
     * 键盘挤占回调
     */
    private val keyBoardBlock: (Boolean) -> Unit = { keyboardIsShow ->
        activity?.let { _activity ->
            if (keyboardIsShow) {
                // The shift is the keyboard height minus the space below the tag list. For
                // example, with a keyboard height of 800, a container height of 1000 and
                // rvTag.bottom of 900, the container moves up by 700.
                val keyboardHeight = KeyboardUtil.getKeyboardHeight(_activity)
                val keyboardH =
                    keyboardHeight - (containerView.height - rvTag.bottom)
                containerView.animate().translationY(-keyboardH.toFloat()).setDuration(200).start()
            } else {
                // When the keyboard hides, the container returns to its resting position over the
                // same 200 ms.
                containerView.animate().translationY(0f).setDuration(200).start()
            }
        }
    }

    /**
     * 删除@标签回调
     */
    private val removeTagBlock: (TagPlaceholder) -> Unit = {
        tagAdapter.addData(indexOfTag(it), it)
    }

    /**
     * 标签列表点击回调，内容长度超过 24 时不再插入标签
     */
    private val onItemChildClickListener: (BaseQuickAdapter<Any, BaseViewHolder>, View, position: Int) -> Unit =
        onItemChildClickListener@{ adapter, _, position ->
            if (getBarrageContent().length > 24) return@onItemChildClickListener
            // The adapter data is typed Any, so the item is cast back to the placeholder it was
            // filled with in setupTagList or removeTagBlock.
            val item = tagAdapter.data[position] as TagPlaceholder
            // The span goes in at the end of the selection. Because initDescription places the
            // cursor at the end of the text, insertion defaults to the end.
            val index = edtBarrageDesc.selectionEnd
            val span = labelManager.toSpannable(item)
            (edtBarrageDesc.text as SpannableStringBuilder).insert(index, span)
            // The tag is removed from the list so it cannot be inserted twice. It returns only
            // through removeTagBlock once its span is deleted.
            tagAdapter.remove(position)
        }


    /**
     * bindTagRemoval runs before initDescription, so the removal callback is already attached when
     * setText loads the initial spans. setupTagList runs last, because only then is unmatchedTags
     * complete.
     */
    override fun initView2() {
        super.initView2()
        registerKeyboardListener()
        bindTagRemoval()
        applyContainerPadding()
        initDescription()
        setupTagList()
    }

    /**
     *  注册键盘监听器
     */
    private fun registerKeyboardListener() {
        getDialogHelper().observeKeyboard(this, keyBoardBlock)
    }

    /**
     *  绑定删除@标签回调，即：当@标签被删除后，重新加入标签列表中
     */
    private fun bindTagRemoval() {
        labelManager.setupEditText(edtBarrageDesc, removeTagBlock)
    }

    /**
     *  按 qb_px_16 尺寸处理内容区域
     */
    private fun applyContainerPadding() {
        containerView.easyRoundView(R.dimen.qb_px_16)
    }

    /**
     *  初始化弹幕内容，通过构造传入的 barrageInfo 对象构造@标签，若 barrageInfo = null 则展示全部@标签
     */
    private fun initDescription() {
        // Without a BarrageConfig, thanksPlaceholders is null, so there are no tags and the
        // content keeps plain text.
        val textColorRes = R.color.lux_c40
        val barrageConfig = Provider.acquire(BarrageConfig::class.java)
        val thanksPlaceholders = barrageConfig?.thanksPlaceholders
        if (getBarrageInfo() == null) {
            thanksPlaceholders?.forEach {
                unmatchedTags.add(TagPlaceholder(it, textColorRes))
            }
            // With no existing content every placeholder counts as unmatched, so allTags equals
            // unmatchedTags.
            allTags.addAll(unmatchedTags)
            updateLengthHint(null)
        } else {
            getBarrageInfo()?.let { desc ->
                val result = buildDescription(desc, textColorRes, thanksPlaceholders)
                edtBarrageDesc.setText(result)
                // Putting the cursor at the end makes later tag taps append after the existing
                // text.
                edtBarrageDesc.setSelection(edtBarrageDesc.editableText.length)
            }
        }
    }

    /**
     *  构造弹幕内容及@标签
     */
    private fun buildDescription(
        barrageInfo: BarrageInfo,
        textColor: Int,
        thanksPlaceholders: List<String>?,
    ): SpannableStringBuilder {
        // For example, with content "Thanks Ann now" and the placeholder "Ann", the text " Ann "
        // is found at index 6. Those 5 characters are then replaced by a single span. Only the
        // first occurrence of each tag is converted.
        val result = SpannableStringBuilder(barrageInfo.content)
        thanksPlaceholders?.takeIf { it.isNotEmpty() }?.forEach {
            // Every placeholder is added to allTags in config order, whether or not it matches,
            // and indexOfTag relies on that order.
            allTags.add(TagPlaceholder(it, textColor))
            val tag = " $it "
            val indexOf = result.indexOf(tag)
            if (indexOf < 0) {
                unmatchedTags.add(TagPlaceholder(it, textColor))
            } else {
                result.replace(indexOf, indexOf + tag.length, labelManager.toSpannable(TagPlaceholder(it, textColor)))
            }
        }
        return result
    }

    /**
     *  设置@标签列表
     */
    private fun setupTagList() {
        rvTag.setHasFixedSize(true)
        tagAdapter.setOnItemClickListener(onItemChildClickListener)
        rvTag.adapter = tagAdapter
        // A copy is passed, so adapter removals and insertions leave unmatchedTags unchanged.
        tagAdapter.setNewData(unmatchedTags.toMutableList())
    }

    override fun getBarrageContent(): String {
        // A null text yields an empty string.
        return edtBarrageDesc.text?.charSequenceOrEmpty().toString()
    }

    override fun getBarrageType(): BarrageType {
        return BarrageType.THANKS
    }

    override fun onDestroyView() {
        getDialogHelper().release()
        EventBus.getDefault().post(FilterKeyboardEvent(false)) // 解除弹窗后不再拦截键盘
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_redact_acknowledge
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().post(FilterKeyboardEvent(true)) // 展示弹窗时拦截键盘事件
    }

    override fun getContentView() = containerView

    override fun getRequestParams(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // The request carries only the current text under the key "content".
        map["content"] = getBarrageContent()
        return map
    }

    override fun getInputEditText(): AppCompatEditText? {
        return edtBarrageDesc
    }

    override fun getTitleBar(): BarrageTitleBar? {
        return view?.findViewById(R.id.titleBar)
    }

    override fun getPriorityOverride(): Int {
        return 1
    }

    /**
     * 找到元素[tagPlaceholder]在容器中的位置
     */
    private fun indexOfTag(tagPlaceholder: TagPlaceholder): Int {
        // For example, with allTags [A, B, C] and a list holding only B (size 1), removing C gives
        // index 2, which is not below 1, so C goes in at 0. An empty list always returns 0.
        val maxPosition = tagAdapter.data.size
        if (maxPosition == 0) return maxPosition
        val indexOf = allTags.indexOf(tagPlaceholder)
        return if (indexOf < maxPosition && indexOf != -1) indexOf else 0
    }

    companion object {
        fun newInstance(barrageInfo: BarrageInfo?, resultCallBack: (BarrageInfo) -> Unit): RedactAcknowledgeDialog {
            val dialog = RedactAcknowledgeDialog()
            dialog.setResultCallback(resultCallBack)
            val bundle = Bundle()
            // The BarrageInfo may be null, and it is stored under "barrage_info", the key
            // getBarrageInfo is expected to read. The callback is set on the instance rather than
            // in the bundle.
            bundle.putParcelable("barrage_info", barrageInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

}
