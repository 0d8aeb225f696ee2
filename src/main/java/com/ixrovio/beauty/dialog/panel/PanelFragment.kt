/*
 * Shows one beauty settings menu in a RecyclerPanel and passes that panel's item clicks and switch
 * changes on to a listener that the host can replace at any time. Builder puts the menu type in
 * the arguments, and onAttach reads it back before the view is created. While the view exists, the
 * public setters and getters act on the panel; before that they do nothing or return defaults.
 * When the view is destroyed, the node list for the current menu type has its intensities copied
 * into its intensity arrays and is then saved as JSON on the io scheduler.
 */
package com.ixrovio.beauty.dialog.panel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.setting.BeautyProSetting
import com.ixrovio.beauty.utils.BeautyProPreference
import com.velvatra.util.base.JsonUtil
import io.reactivex.schedulers.Schedulers

class PanelFragment : Fragment() {
    private lateinit var mRecyclerPanel: RecyclerPanel
    private var recyclerPanelListener: RecyclerPanelListener? = null
    /**
     * Menu type from the arguments: 1 is filter, 2 is makeup and 3 is beauty. No other value is
     * saved in onDestroyView.
     */
    private var menuType = 0
    /**
     * Applied to the panel only in onViewCreated, so it must be set before the view is created to
     * take effect.
     */
    private var darkStyle = false
    private var version = "basic"

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, not in onCreate, so menuType and version are ready before
        // onViewCreated calls setBeautyType.
        menuType = arguments?.getInt("MENU_TYPE", 0) ?: 0
        // When the bundle has no VERSION entry, version stays "basic".
        version = arguments?.getString("VERSION", "basic") ?: "basic"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.beauty_dialog_panel_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerPanel = view.findViewById(R.id.mBeautyRecyclerPanel)
        mRecyclerPanel.setBeautyType(menuType, version)
        // The forwarding object reads recyclerPanelListener on each callback. A listener set later
        // with setRecyclerPanelListener takes effect without registering again with the panel.
        mRecyclerPanel.setBeautyRecyclerPanelListener(object : RecyclerPanelListener {
            override fun onItemClick(node: Node, position: Int, menuType: Int) {
                recyclerPanelListener?.onItemClick(node, position, menuType)
            }

            override fun onSwitchChanged(open: Boolean, node: Node?, position: Int, menuType: Int) {
                recyclerPanelListener?.onSwitchChanged(open, node, position, menuType)
            }
        })
        mRecyclerPanel.setDarkStyle(darkStyle)
    }

    fun setDarkStyle(darkStyle: Boolean): PanelFragment {
        this.darkStyle = darkStyle
        return this
    }

    fun setRecyclerPanelListener(listener: RecyclerPanelListener?) {
        recyclerPanelListener = listener
    }

    val selectNode: Node?
        get() {
            // Before onViewCreated, or when the panel is not set up, this returns null and does
            // not throw.
            return if (this::mRecyclerPanel.isInitialized) {
                mRecyclerPanel.getSelectedNode()
            } else {
                null
            }
        }

    fun setSelectedNode(firstNodeFromSetting: Node?) {
        // This and the setters below do nothing until onViewCreated has assigned mRecyclerPanel,
        // so calls made earlier are lost, not queued.
        if (this::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.setSelectedNode(firstNodeFromSetting)
        }
    }

    fun setSelectedIndex(index: Int) {
        if (this::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.setSelectedIndexed(index)
        }
    }

    fun setSwitchNode(open: Boolean) {
        if (this::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.setSwitchNode(open = open)
        }
    }

    fun notifyDataSetChanged() {
        if (this::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.notifyDataChanged()
        }
    }

    val switchBeauty: Boolean
        get() {
            // Defaults to true while the panel does not exist yet.
            return if (this::mRecyclerPanel.isInitialized) {
                mRecyclerPanel.getSwitchBeauty()
            } else {
                true
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the settings each time the view is torn down. This also runs when the fragment
        // stays alive and only its view is recreated.
        saveNodeListToPreference()
    }

    /**
     * Copies each node's current intensity into its intensity array and
     * persists the node list of the current menu type on the io scheduler.
     */
    private fun saveNodeListToPreference() {
        when (menuType) {
            1 -> {
                // Copies intensity[i] into intensityArray[i] only where the array has that index.
                // With 3 intensities and an array of size 2, the first two are copied and the
                // third is left out.
                for (node in BeautyProSetting.filterNodes) {
                    var index = 0
                    for (intensity in node.intensity) {
                        if (node.intensityArray.size > index) {
                            node.intensityArray[index] = intensity
                        }
                        index++
                    }
                }
                // The copy runs on the calling thread first, so the io task serializes the updated
                // values. The list is still shared and is read on the io thread.
                Schedulers.io().scheduleDirect {
                    BeautyProPreference.getInstance()
                        .setTencentBeautyProFilter(JsonUtil.toJsonString(BeautyProSetting.filterNodes))
                }
            }
            2 -> {
                for (node in BeautyProSetting.makeupNodes) {
                    var index = 0
                    for (intensity in node.intensity) {
                        if (node.intensityArray.size > index) {
                            node.intensityArray[index] = intensity
                        }
                        index++
                    }
                }
                Schedulers.io().scheduleDirect {
                    BeautyProPreference.getInstance()
                        .setTencentBeautyProMakeUp(JsonUtil.toJsonString(BeautyProSetting.makeupNodes))
                }
            }
            3 -> {
                for (node in BeautyProSetting.beautyNodes) {
                    // Beauty nodes have children, so each child's array is updated before its
                    // parent node's.
                    for (childNode in node.nodes) {
                        var childIndex = 0
                        for (intensity in childNode.intensity) {
                            if (childNode.intensityArray.size > childIndex) {
                                childNode.intensityArray[childIndex] = intensity
                            }
                            childIndex++
                        }
                    }
                    var index = 0
                    for (intensity in node.intensity) {
                        if (node.intensityArray.size > index) {
                            node.intensityArray[index] = intensity
                        }
                        index++
                    }
                }
                Schedulers.io().scheduleDirect {
                    BeautyProPreference.getInstance()
                        .setTencentBeautyProBeauty(JsonUtil.toJsonString(BeautyProSetting.beautyNodes))
                }
            }
        }
    }

    /**
     * Unlike the guarded setters, this reads mRecyclerPanel directly and throws if called before
     * onViewCreated.
     */
    fun showMenu(@MenuType menuType: Int, @MaterialVersion version: String) {
        mRecyclerPanel.setBeautyType(menuType, version)
    }

    class Builder {
        private var menuType = 0
        private var recyclerPanelListener: RecyclerPanelListener? = null

        fun setMenuType(@MenuType menuType: Int): Builder {
            this.menuType = menuType
            return this
        }

        fun setRecyclerPanelListener(mRecyclerPanelListener: RecyclerPanelListener?): Builder {
            recyclerPanelListener = mRecyclerPanelListener
            return this
        }

        fun build(): PanelFragment = PanelFragment().apply {
            // The listener is kept on the new instance itself, while only the menu type goes into
            // the arguments bundle.
            this.setRecyclerPanelListener(recyclerPanelListener)
            // No VERSION is written here, so a fragment built this way uses "basic" unless
            // showMenu later changes the version.
            arguments = Bundle().apply {
                putInt("MENU_TYPE", menuType)
            }
        }
    }
}
