/*
 * Builds the lists of Node objects that describe the effect menus: a placeholder node chosen by
 * menu type, a flat list of basic beauty adjustments, a two-level professional beauty tree, a
 * filter list matched against lut files on disk, and a makeup list. The professional, filter and
 * makeup builders first read a JSON string from BeautyProPreference and deserialize it with
 * JsonUtil and a Gson TypeToken. They return that list when it is non-empty and build their
 * hard-coded defaults only otherwise. None of the builders writes back to that cache. The default
 * paths create new Node objects on every call. In most nodes keys and values have the same length
 * and values start equal to defaultValues; the switch nodes from createNode carry one key and
 * empty value arrays.
 */
package com.ixrovio.beauty.bean

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ixrovio.beauty.R
import com.ixrovio.beauty.utils.AssetsUtil
import com.ixrovio.beauty.utils.BeautyProPreference
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * - 特效sdk资源
 */
object Resources {

    @JvmField
    val switchKeys = arrayOf("switch")

    /**
     * Holds the single key "none". createNode uses it as the keys of the none nodes and, through
     * noneKeys[0], as their effectModule string for types 1, 2 and the fallback branch. Like
     * switchKeys, the same array instance is reused on each call, so changing its element also
     * changes the effectModule later nodes receive.
     */
    @JvmField
    val noneKeys = arrayOf("none")

    /**
     * 创建资源节点
     */
    @JvmStatic
    fun createNode(@MenuType type: Int): Node {
        // The context comes from the EnvironmentService singleton rather than from a parameter, so
        // that service must already hold a context when this runs. It is fetched before the branch
        // is chosen, even for branches 0 and 3, which read no resources.
        val context = EnvironmentService.getInstance().context
        // Maps the menu-type argument onto the node's own type field, and the two do not always
        // agree. Argument 0 or 3 gives node type 0, 1 gives 1, and 2 gives 4. Any other value,
        // such as 5 or -1, gives -1. Branches 0 and 3 build identical nodes.
        return when (type) {
            // Switch node with a fixed Chinese title, no icon name, no module, the shared switch
            // key and empty value arrays. Its keys and values lengths differ (1 against 0), so
            // reading values[0] on this node would be out of range.
            0 -> Node(
                0,
                type = 0,
                name = "关闭",
                iconName = "",
                effectModule = "",
                keys = switchKeys,
                values = floatArrayOf(),
                defaultValues = floatArrayOf()
            )

            // None entry for menu type 1. Its title and icon name come from string resources, and
            // its one "none" key carries the value 0, so it has one value per key.
            1 -> Node(
                0,
                type = 1,
                name = context.resources.getString(R.string.beauty_name_none),
                iconName = context.resources.getString(R.string.beauty_icon_none),
                effectModule = noneKeys[0],
                keys = noneKeys,
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )

            // None entry shaped like the makeup nodes from getMakeupNodes: node type 4 and the
            // same two keys, Filter_ALL and Makeup_ALL. Both values are 0 where the makeup entries
            // start at 0.5, so the two line up index for index.
            2 -> Node(
                0,
                type = 4,
                name = context.resources.getString(R.string.beauty_name_none),
                iconName = context.resources.getString(R.string.beauty_icon_none),
                effectModule = noneKeys[0],
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0f, 0f),
                defaultValues = floatArrayOf(0f, 0f)
            )

            // Same content as branch 0, built as a separate Node with its own empty value arrays.
            3 -> Node(
                0,
                type = 0,
                name = "关闭",
                iconName = "",
                effectModule = "",
                keys = switchKeys,
                values = floatArrayOf(),
                defaultValues = floatArrayOf()
            )

            else -> Node(
                0,
                type = -1,
                name = context.resources.getString(R.string.beauty_name_none),
                iconName = context.resources.getString(R.string.beauty_icon_none),
                effectModule = noneKeys[0],
                keys = noneKeys,
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        }
    }

    /**
     * 构建默认美颜
     */
    @JvmStatic
    fun getBeautyNodes(mContext: Context): List<Node> {
        // Builds the basic beauty list on every call with no cache lookup, unlike the other list
        // builders. The 22 entries keep the order in which they are added below, each has exactly
        // one key and one value, and its name and icon name come from string resources.
        val nodes: MutableList<Node> = mutableListOf()
        // 美白
        nodes.apply {
            // The entries fall into three effectModule groups. The first three (whitening,
            // smoothing, sharpening) use beauty_Android_standard with type 0. The rest have type
            // 2: eye bags, eye brightening, smile lines and tooth whitening use beauty_4Items, and
            // the others use reshape_lite. Only four entries pass a ratio: sharpen and face
            // slimming at 1.67, cheekbone at 1.25 and enlarge eye at 1.43. The rest take Node's
            // default ratio.
            add(
                Node(
                    0,
                    type = 0,
                    name = mContext.resources.getString(R.string.beauty_name_meibai),
                    iconName = mContext.resources.getString(R.string.beauty_icon_meibai),
                    effectModule = "beauty_Android_standard",
                    keys = arrayOf("beauty.lutFoundationAlpha"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 磨皮
            add(
                Node(
                    0,
                    type = 0,
                    name = mContext.resources.getString(R.string.beauty_name_mopi),
                    iconName = mContext.resources.getString(R.string.beauty_icon_mopi),
                    effectModule = "beauty_Android_standard",
                    keys = arrayOf("smooth.smooth"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 锐化
            add(
                Node(
                    0,
                    type = 0,
                    name = mContext.resources.getString(R.string.beauty_name_ruihua),
                    iconName = mContext.resources.getString(R.string.beauty_icon_ruihua),
                    effectModule = "beauty_Android_standard",
                    keys = arrayOf("smooth.sharpen"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f),
                    ratio = 1.67f
                )
            )
            // 瘦脸
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_shoulian),
                    iconName = mContext.resources.getString(R.string.beauty_icon_shoulian),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.natureFace"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f),
                    ratio = 1.67f
                )
            )
            // 小脸
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_xiaolian),
                    iconName = mContext.resources.getString(R.string.beauty_icon_xiaolian),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.shortFace"),
                    values = floatArrayOf(0.0f),
                    defaultValues = floatArrayOf(0.0f),
                )
            )
            // 窄脸
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_zhailian),
                    iconName = mContext.resources.getString(R.string.beauty_icon_zhailian),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.thinFace"),
                    values = floatArrayOf(0.05f),
                    defaultValues = floatArrayOf(0.05f),
                )
            )
            // 颧骨
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_quangu),
                    iconName = mContext.resources.getString(R.string.beauty_icon_quangu),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.cheekboneThin"),
                    values = floatArrayOf(0.2f),
                    defaultValues = floatArrayOf(0.2f),
                    ratio = 1.25f
                )
            )
            // 下颌骨
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_xiaegu),
                    iconName = mContext.resources.getString(R.string.beauty_icon_xiaegu),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.faceJaw"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 下巴
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_xiaba),
                    iconName = mContext.resources.getString(R.string.beauty_icon_xiaba),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.chin"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f),
                )
            )
            // 额头
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_etou),
                    iconName = mContext.resources.getString(R.string.beauty_icon_etou),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.forehead"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                )
            )
            // 大眼
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_dayan),
                    iconName = mContext.resources.getString(R.string.beauty_icon_dayan),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.enlargeEye"),
                    values = floatArrayOf(0.2f),
                    defaultValues = floatArrayOf(0.2f),
                    ratio = 1.43f
                )
            )
            // 眼角度
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_yanjiaodu),
                    iconName = mContext.resources.getString(R.string.beauty_icon_yanjiaodu),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.eyeAngle"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 眼距
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_yanju),
                    iconName = mContext.resources.getString(R.string.beauty_icon_yanju),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.eyeDistance"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 黑眼圈
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_heiyanquan),
                    iconName = mContext.resources.getString(R.string.beauty_icon_heiyanquan),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.removeEyeBags"),
                    values = floatArrayOf(0.5f),
                    defaultValues = floatArrayOf(0.5f)
                )
            )
            // 亮眼
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_liangyan),
                    iconName = mContext.resources.getString(R.string.beauty_icon_liangyan),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.eyeLighten"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 瘦鼻
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_shoubi),
                    iconName = mContext.resources.getString(R.string.beauty_icon_shoubi),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.thinNose"),
                    values = floatArrayOf(0.2f),
                    defaultValues = floatArrayOf(0.2f)
                )
            )
            // 长鼻
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_changbi),
                    iconName = mContext.resources.getString(R.string.beauty_icon_changbi),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.noseHeight"),
                    values = floatArrayOf(0.1f),
                    defaultValues = floatArrayOf(0.1f)
                )
            )
            // 法令纹
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_falingwen),
                    iconName = mContext.resources.getString(R.string.beauty_icon_falingwen),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.removeLawLine"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f)
                )
            )
            // 嘴形
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_zuixing),
                    iconName = mContext.resources.getString(R.string.beauty_icon_zuixing),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.mouthSize"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f)
                )
            )
            // 微笑
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_weixiao),
                    iconName = mContext.resources.getString(R.string.beauty_icon_weixiao),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.smileFace"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 白牙
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_baiya),
                    iconName = mContext.resources.getString(R.string.beauty_icon_baiya),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.toothWhiten"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 缩人中
            add(
                Node(
                    0,
                    type = 2,
                    name = mContext.resources.getString(R.string.beauty_name_suorenzhong),
                    iconName = mContext.resources.getString(R.string.beauty_icon_suorenzhong),
                    effectModule = "reshape_lite",
                    keys = arrayOf("basicV7.mouthPosition"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                )
            )
        }
        // Returns the mutable list typed as List<Node>. Each call hands back a new list, so
        // changes a caller makes to it do not reach later calls.
        return nodes
    }

    /**
     * 构建专业版美颜
     *
     * 保证在任何情况下都不返回空
     */
    @JvmStatic
    fun getProNodes(mContext: Context): List<Node> {
        // One list serves both paths. Deserialized cache entries are added to it first, and if
        // that yields nothing the defaults are appended to the same, still empty, list.
        val nodes: MutableList<Node> = mutableListOf()

        // 取缓存
        val json = BeautyProPreference.getInstance().getTencentBeautyProBeauty()
        // TextUtils.isEmpty treats both null and an empty string as absent, so either goes
        // straight to the defaults. A non-empty cached list replaces the whole default tree. Edits
        // to the defaults below therefore only reach installs whose cached JSON is blank or parses
        // to an empty list.
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic List<Node> type at runtime, so
            // Gson reads each element of the JSON array as a Node rather than as an untyped map.
            nodes.addAll(
                JsonUtil.fromJsonType(
                    json,
                    object : TypeToken<List<Node>>() {}.type
                )
            )
            // Returning here skips the defaults entirely. An empty cached array falls through and
            // the defaults are built instead, which is why no path through this method ends with
            // an empty list unless an exception is thrown.
            if (nodes.isNotEmpty()) {
                return nodes
            }
        }

        // 美白
        val meibai0 = Node(
            0,
            type = 2,
            name = "美白",
            iconName = mContext.resources.getString(R.string.beauty_icon_meibai),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // Inside apply, this.nodes is the child list of the group being built. The explicit
            // this matters: the local variable nodes takes precedence over the member of the
            // implicit receiver, so a bare nodes.add would put the child into the top-level list
            // instead.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "自然",
                    iconName = mContext.resources.getString(R.string.beauty_icon_meibai),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.lutFoundationAlpha"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )

            // Second whitening variant under its own key with value 0, so only the first variant
            // (0.4) is active by default. The group node itself has empty keys and values and
            // carries its settings only through these children.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "粉白",
                    iconName = mContext.resources.getString(R.string.beauty_icon_meibai),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.lutFoundationAlpha2"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )

            // Third variant, key lutFoundationAlpha3, also starting at 0. The three children share
            // the whitening icon and differ only in name, key and starting value.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "冷白",
                    iconName = mContext.resources.getString(R.string.beauty_icon_meibai),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.lutFoundationAlpha3"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
        }
        // The group is appended only after its three children are in place, which makes it the
        // first top-level entry. The top level ends with nine entries: this group, two leaves for
        // smoothing and rosiness, then six more groups.
        nodes.add(meibai0)

        // 磨皮
        nodes.add(
            Node(
                0,
                type = 0,
                name = "磨皮",
                iconName = mContext.resources.getString(R.string.beauty_icon_mopi),
                effectModule = "beauty_Android_standard",
                keys = arrayOf("smooth.smooth"),
                values = floatArrayOf(0.4f),
                defaultValues = floatArrayOf(0.4f)
            )
        )

        // 红润
        nodes.add(
            Node(
                0,
                type = 0,
                name = "红润",
                iconName = mContext.resources.getString(R.string.beauty_icon_hongrun),
                effectModule = "beauty_Android_standard",
                keys = arrayOf("smooth.rosy"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )

        // 画质
        Node(
            0,
            type = 2,
            name = "画质",
            iconName = mContext.resources.getString(R.string.beauty_icon_huazhi),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // The image-quality group uses apply to add its children and also to append itself, so
            // it reaches the top-level list only after all four children are added. Contrast, and
            // saturation after it, set isAdjustable to true.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "对比度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_duibidu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.imageContrastAlpha"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )

            // Saturation uses a smooth.* key while its siblings use beauty.* keys, yet all four
            // name reshape_standard as module. The key prefix and the module therefore do not have
            // to agree within a group.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "饱和度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_baohedu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("smooth.saturation"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )

            // Clarity, and the sharpen entry after it, leave isAdjustable unset, unlike contrast
            // and saturation above, so they take Node's default for that flag.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "清晰度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_qingxidu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.lutClearAlpha"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )

            // Same smooth.sharpen key and 0.3 start as in getBeautyNodes, but here under
            // reshape_standard and without the 1.67 ratio the basic list gives it. The two lists
            // do not hold identical settings for this key.
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "锐化",
                    iconName = mContext.resources.getString(R.string.beauty_icon_ruihua),
                    effectModule = "reshape_standard",
                    keys = arrayOf("smooth.sharpen"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f)
                )
            )
        }.also {
            // Inside also, it is the finished group and nodes is the method's top-level list,
            // since also brings no receiver that could shadow the local.
            nodes.add(it)
        }
        // 面部
        Node(
            0,
            type = 2,
            name = "面部",
            iconName = mContext.resources.getString(R.string.beauty_icon_pro_lianxing),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // 窄脸
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "窄脸",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_zhailian),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.thinFace"),
                    values = floatArrayOf(0.05f),
                    defaultValues = floatArrayOf(0.05f),
                )
            )
            // 瘦脸
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "瘦脸",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_shoulian),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.natureFace"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f),
                )
            )
            // V脸
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "V脸",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_v_lian),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.vFace"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                )
            )
            // 收下颌
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "收下颌",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_xiahe),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.faceJaw"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 短脸
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "短脸",
                    iconName = mContext.resources.getString(R.string.beauty_icon_duanlian),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.shortFace"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 脸型
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "脸型",
                    iconName = mContext.resources.getString(R.string.beauty_icon_lianxing),
                    effectModule = "reshape_standard",
                    keys = arrayOf("liquefaction.basic3"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 下巴
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "下巴",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_xiaba),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.chin"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 额头
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "额头",
                    iconName = mContext.resources.getString(R.string.beauty_icon_etou),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.forehead"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 祛皱
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "祛皱",
                    iconName = mContext.resources.getString(R.string.beauty_icon_quzhou),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.removeWrinkle"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
            // 祛法令纹
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "祛法令纹",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_falingwen),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.removeLawLine"),
                    values = floatArrayOf(0.3f),
                    defaultValues = floatArrayOf(0.3f)
                )
            )
            // 瘦颧骨
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "瘦颧骨",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_quangu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.cheekboneThin"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
        }.also {
            // Appends the face group with its eleven children. Several keys repeat those of
            // getBeautyNodes with different starting values: basicV7.faceJaw starts at 0 here
            // against 0.4 in the basic list, basicV7.chin at 0 against 0.3, and cheekboneThin at 0
            // against 0.2. thinFace (0.05), natureFace (0.3) and removeLawLine (0.3) keep the
            // basic values.
            nodes.add(it)
        }
        // 眼睛
        Node(
            0,
            type = 2,
            name = "眼睛",
            iconName = mContext.resources.getString(R.string.beauty_icon_pro_yanjing),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // 大眼
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "大眼",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_dayan),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.enlargeEye"),
                    values = floatArrayOf(0.2f),
                    defaultValues = floatArrayOf(0.2f)
                )
            )
            // 亮眼
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "亮眼",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_liangyan),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.eyeLighten"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 眼距
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眼距",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_yanju),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyeDistance"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眼角
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眼角",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_waiyanjiao),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyeAngle"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眼宽
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眼宽",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_yankuan),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyeWidth"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眼高
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眼高",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_yangao),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyeHeight"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 祛眼袋
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "祛眼袋",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_heiyanquan),
                    effectModule = "reshape_standard",
                    keys = arrayOf("beauty.removeEyeBags"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f)
                )
            )
        }.also {
            // Appends the eye group of seven children. Eye brightening names beauty_4Items as its
            // module although the group says reshape_standard, so a group's effectModule does not
            // describe all of its children. Eye-bag removal starts at 0 here against 0.5 for the
            // same key in the basic list.
            nodes.add(it)
        }
        // 眉毛
        Node(
            0,
            type = 2,
            name = "眉毛",
            iconName = mContext.resources.getString(R.string.beauty_icon_pro_meimao),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // 眉毛角度
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉毛角度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_qingxie),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowAngle"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眉毛距离
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉毛距离",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_jianju),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowDistance"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眉毛高度
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉毛高度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_meimaogaodu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowHeight"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眉毛长度
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉毛长度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_changduan),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowLength"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眉毛粗细
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉毛粗细",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_cuxi),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowThickness"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 眉峰
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "眉峰",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_meifeng),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.eyebrowRidge"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
        }.also {
            // Appends the eyebrow group. All six children start at 0, set isAdjustable to true and
            // use basicV7.eyebrow* keys that the basic list never sets.
            nodes.add(it)
        }

        // 鼻子
        Node(
            0,
            type = 2,
            name = "鼻子",
            iconName = mContext.resources.getString(R.string.beauty_icon_pro_bizi),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // 瘦鼻
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "瘦鼻",
                    iconName = mContext.resources.getString(R.string.beauty_icon_shoubi),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.thinNose"),
                    values = floatArrayOf(0.2f),
                    defaultValues = floatArrayOf(0.2f)
                )
            )
            // 鼻翼
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "鼻翼",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_shoubiyi),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.noseWing"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 鼻子位置
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "鼻子位置",
                    iconName = mContext.resources.getString(R.string.beauty_icon_biziweizhi),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.noseHeight"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 鼻梁
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "鼻梁",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_biliang),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.noseBridgeWidth"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 山根
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "山根",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_shangen),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.nasion"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
        }.also {
            // Appends the nose group of five children. Only thinNose starts above 0 (0.2, as in
            // the basic list). basicV7.noseHeight starts at 0 here against 0.1 in the basic list's
            // nose-lengthening entry.
            nodes.add(it)
        }

        // 嘴巴
        Node(
            0,
            type = 2,
            name = "嘴巴",
            iconName = mContext.resources.getString(R.string.beauty_icon_pro_zuiba),
            effectModule = "reshape_standard",
            keys = arrayOf(),
            values = floatArrayOf(),
            defaultValues = floatArrayOf()
        ).apply {
            // 白牙
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "白牙",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_baiya),
                    effectModule = "beauty_4Items",
                    keys = arrayOf("beauty.toothWhiten"),
                    values = floatArrayOf(0.4f),
                    defaultValues = floatArrayOf(0.4f)
                )
            )
            // 嘴形
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "嘴形",
                    iconName = mContext.resources.getString(R.string.beauty_icon_zuixing),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.mouthSize"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 嘴唇厚度
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "嘴唇厚度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_zuichunhoudu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.mouthHeight"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 嘴唇宽度
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "嘴唇宽度",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_kuandu),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.mouthWidth"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 嘴唇位置
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "嘴唇位置",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_zuibaweizhi),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.mouthPosition"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
            // 微笑唇
            this.nodes.add(
                Node(
                    0,
                    type = 2,
                    name = "微笑唇",
                    iconName = mContext.resources.getString(R.string.beauty_icon_pro_weixiao),
                    effectModule = "reshape_standard",
                    keys = arrayOf("basicV7.smileFace"),
                    values = floatArrayOf(0f),
                    defaultValues = floatArrayOf(0f),
                    isAdjustable = true
                )
            )
        }.also {
            // Appends the mouth group last. Tooth whitening again names beauty_4Items under a
            // reshape_standard group, and mouthSize starts at 0 where the basic list uses 0.3.
            nodes.add(it)
        }


        // Reached only on the default path, where the list holds the nine top-level entries built
        // above, in that order.
        return nodes
    }

    /**
     * 构建滤镜列表
     */
    @JvmStatic
    fun getFilterNodes(mContext: Context, @MaterialVersion version: String): List<Node> {
        // 取缓存
        var snapshot: List<Node> = mutableListOf()

        // Reads the cached filter list from BeautyProPreference. A null or empty string skips
        // straight to the disk scan.
        val json = BeautyProPreference.getInstance().getTencentBeautyProFilter()
        if (!TextUtils.isEmpty(json)) {
            // Assigns the deserialized list directly instead of adding it into a local list as the
            // other cached builders do. On the cache path the caller receives that list as
            // JsonUtil returns it.
            snapshot = JsonUtil.fromJsonType(
                json,
                object : TypeToken<List<Node>>() {}.type
            )
            // A non-empty cached list takes precedence over the lut files, so filters added to or
            // removed from disk do not show up while the cache holds entries. An empty cached
            // array continues to the scan.
            if (snapshot.isNotEmpty()) {
                return snapshot
            }
        }

        // Collects every directory entry, subdirectories and non-image files included, because
        // nothing filters by type before the count check below.
        val lutFiles = mutableListOf<File>()
        // Plain string concatenation inserts no path separator, so the directory is
        // effectResourcePath followed directly by "lut".
        val lutDirPath = AssetsUtil.effectResourcePath + "lut"
        val lutDirectory = File(lutDirPath)
        // A missing path, or a path that is a plain file, leaves lutFiles empty. That then fails
        // the size check below and yields an empty list.
        if (lutDirectory.exists() && lutDirectory.isDirectory) {
            // File.listFiles returns null on an I/O error or when the path is not a directory, so
            // the ?. call skips the loop in that case instead of throwing.
            lutDirectory.listFiles()?.let {
                for (file in it) {
                    lutFiles.add(file)
                }
            }
        }

        // The fifteen file names looked up in the lut directory. Their order sets the order of the
        // returned filters and must match names and icons below position by position.
        val filterKeys = arrayOf(
            "roubai.png",
            "naiyou.png",
            "jugeng.png",
            "maqialong.png",
            "paomo.png",
            "wuyu.png",
            "beihaidao.png",
            "xiyatu.png",
            "nuanyang.png",
            "wenrou.png",
            "lianaichaotian.png",
            "naicha.png",
            "haidao.png",
            "jianxia.png",
            "landiao.png"
        )

        // Cheap check on the entry count before any name matching: with 12 entries against 15
        // keys, for example, it returns at once. Passing it proves no match, since unrelated
        // entries can lift the count to 15 or more.
        if (lutFiles.size < filterKeys.size) {
            // Logs at error level under the tag "Resources", with both counts in the message so a
            // short directory can be told apart from a name mismatch, which is logged separately
            // below.
            LogUtil.e(
                "Resources",
                "initializationFilterNodes, failed, files.size:${lutFiles.size}, filterKeys.size:${filterKeys.size}"
            )
            // Unlike getProNodes, this method can return an empty list. That happens when the lut
            // directory is missing, unreadable, holds fewer than 15 entries or lacks a file for a
            // key. Nothing is written to the filter cache on this path.
            return mutableListOf()
        }

        // Holds the matched file names with their on-disk case kept. That exact string later
        // becomes both the effectModule and the key, not the lowercase name from filterKeys.
        val filterFiles = mutableListOf<String>()
        // Outer loop over keys, inner loop over files, so filterFiles comes out in filterKeys
        // order whatever order listFiles() returned. A key with no matching file adds nothing, and
        // a key matching two files adds only the first found. A missing match would shift every
        // later entry against names and icons, so that case returns an empty list below.
        for (key in filterKeys) {
            lutFiles.firstOrNull {
                // Prefix match with ignoreCase = true. For example, "RouBai.PNG" and
                // "roubai.png.bak" both match the key "roubai.png"; only the first one found is
                // added for that one key.
                it.name.startsWith(key, true)
            }?.let {
                // Adds only the file name, not the full path, so the nodes below carry just the
                // name.
                filterFiles.add(it.name)
            }
        }
        // This can fail even after the count check passed. For example, a directory with 20
        // entries where "haidao.png" matches none of them leaves 14 names against 15 keys, and an
        // empty list is returned.
        if (filterFiles.size < filterKeys.size) {
            LogUtil.e(
                "Resources",
                "initializationFilterNodes, failed, filterFiles.size:${filterFiles.size}, filterKeys.size:${filterKeys.size}"
            )
            return mutableListOf()
        }

        // Display names for the filters, in the same order as filterKeys.
        val names = arrayOf(
            "柔白",
            "奶油",
            "桔梗",
            "马卡龙",
            "泡沫",
            "物语",
            "北海道",
            "西雅图",
            "暖阳",
            "温柔",
            "恋爱超甜",
            "奶茶",
            "海岛",
            "浅夏",
            "蓝调胶片",
        )
        // Drawable resource ids for the filter thumbnails, also in filterKeys order. They go into
        // iconRes, while iconName stays empty.
        val icons = arrayOf(
            R.drawable.beauty_icon_roubai,
            R.drawable.beauty_icon_naiyou,
            R.drawable.beauty_icon_jiegeng,
            R.drawable.beauty_icon_makalong,
            R.drawable.beauty_icon_paomu,
            R.drawable.beauty_icon_wuyu,
            R.drawable.beauty_icon_beihaidao,
            R.drawable.beauty_icon_xiyatu,
            R.drawable.beauty_icon_nuanyang,
            R.drawable.beauty_icon_wenrou,
            R.drawable.beauty_icon_lianaichaotian,
            R.drawable.beauty_icon_naicha,
            R.drawable.beauty_icon_haidao,
            R.drawable.beauty_icon_qianxia,
            R.drawable.beauty_icon_landiaojiaopian,
        )
        // New list for the default path. Nothing here writes it back to the filter cache, so the
        // disk scan repeats on each call until the cache holds entries.
        val nodes: MutableList<Node> = mutableListOf()
        // Index i pairs names[i], icons[i] and filterFiles[i], so names, icons and filterKeys must
        // keep the same length (15) and the same order. filterFiles holds exactly 15 entries by
        // here, since a key without a matching file returns an empty list above.
        for (i in 0 until names.size) {
            // Each filter node has type 1, one key equal to its file name (which also serves as
            // effectModule), a starting value of 0.5 and a ratio of 2. For example, if the file is
            // found as "roubai.png", entry 0 gets the name "柔白", iconRes beauty_icon_roubai, and
            // "roubai.png" as both effectModule and key.
            nodes.add(
                Node(
                    0,
                    type = 1,
                    name = names[i],
                    iconName = "",
                    iconRes = icons[i],
                    effectModule = filterFiles[i],
                    keys = arrayOf(filterFiles[i]),
                    values = floatArrayOf(0.5f),
                    defaultValues = floatArrayOf(0.5f),
                    ratio = 2f
                )
            )
        }
        // Returns fifteen nodes on this path. The two failure returns above are the only ways this
        // method gives an empty list.
        return nodes
    }

    /**
     * 构建美妆列表
     */
    @JvmStatic
    fun getMakeupNodes(mContext: Context): List<Node> {
        // Same cache-then-defaults shape as getProNodes: one list receives the cached entries
        // first, and the defaults are appended only if it is still empty.
        val nodes: MutableList<Node> = mutableListOf()

        // 取缓存
        val json = BeautyProPreference.getInstance().getTencentBeautyProMakeUp()
        // A null or empty cached string goes straight to the seven built-in entries.
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the List<Node> element type for Gson, as in the other cached
            // builders.
            nodes.addAll(
                JsonUtil.fromJsonType(
                    json,
                    object : TypeToken<List<Node>>() {}.type
                )
            )
            // A non-empty cache replaces all seven defaults. Edits to the entries below only reach
            // installs whose cached makeup JSON is blank or holds an empty array.
            if (nodes.isNotEmpty()) {
                return nodes
            }
        }

        // Each makeup entry pairs the keys Filter_ALL and Makeup_ALL with the values at index 0
        // and 1, both 0.5. createNode(2) builds the matching empty entry with the same keys set to
        // 0.
        nodes.add(
            Node(
                0,
                type = 4,
                name = "白开水妆",
                iconName = "",
                iconRes = R.drawable.beauty_icon_baikaishui,
                effectModule = "video_makeup_baikaishui",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        // Every entry follows one pattern: effectModule is video_makeup_ followed by the same
        // suffix as its drawable, here hanguoxuemei. A new entry therefore needs both a module
        // name and a matching icon resource.
        nodes.add(
            Node(
                0,
                type = 4,
                name = "韩国学妹",
                iconName = "",
                iconRes = R.drawable.beauty_icon_hanguoxuemei,
                effectModule = "video_makeup_hanguoxuemei",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        // Like the others, this entry has its own keys, values and defaultValues arrays, so
        // changing one entry's values leaves the rest as they were.
        nodes.add(
            Node(
                0,
                type = 4,
                name = "气色",
                iconName = "",
                iconRes = R.drawable.beauty_icon_qise,
                effectModule = "video_makeup_qise",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        nodes.add(
            Node(
                0,
                type = 4,
                name = "头像感",
                iconName = "",
                iconRes = R.drawable.beauty_icon_touxianggan,
                effectModule = "video_makeup_touxianggan",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        nodes.add(
            Node(
                0,
                type = 4,
                name = "深邃",
                iconName = "",
                iconRes = R.drawable.beauty_icon_shensui,
                effectModule = "video_makeup_shensui",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        nodes.add(
            Node(
                0,
                type = 4,
                name = "韩系",
                iconName = "",
                iconRes = R.drawable.beauty_icon_hanxi,
                effectModule = "video_makeup_hanxi",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        nodes.add(
            Node(
                0,
                type = 4,
                name = "气质",
                iconName = "",
                iconRes = R.drawable.beauty_icon_qizhi,
                effectModule = "video_makeup_qizhi",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f),
                defaultValues = floatArrayOf(0.5f, 0.5f),
            )
        )
        // Returns seven nodes on the default path, in the order added; all are type 4 with two
        // keys and two values.
        return nodes
    }
}
