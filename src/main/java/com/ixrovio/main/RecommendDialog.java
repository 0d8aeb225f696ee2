/*
 * Shows a dialog of recommended people passed in through fragment arguments, starts with all of
 * them selected, and follows the chosen ones in one batch request. newInstance stores the list,
 * and initView reads it back, preselects everyone and attaches a RecommendAdapter. Row toggles
 * keep each item's isSelect flag and selectedUserIds in step. Both bottom buttons, wired in
 * RecommendDialog_ViewBinding, end in submitFollow, which sends batchFollow with the current ids
 * and dismisses the dialog without waiting for the reply. A successful reply sets
 * setPassShowRecommend(true) on the stored pass response and saves it.
 */
package com.ixrovio.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.basemoments.data.response.PeopleInfo;
import com.ixrovio.data.api.AppApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.network.ApiSubscriber;
import com.ixrovio.userinfo.bean.PassResponse;
import com.ixrovio.userinfo.preference.AccountPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.tracker.annotation.PageId;

import java.util.ArrayList;
import java.util.List;

@PageId(name = "75e71231-a4fc-4681-acd2-3c228e3b339d")
public class RecommendDialog extends BaseDialogFragment {

    /**
     * newInstance and initView must use this same key, or initView reads null.
     */
    private static final String RECOMMEND_LIST_KEY = "RECOMMEND_LIST";

    /**
     * Package-private so RecommendDialog_ViewBinding can assign it before initView uses it.
     */
    RecyclerView rlvRecommend;

    /**
     * Adapter positions are used as indexes into this list, so the adapter must be built from this
     * same list.
     */
    private ArrayList<PeopleInfo> peopleList;

    /**
     * The user ids sent to batchFollow. Ids are appended in click order, not list order.
     */
    private List<String> selectedUserIds = new ArrayList<>();

    /**
     * Takes an ArrayList because putSerializable needs a Serializable value, and ArrayList is one;
     * its PeopleInfo elements must be serializable too.
     */
    public static RecommendDialog newInstance(ArrayList<PeopleInfo> recommendList) {
        AppMethodBeat.i(7801);
        Bundle args = new Bundle();
        args.putSerializable(RECOMMEND_LIST_KEY, recommendList);
        RecommendDialog dialog = new RecommendDialog();
        dialog.setArguments(args);
        AppMethodBeat.o(7801);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_dialog_recommend;
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(7800);
        // getArguments returns null when no arguments were set, so a dialog not created through
        // newInstance fails here.
        peopleList = (ArrayList<PeopleInfo>) getArguments().getSerializable(RECOMMEND_LIST_KEY);
        // Must run before the adapter is built; it fills selectedUserIds with every id and sets
        // isSelect on the items.
        selectAllUsers();
        RecommendAdapter recommendAdapter = new RecommendAdapter(peopleList);

        rlvRecommend.setAdapter(recommendAdapter);
        // The lambda passes the typed adapter along so the handler can refresh every row after a
        // toggle.
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> handleItemChildClick(recommendAdapter, adapter, view, position));
        AppMethodBeat.o(7800);
    }

    /**
     * Toggles the tapped person. The view is ignored, so any child view registered for clicks
     * toggles too. Example: a selected item with id "a" is unselected and "a" leaves the list; a
     * second tap re-selects it and appends "a" at the end.
     */
    private void handleItemChildClick(RecommendAdapter recommendAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(7804);

        PeopleInfo peopleInfo = peopleList.get(position);
        if (peopleInfo.isSelect()) {
            selectedUserIds.remove(peopleInfo.getUserId());
            peopleInfo.setSelect(false);
        } else {
            peopleInfo.setSelect(true);
            selectedUserIds.add(peopleInfo.getUserId());
        }
        // Rebinds all rows so convert redraws the toggle from the flag just changed.
        recommendAdapter.notifyDataSetChanged();

        AppMethodBeat.o(7804);
    }

    /**
     * Appends without clearing first, so a second call would add every id again.
     */
    private void selectAllUsers() {
        AppMethodBeat.i(7800);
        for (int i = 0; i < peopleList.size(); i++) {
            selectedUserIds.add(peopleList.get(i).getUserId());
            peopleList.get(i).setSelect(true);
        }
        AppMethodBeat.o(7800);
    }

    /**
     * Public because the view binding calls it for both buttons. Skip empties the ids before
     * submitting, so batchFollow is still sent, with an empty list.
     */
    public void onClick(View view) {
        AppMethodBeat.i(7802);

        int i = view.getId();
        if (i == R.id.tvSkipFollow) {
            selectedUserIds.clear();
            submitFollow();
        } else if (i == R.id.tvFollowNext) {
            submitFollow();
        }
        AppMethodBeat.o(7802);
    }

    /**
     * Joins the 1-based positions of the selected items with "/". Example: items at indexes 0 and
     * 2 selected gives "1/3". A null list or no selection gives "".
     */
    private String buildSelectedPositions() {
        AppMethodBeat.i(7803);
        StringBuilder result = new StringBuilder();
        if (peopleList == null) {
            String string = result.toString();
            AppMethodBeat.o(7803);
            return string;
        }
        for (int i = 0; i < peopleList.size(); i++) {
            if (peopleList.get(i).isSelect()) {
                // Adds a separator only when something is already in the builder, so there is
                // never a leading slash.
                if (!TextUtils.isEmpty(result)) {
                    result.append("/");
                }
                result.append(i + 1);
            }
        }
        String string = result.toString();
        AppMethodBeat.o(7803);
        return string;
    }

    /**
     * The request goes out only when the host activity is a UniverseBaseActivity, which registers
     * the subscription. In every case the dialog is dismissed at once.
     */
    private void submitFollow() {
        AppMethodBeat.i(7800);

        FragmentActivity activity = getActivity();
        if (activity instanceof UniverseBaseActivity) {
            UniverseBaseActivity universeBaseActivity = (UniverseBaseActivity) activity;

            universeBaseActivity.register(AppApi.INSTANCE.batchFollow(selectedUserIds)
                    .subscribeWith(new ApiSubscriber<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            AppMethodBeat.i(7798);
                            super.onSuccess(baseBean);

                            PassResponse passResponse = AccountPreference.Companion.getInstance().getPassResponse();
                            // With no stored pass response there is nothing to mark, and nothing
                            // is saved.
                            if (null != passResponse) {
                                passResponse.setPassShowRecommend(true);
                                AccountPreference.Companion.getInstance().savePassResponse(passResponse);
                            }
                            AppMethodBeat.o(7798);
                        }
                    }));

        }

        dismiss();
        AppMethodBeat.o(7800);
    }

}
