/*
 * Shows one page of beauty controls (basic, shape, fine-tune or filter, chosen by an int in the
 * arguments) as a horizontal list above a single seek bar. initView fills beautyFaces with a
 * leading reset or original item, then items built from string resources and the group id arrays.
 * setupViews then wires the list and the bar and picks a starting item. Item clicks move the bar
 * to the chosen item's stored value, bar moves are turned back into a value, and changes go to the
 * OnBeautyControlListener as Node objects. Current values are read from BeautySetting, and filter
 * type and strength are also written there directly.
 */
package com.ixrovio.beauty.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.beauty.BeautySetting
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog

/**
 * 描述 美颜fragment
 */
class BeautyFragment : BaseFragment() {

    /**
     * Set only through newInstance; every notify call uses ?., so nothing is sent while this is
     * null.
     */
    private var beautyListener: OnBeautyControlListener? = null
    //美颜项item
    private lateinit var beautyFaces: java.util.ArrayList<BeautyFaceModel>
    private lateinit var beautySettingAdapter: BeautySettingAdapter
    /**
     * The item whose value the bar edits on non-filter pages; it stays null on the filter page,
     * where the bar edits BeautySetting.filterStrength instead.
     */
    private var currentFace: BeautyFaceModel? = null
    //美颜fragment类型
    private var beautyType: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.beauty_basic_layout
    }

    override fun initView() {
        super.initView()
        // Bundle.getInt returns 0 when the key is missing, which selects TYPE_BASIC.
        beautyType = arguments?.getInt(KEY_BEAUTY_TYPE)
        // Must be filled before setupViews, which builds the adapter from this list and reads
        // index 1 on non-filter pages.
        beautyFaces = arrayListOf()
        when (beautyType) {
            TYPE_BASIC -> {
                addBasicFaces()
            }
            TYPE_SHAPE -> {
                addShapeFaces()
            }
            TYPE_SLIGHTLY -> {
                addSlightlyFaces()
            }
            TYPE_FILTER -> {
                addFilterFaces()
            }
        }
        setupViews()
    }

    private fun setupViews() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.beautyRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<BeautySeekBar>(R.id.beautySeekBar)
            .setBeautySeekBarListener(object : BeautySeekBar.BeautySeekBarListener {
                override fun onProgressChanged(progress: Int) {
                    // On the filter page the bar edits the strength of the chosen filter;
                    // filterType 99 marks the original, unfiltered item, where moves are ignored.
                    // The comparison truncates the stored strength, so 0.5f gives 50 and a
                    // progress of 50 sends nothing.
                    if (beautyType == TYPE_FILTER) {
                        if (99 != BeautySetting.filterType && (BeautySetting.filterStrength * 100).toInt() != progress) {
                            BeautySetting.filterStrength = progress / 100f
                            notifyFilter()
                        }
                    } else {
                        // Converts progress with the item's range, e.g. centered type 21 at
                        // progress 75 gives 0.5, and forwards only a value that differs from the
                        // stored one.
                        val beautyValue = progressToValue(currentFace!!.businessType, progress)
                        if (getBeautyValue(currentFace!!.businessType) != beautyValue) {
                            notifyBeautyValue(currentFace!!.businessType, beautyValue)
                        }
                    }
                }

            })
        beautySettingAdapter = BeautySettingAdapter(beautyFaces)
        beautySettingAdapter.seekBar = requireView().findViewById(R.id.beautySeekBar)
        beautySettingAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Clicking the item that is already selected does nothing.
                if (position == beautySettingAdapter.selectedPosition) return
                if (beautyType == TYPE_FILTER) {
                    beautySettingAdapter.selectedPosition = position
                    // Position 0 is the original item: filter id 99 and an empty bar.
                    if (position == 0) {
                        BeautySetting.filterType = 99
                        updateSeekBar(BeautySetting.filterType, 0f)
                    } else {
                        // Any other position takes the item's id as the filter and keeps the
                        // current strength.
                        BeautySetting.filterType = beautyFaces[position].businessType
                        updateSeekBar(BeautySetting.filterType, BeautySetting.filterStrength)
                    }
                    notifyFilter()
                } else {
                    // On non-filter pages position 0 is the reset item; it opens the dialog and
                    // leaves the selection and currentFace unchanged.
                    if (position == 0) {
                        showResetDialog()
                    } else {
                        beautySettingAdapter.selectedPosition = position
                        currentFace = beautyFaces[position]
                        updateSeekBar(
                            currentFace!!.businessType,
                            getBeautyValue(currentFace!!.businessType)
                        )
                    }
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.beautyRecyclerView).adapter = beautySettingAdapter
        // The initial selection mirrors BeautySetting, and on the filter page notifyFilter resends
        // the stored filter when the page opens.
        if (beautyType == TYPE_FILTER) {
            if (99 == BeautySetting.filterType) {
                beautySettingAdapter.selectedPosition = 0
                updateSeekBar(BeautySetting.filterType, 0f)
            } else {
                // Index + 1 because position 0 is the original item; if no id matches,
                // selectedPosition keeps its prior value.
                fourthGroupIds.forEachIndexed { index, i ->
                    if (i == BeautySetting.filterType) beautySettingAdapter.selectedPosition = index + 1
                }
                updateSeekBar(BeautySetting.filterType, BeautySetting.filterStrength)
            }
            notifyFilter()
        } else {
            // Non-filter pages start on the first real item, after the reset item at 0.
            beautySettingAdapter.selectedPosition = 1
            currentFace = beautyFaces[1]
            updateSeekBar(
                currentFace!!.businessType,
                getBeautyValue(currentFace!!.businessType)
            )
        }
    }

    //添加美颜项
    private fun addBasicFaces() {
        // Hints, icon fonts and firstGroupIds are read by the same index, so the icon array and
        // the id array must be at least as long as the hint array.
        val faceValues = ResourceUtil.getStringArray(R.array.beauty_basic_hint)
        val faceIcons = ResourceUtil.getStringArray(R.array.beauty_basic_iconfont)
        // The reset item at position 0 takes its icon text from universe_reduction, and its image
        // resource is 0 because it is shown as an icon font.
        beautyFaces.add(BeautyFaceModel(
            ReductionType.BASIC.value, ResourceUtil.getString(R.string.universe_reduction),
            0, ResourceUtil.getString(R.string.beauty_reduction), BeautyShowType.ICONFONT
        ))
        for (i in faceValues.indices) {
            beautyFaces.add(BeautyFaceModel(firstGroupIds[i], faceIcons[i], 0,
                faceValues[i], BeautyShowType.ICONFONT))
        }
    }

    //添加美型项
    private fun addShapeFaces() {
        // Same layout as addBasicFaces, using the shape arrays and secondGroupIds.
        val faceValues = ResourceUtil.getStringArray(R.array.beauty_shape_hint)
        val faceIcons = ResourceUtil.getStringArray(R.array.beauty_shape_iconfont)
        beautyFaces.add(BeautyFaceModel(
            ReductionType.SHAPE.value, ResourceUtil.getString(R.string.universe_reduction),
            0, ResourceUtil.getString(R.string.beauty_reduction), BeautyShowType.ICONFONT
        ))
        for (i in faceValues.indices) {
            beautyFaces.add(BeautyFaceModel(secondGroupIds[i], faceIcons[i], 0,
                faceValues[i], BeautyShowType.ICONFONT))
        }
    }

    //添加微整项
    private fun addSlightlyFaces() {
        // Same layout as addBasicFaces, using the fine-tune arrays and thirdGroupIds.
        val faceValues = ResourceUtil.getStringArray(R.array.beauty_slightly_hint)
        val faceIcons = ResourceUtil.getStringArray(R.array.beauty_slightly_iconfont)
        beautyFaces.add(BeautyFaceModel(
            ReductionType.SLIGHTLY.value, ResourceUtil.getString(R.string.universe_reduction),
            0, ResourceUtil.getString(R.string.beauty_reduction), BeautyShowType.ICONFONT
        ))
        for (i in faceValues.indices) {
            beautyFaces.add(BeautyFaceModel(thirdGroupIds[i], faceIcons[i], 0,
                faceValues[i], BeautyShowType.ICONFONT))
        }
    }

    //添加滤镜项
    private fun addFilterFaces() {
        // faceIcons has ten entries indexed like the hints, so the filter hint array must not be
        // longer than ten.
        val faceValues = ResourceUtil.getStringArray(R.array.beauty_filter_hint)
        val faceIcons = listOf(
            R.drawable.beauty_bg_filter_babypink,
            R.drawable.beauty_bg_filter_sofina,
            R.drawable.beauty_bg_filter_ruby,
            R.drawable.beauty_bg_filter_elegant,
            R.drawable.beauty_bg_filter_tender,
            R.drawable.beauty_bg_filter_bright,
            R.drawable.beauty_bg_filter_sakura,
            R.drawable.beauty_bg_filter_sunny,
            R.drawable.beauty_bg_filter_cherry,
            R.drawable.beauty_bg_filter_modern
        )
        // The original item at position 0 reuses the babypink image and has empty icon text, since
        // it is shown as an image resource.
        beautyFaces.add(BeautyFaceModel(
            ReductionType.FILTER.value, "",
            R.drawable.beauty_bg_filter_babypink, ResourceUtil.getString(R.string.beauty_original), BeautyShowType.IMAGERES
        ))
        for (i in faceValues.indices) {
            beautyFaces.add(BeautyFaceModel(fourthGroupIds[i], "", faceIcons[i],
                faceValues[i], BeautyShowType.IMAGERES))
        }
    }

    /**
     * Opens a confirm dialog only when at least one item on this page differs from its default; if
     * nothing has changed, the click has no effect. Confirming sends the default of every changed
     * item to the listener, reselects position 1 and sets the bar to that item's default.
     */
    private fun showResetDialog() {
        var isValueChanged = false
        beautyFaces.forEach {
            //判断是否被修改过
            if (getBeautyValue(it.businessType) != getBeautyValue(it.businessType, true)) {
                isValueChanged = true
                // return@forEach ends only this lambda call, so the loop goes on over the
                // remaining items while the flag stays true.
                return@forEach
            }
        }
        if (!isValueChanged) return
        // Filter pages never reach this dialog, since their position 0 is handled separately, so
        // the else branch yields an empty name.
        val alertType = when (beautyType) {
            TYPE_BASIC -> "美颜"
            TYPE_SHAPE -> "美形"
            TYPE_SLIGHTLY -> "微整"
            else -> ""
        }
        LuxAlertDialog.Builder(context)
            .setTitle("确定将所有" + alertType + "恢复至默认效果吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                beautyFaces.forEach {
                    //重置为默认值并通知监听者
                    if (getBeautyValue(it.businessType) != getBeautyValue(it.businessType, true)) {
                        notifyBeautyValue(it.businessType, getBeautyValue(it.businessType, true))
                    }
                }
                beautySettingAdapter.selectedPosition = 1
                currentFace = beautyFaces[1]
                updateSeekBar(
                    currentFace!!.businessType,
                    getBeautyValue(currentFace!!.businessType, true)
                )
            }.show()
    }

    //根据类型与值更新进度条
    private fun updateSeekBar(type: Int, beautyValue: Float) {
        // Centered types map [-1,1] onto 0..100: -1 gives 0, 0 gives 50 and 1 gives 100. Other
        // types map [0,1] directly, so 0.5 gives 50. toInt truncates toward zero.
        val progress = if (usesCenteredRange(type)) {
            ((beautyValue * 100).toInt() + 100) / 2
        } else {
            (beautyValue * 100).toInt()
        }
        requireView().findViewById<BeautySeekBar>(R.id.beautySeekBar).setProgress(progress)
    }

    //将进度条进度转换为美颜值
    private fun progressToValue(type: Int, progress: Int): Float {
        return if (usesCenteredRange(type)) {
            // Inverse of updateSeekBar for centered types: progress 0 gives -1 and 50 gives 0. The
            // integer halving there loses odd hundredths: 0.25 becomes progress 62, which reads
            // back as 0.24.
            return (progress * 2 - 100) / 100f
        } else {
            progress / 100f
        }
    }

    //获取当前值(默认或者调过的)
    private fun getBeautyValue(type: Int, isDefaultValue: Boolean): Float {
        // Types 1 and 3 to 7 have nonzero defaults and the other listed types default to 0. Any
        // unlisted type returns 0 both ways, so it never counts as changed in showResetDialog.
        return when (type) {
            1 -> if (isDefaultValue) 0.36f else BeautySetting.reddenStrength
            3 -> if (isDefaultValue) 0.74f else BeautySetting.smoothStrength
            4 -> if (isDefaultValue) 0.2f else BeautySetting.whitenStrength
            5 -> if (isDefaultValue) 0.4f else BeautySetting.enlargeEyeStrength
            6 -> if (isDefaultValue) 0.3f else BeautySetting.shrinkFaceStrength
            7 -> if (isDefaultValue) 0.1f else BeautySetting.shrinkJawStrength
            8 -> if (!isDefaultValue) BeautySetting.constractStrength else 0f
            9 -> if (!isDefaultValue) BeautySetting.saturatiStrength else 0f
            10 -> if (!isDefaultValue) BeautySetting.deheightlightStrength else 0f
            11 -> if (!isDefaultValue) BeautySetting.narrowFaceStrength else 0f
            20 -> if (!isDefaultValue) BeautySetting.narrowNoseStrength else 0f
            21 -> if (!isDefaultValue) BeautySetting.noseLengthStrength else 0f
            22 -> if (!isDefaultValue) BeautySetting.chinLengthStrength else 0f
            23 -> if (!isDefaultValue) BeautySetting.mouthSizeStrength else 0f
            24 -> if (!isDefaultValue) BeautySetting.philtrumLengthStrength else 0f
            25 -> if (!isDefaultValue) BeautySetting.hairlineHeightStrength else 0f
            26 -> if (!isDefaultValue) BeautySetting.faceShapeStrength else 0f
            27 -> if (!isDefaultValue) BeautySetting.eyeDistanceStrength else 0f
            28 -> if (!isDefaultValue) BeautySetting.eyeAngleStrength else 0f
            29 -> if (!isDefaultValue) BeautySetting.openCanthusStrength else 0f
            30 -> if (!isDefaultValue) BeautySetting.profileRhinoplastyStrength else 0f
            31 -> if (!isDefaultValue) BeautySetting.brightEyeStrength else 0f
            32 -> if (!isDefaultValue) BeautySetting.darkCirclesStrength else 0f
            33 -> if (!isDefaultValue) BeautySetting.removeNasolabialFoldsStrength else 0f
            34 -> if (!isDefaultValue) BeautySetting.whiteTeethStrength else 0f
            35 -> if (!isDefaultValue) BeautySetting.appleMulesStrength else 0f
            else -> 0f
        }
    }

    //获取当前值(默认或者调过的)
    private fun getBeautyValue(type: Int): Float {
        return getBeautyValue(type, false)
    }

    /** Tells the listener the current filter and its strength. */
    private fun notifyFilter() {
        // Filter changes are sent with type = 1, the filter id (99 for original) and the strength
        // as the only value.
        beautyListener?.applyItemSettings(Node(id = BeautySetting.filterType, type = 1, values = floatArrayOf(BeautySetting.filterStrength)))
    }

    //通知监听者美颜值变化
    private fun notifyBeautyValue(type: Int, beautyValue: Float) {
        when (type) {
            // Only the types that getBeautyValue knows are forwarded, and any other id is dropped.
            // The node carries the type as its id and the value as its single entry.
            1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 ->
                beautyListener?.addItem(null, Node(id = type, values = floatArrayOf(beautyValue)))
        }
    }

    private fun setBeautyListener(beautyListener: OnBeautyControlListener?) {
        this.beautyListener = beautyListener
    }

    //这些类型的取值范围为[-1,1]，-1与1表示收缩拉伸效果相反
    private fun usesCenteredRange(type: Int): Boolean {
        // Both updateSeekBar and progressToValue call this, so changing the set changes the
        // mapping in both directions at once.
        return when (type) {
            21, 22, 23, 24, 25, 27, 28 -> true
            else -> false
        }
    }

    companion object {
        /**
         * These values are stored in the arguments bundle under KEY_BEAUTY_TYPE and matched in
         * initView.
         */
        const val TYPE_BASIC = 0x00000000 //美颜
        const val TYPE_SHAPE = 0x00000001 //美型
        const val TYPE_SLIGHTLY = 0x00000002 //微整
        const val TYPE_FILTER = 0x00000003 //滤镜

        private const val KEY_BEAUTY_TYPE = "key_beauty_type"

        /**
         * The type goes into the arguments, which the framework keeps when it recreates the
         * fragment. The listener is held only in a field and is set nowhere else.
         */
        fun newInstance(type: Int, listener: OnBeautyControlListener?): BeautyFragment {
            val fragment = BeautyFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_BEAUTY_TYPE, type)
            fragment.arguments = bundle
            fragment.setBeautyListener(listener)
            return fragment
        }
    }
}
