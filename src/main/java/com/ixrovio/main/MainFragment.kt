package com.ixrovio.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener

/**
 * Home container that MainActivity attaches to fl_main. It shows the home page for the scheme tab
 * it is created with, and follows the tabs that MainActivity posts later to
 * LocationTabManager.schemeTabLiveData.
 */
class MainFragment : Fragment(), IBaseLiveSlidingTopListener {

    companion object {
        private const val KEY_SCHEME_TAB = "schemeTab"

        fun newInstance(tab: LocationTabManager.MainSchemeTab): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle().apply { putParcelable(KEY_SCHEME_TAB, tab) }
            return fragment
        }
    }

    private var homeFragment: HomeMainFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        content.id = View.generateViewId()
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tab = arguments?.getParcelable<LocationTabManager.MainSchemeTab>(KEY_SCHEME_TAB)
        saveLocation(tab)
        // The home page takes the scheme's category as its first selected tab.
        val home = HomeMainFragment.newInstance(tab?.cateGoryId ?: LocationTabManager.defaultLocationTab.categoryId, this)
        childFragmentManager.beginTransaction().replace(view.id, home).commitNow()
        homeFragment = home
        LocationTabManager.schemeTabLiveData.observe(viewLifecycleOwner, Observer { schemeTab ->
            saveLocation(schemeTab)
            // A tab without a category (onNewIntent gives -1) keeps the page that is shown.
            if (schemeTab != null && schemeTab.cateGoryId > 0) {
                homeFragment?.selectTabByCategoryId(schemeTab.cateGoryId)
            }
        })
    }

    private fun saveLocation(tab: LocationTabManager.MainSchemeTab?) {
        val bottomIndex = tab?.bottomIndex?.toIntOrNull() ?: return
        LocationTabManager.defaultLocationTab.currentBottomIndex = bottomIndex
    }

    override fun onTopVisibilityChanged(isShow: Boolean) {
        // No bottom bar is shown here, so there is no home button to turn into a back-to-top one.
    }

    override fun onDestroyView() {
        homeFragment = null
        super.onDestroyView()
    }
}
