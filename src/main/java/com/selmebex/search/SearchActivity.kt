/*
 * Runs a search screen whose single container, flSearchContainer, shows one fragment at a time:
 * history, keyword suggestions, results, a network error page or a web page. Searches come from
 * two routes, the search bar listener and the SearchViewModel's keyword LiveData. Both routes
 * check connectivity and pick either the result fragment or the error fragment. initView must
 * assign the view model before observeViewModel registers its observers. Only the result path
 * stores the keyword through DatabaseHelper.
 */
package com.selmebex.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.KeywordInfo
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.NetworkUtils
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.sc_activity_search.*

@PageId(name = "PageId-AFAF8333")
class SearchActivity : UniverseBaseActivity() {
    // Assigned in initView before any observer or listener touches it. Reading it earlier would
    // throw UninitializedPropertyAccessException.
    private lateinit var mSearchViewModel: SearchViewModel

    companion object {
        fun start(context: Context) {
            AppMethodBeat.i(24750);
            context.startActivity(Intent(context, SearchActivity::class.java))
            AppMethodBeat.o(24750);
        }
    }

    override fun getLayoutId() = R.layout.sc_activity_search

    override fun initView() {
        AppMethodBeat.i(24777);
        super.initView()
        searchBar.requestFocus()
        // ViewModelProvider(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        mSearchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // History is the first page shown. It is shown again whenever the bar is cleared.
        showHistoryFragment()
        setupSearchBar()
        setupCancelButton()
        // Runs last, because the observers read mSearchViewModel, which is assigned above.
        observeViewModel()
        AppMethodBeat.o(24777);
    }

    private fun observeViewModel() {
        AppMethodBeat.i(24784);
        // A keyword posted to the view model is written into the bar and then searched, with the
        // same connectivity choice as onSearch. Unlike onSearch, there is no emptiness check on
        // this route.
        mSearchViewModel.keyword.observe(this, Observer {
            AppMethodBeat.i(24755);
            searchBar.setSearchText(it)
            val keyword = searchBar.getEditText().toString()
            if (NetworkUtils.isNetworkConnected()) openSearchResult(keyword)
            else openNetworkError(keyword)
            AppMethodBeat.o(24755);
        })
        mSearchViewModel.redirectInfo.observe(this, Observer { info ->
            AppMethodBeat.i(24761);
            // A null scheme becomes an empty string, so launchWebPage always receives a non-null
            // String.
            launchWebPage(info.scheme?: "")
            AppMethodBeat.o(24761);
        })
        AppMethodBeat.o(24784);
    }

    private fun setupSearchBar() {
        AppMethodBeat.i(24782);
        searchBar.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onSearchClick(luxSearchBar: LuxSearchBar?) {}

            override fun onSearch(
                luxSearchBar: LuxSearchBar?,
                editText: EditText?,
                text: Editable?
            ): Boolean {
                AppMethodBeat.i(24765);
                // Whitespace-only input trims to empty and returns before any fragment change,
                // keyboard hiding or tracking.
                val key = text.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    AppMethodBeat.o(24765);
                    return false
                }
                // The trimmed key is used, so "  cat " searches "cat".
                if (NetworkUtils.isNetworkConnected()) openSearchResult(key)
                else openNetworkError(key)
                // The keyboard is hidden and the click is tracked only after a non-empty search,
                // whether online or offline.
                KeyboardUtil.hideKeyboard(searchBar)
                YppTracker.trackClickLegacyMap("211111", null)
                AppMethodBeat.o(24765);
                return false
            }

            override fun onTextChange(
                luxSearchBar: LuxSearchBar?,
                editText: EditText?,
                editable: Editable?
            ) {
                AppMethodBeat.i(24768);
                // The blank check uses trimmed text, but the untrimmed text is passed on. For
                // example, " ab" opens suggestions for " ab". Clearing the field to blank does not
                // return to history; only onClear does.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    openKeywordList(editable.toString())
                }
                AppMethodBeat.o(24768);
            }

            override fun onClear(luxSearchBar: LuxSearchBar?, editText: EditText?) {
                AppMethodBeat.i(24769);
                openHistoryPage()
                AppMethodBeat.o(24769);
            }
        })
        AppMethodBeat.o(24782);
    }

    // The open* methods below only delegate to their show* counterparts.
    private fun openHistoryPage() {
        AppMethodBeat.i(24811);
        showHistoryFragment()
        AppMethodBeat.o(24811);
    }

    private fun openKeywordList(trim: String) {
        AppMethodBeat.i(24809);
        showKeywordList(trim)
        AppMethodBeat.o(24809);
    }

    private fun openSearchResult(s: String) {
        AppMethodBeat.i(24804);
        showSearchResult(s)
        AppMethodBeat.o(24804);
    }

    private fun openNetworkError(key: String) {
        AppMethodBeat.i(24806);
        showNetworkError(key)
        AppMethodBeat.o(24806);
    }

    private fun launchWebPage(url: String) {
        AppMethodBeat.i(24813);
        showWebPage(url)
        AppMethodBeat.o(24813);
    }

    // Every page switch goes through here into the same container. Each call passes a newly
    // created fragment, so no fragment instance is reused.
    private fun showFragment(fragment: Fragment) {
        AppMethodBeat.i(24799);
        ActivityUtils.attachFragment(supportFragmentManager, fragment, R.id.flSearchContainer)
        AppMethodBeat.o(24799);
    }

    private fun showWebPage(url: String) {
        AppMethodBeat.i(24800);
        // Uses the base H5Fragment, not SearchH5Fragment. The url and yppHideNavBar values travel
        // as string arguments.
        val fragment = H5Fragment()
        val bundle = Bundle()
        bundle.putString("yppHideNavBar", "1")
        bundle.putString("url", url)
        fragment.arguments = bundle
        showFragment(fragment)
        AppMethodBeat.o(24800);
    }

    private fun showHistoryFragment() {
        AppMethodBeat.i(24787);
        showFragment(HistorySearchFragment())
        AppMethodBeat.o(24787);
    }

    private fun showKeywordList(keyword: String) {
        AppMethodBeat.i(24790);
        val fragment = KeywordListFragment()
        val bundle = Bundle()
        // The keyword list, result and network error fragments all receive the text under the same
        // "keyword" argument key.
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        showFragment(fragment)
        AppMethodBeat.o(24790);
    }

    private fun showSearchResult(keyword: String) {
        AppMethodBeat.i(24792);
        val fragment = SearchFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        showFragment(fragment)
        // Saving happens only here, so offline searches and suggestion lookups are never stored.
        // For example, searching "cat" without a connection shows NetworkErrorFragment and saves
        // nothing.
        saveKeyword(keyword)
        AppMethodBeat.o(24792);
    }

    private fun showNetworkError(keyword: String) {
        AppMethodBeat.i(24797);
        val fragment = NetworkErrorFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        showFragment(fragment)
        AppMethodBeat.o(24797);
    }

    private fun saveKeyword(keyword: String) {
        AppMethodBeat.i(24795);
        // A new helper is created per save. The keyword goes into KeywordInfo.firstName, and any
        // handling of duplicates is left to DatabaseHelper.
        val databaseHelper = DatabaseHelper()
        val keywordInfo = KeywordInfo()
        keywordInfo.firstName = keyword
        databaseHelper.saveKeyword(keywordInfo)
        AppMethodBeat.o(24795);
    }

    private fun setupCancelButton() {
        AppMethodBeat.i(24779);
        tvCancel.setOnClickListener {
            AppMethodBeat.i(24772);
            // Cancel closes the activity without setting a result.
            finish()
            AppMethodBeat.o(24772);
        }
        AppMethodBeat.o(24779);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes the focus state to AppMethodBeat after the platform handling in super.
        AppMethodBeat.at(this, hasFocus)
    }
}
