/*
 * Backs a moments feed screen with three list modes, chosen by tabIndex, plus actions on single
 * moments and on users. refresh loads the first page and loadNextPage loads later pages for the
 * current mode. Both pass each FunList through applyFunList, which stores the paging cursor and
 * end flag in anchorCursor and hasMore and publishes the items to funs or appendedFuns. Every
 * network subscription is handed to register, and results reach the screen only through the
 * MutableLiveData fields it observes. Most methods first ask PatchDispatcher and return at once
 * when it reports the call as supported; otherwise they bracket their body with AppMethodBeat.i
 * and AppMethodBeat.o calls that carry the same number.
 */
package com.ixrovio.basemoments.fun;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.basemoments.data.response.FunListInfo;
import com.ixrovio.basemoments.data.response.RecommendAnchor;
import com.ixrovio.basemoments.data.response.TopicInfo;
import com.ixrovio.basemoments.service.PublishDynamicManager;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.toastview.ToastUtil;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends RxViewModel for its register method, which receives every subscription made here,
 * including those from the static UnfollowOnLoginListener through its viewModel field.
 */
public class MomentViewModel extends RxViewModel {

    /**
     * Set only by the topic request that refresh sends on tab 1: true when the returned topic list
     * is non-empty. Refreshing another tab leaves the last value in place.
     */
    public boolean hasTopic = false;

    /**
     * Holds the first page from refresh and replaces the whole list each time, whereas
     * appendedFuns below carries only the newly loaded page, which the observer has to add to what
     * it already shows.
     */
    public MutableLiveData<List<FunInfo>> funs = new MutableLiveData<>();

    public MutableLiveData<List<FunInfo>> getFuns() {
        return funs;
    }

    public MutableLiveData<List<FunInfo>> appendedFuns = new MutableLiveData<>();

    public MutableLiveData<List<FunInfo>> getAppendedFuns() {
        return appendedFuns;
    }

    /**
     * Only ever set to false here: by every list error callback, and by applyFunList when it gets
     * a null page. Nothing in this class sets it to true.
     */
    public MutableLiveData<Boolean> loadSucceeded = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoadSucceeded() {
        return loadSucceeded;
    }

    /**
     * Becomes true after followUserWithSource succeeds and false after unfollow succeeds. A failed
     * request changes neither value.
     */
    public MutableLiveData<Boolean> followState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFollowState() {
        return followState;
    }

    /**
     * Filled only by refresh on tab 2, from the FunListInfo recommend-anchor list. Tab 1 and the
     * hot list never touch it.
     */
    public MutableLiveData<List<RecommendAnchor>> recommendAnchors = new MutableLiveData<>();

    public MutableLiveData<List<RecommendAnchor>> getRecommendAnchors() {
        return recommendAnchors;
    }

    /**
     * Filled only by refresh on tab 1, and always in parallel with that tab's list request.
     */
    public MutableLiveData<List<TopicInfo>> topics = new MutableLiveData<>();

    public MutableLiveData<List<TopicInfo>> getTopics() {
        return topics;
    }

    /**
     * Set to true once deleteMoment succeeds. Nothing here resets it to false.
     */
    public MutableLiveData<Boolean> deleted = new MutableLiveData<>();

    public MutableLiveData<Boolean> getDeleted() {
        return deleted;
    }

    /**
     * Result flag for followFun. It has no getter, so observers read the public field directly.
     */
    public MutableLiveData<Boolean> dataReady = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLikeState() {
        return likeState;
    }

    /**
     * Carries the Boolean returned by the clearUserFuns call in likeMoment, or false when that
     * call reports an error.
     */
    public MutableLiveData<Boolean> likeState = new MutableLiveData<>();

    /**
     * Filled in three different ways: a postValue 1500 ms after a tab 1 refresh, a setValue on tab
     * 2, and a postValue on the hot list.
     */
    public MutableLiveData<Integer> count = new MutableLiveData<>();

    public MutableLiveData<Integer> getCount() {
        return count;
    }

    /**
     * Paging cursor taken from the last applied FunList.anchor. Every list request sends it along
     * with a page size of 10. refresh clears it, and loadNextPage sends whatever the last response
     * left here.
     */
    public String anchorCursor = "";
    /**
     * Inverse of FunList.end from the last applied page, starting at true. Neither refresh nor
     * loadNextPage reads it; it is exposed only through getHasMore.
     */
    public boolean hasMore = true;

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Picks the endpoint: 1 is the follow list, 2 is getFollowedFunList, and any other value is the
     * hot list. Draw monitoring also only runs for 1.
     */
    public int tabIndex = 1;

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds this view model. It is used only for the delayed count update after a tab 1
     * refresh.
     */
    public Handler handler = new Handler();
    /**
     * Gates the draw monitor span. endDrawMonitor clears it after recording the end, and nothing
     * sets it back, so the span closes at most once per view model.
     */
    public boolean drawTracking = true;

    public MomentViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(14644);
        AppMethodBeat.o(14644);
    }

    /**
     * Applies one page. A non-null page updates anchorCursor and hasMore first, then publishes
     * val.list. Example: a page with end = true sets hasMore to false, and append = true sends the
     * list to appendedFuns instead of funs. A null page, such as a FunListInfo whose getFunList()
     * is null, only sets loadSucceeded to false and keeps the earlier cursor and hasMore.
     */
    public final void applyFunList(@Nullable FunList val, boolean append) {
        // The boxed Boolean is needed because the dispatch argument array holds Objects.
        if (PatchDispatcher.dispatch(new Object[]{val, new Boolean(append)}, this, false, 10073, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15027);
        if (val != null) {
            anchorCursor = val.anchor;
            hasMore = !val.end;
            if (append) {
                appendedFuns.setValue(val.list);
            } else {
                funs.setValue(val.list);
            }
        } else {
            loadSucceeded.setValue(false);
        }
        AppMethodBeat.o(15027);
    }

    /**
     * Requests the page after anchorCursor for the current tabIndex and always appends it through
     * applyFunList(..., true). Changing tabIndex without calling refresh would send the old tab's
     * cursor to the new endpoint. Errors only set loadSucceeded to false; no draw monitor events
     * or count updates happen on this path.
     */
    public void loadNextPage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10073, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15018);
        // Tab 1 gets a FunList directly, while tab 2 and the hot list get a FunListInfo whose
        // inner list is unwrapped with getFunList().
        switch (tabIndex) {
            case 1:
                register(BaseMomentsApi.INSTANCE
                        .getFollowFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunList val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10068, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14620);
                                // Any non-null page is appended, even when its list is empty;
                                // hasMore still follows that page's end flag.
                                applyFunList(val, true);
                                AppMethodBeat.o(14620);
                            }

                            @Override
                            public void reportError(@NotNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10068, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14622);
                                super.reportError(errMsg);
                                // The loading failure is only signalled through loadSucceeded; the
                                // cursor stays where it was, so calling loadNextPage again asks
                                // for the same page.
                                loadSucceeded.setValue(false);
                                AppMethodBeat.o(14622);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14623);
                                handleSuccess((FunList) result);
                                AppMethodBeat.o(14623);
                            }
                        })
                );
                break;
            case 2:
                register(BaseMomentsApi.INSTANCE
                        .getFollowedFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunListInfo val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10069, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14626);
                                // Only the inner FunList is used here; the recommend anchors and
                                // count in FunListInfo are ignored when loading further pages.
                                applyFunList(val.getFunList(), true);
                                AppMethodBeat.o(14626);
                            }

                            @Override
                            public void reportError(@NotNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10069, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14627);
                                super.reportError(errMsg);
                                loadSucceeded.setValue(false);
                                AppMethodBeat.o(14627);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14629);
                                handleSuccess((FunListInfo) result);
                                AppMethodBeat.o(14629);
                            }
                        })
                );
                break;
            default:
                register(BaseMomentsApi.INSTANCE
                        .getHotFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunListInfo val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10070, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14631);
                                // Unlike the tab 1 and tab 2 handlers in this method, the hot list
                                // handler passes the result to the base onSuccesses before
                                // applying the page.
                                super.onSuccesses(val);
                                applyFunList(val.getFunList(), true);
                                AppMethodBeat.o(14631);
                            }

                            @Override
                            public void reportError(@NonNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10070, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14632);
                                super.reportError(errMsg);
                                loadSucceeded.setValue(false);
                                AppMethodBeat.o(14632);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14634);
                                handleSuccess((FunListInfo) result);
                                AppMethodBeat.o(14634);
                            }
                        })
                );
        }
        AppMethodBeat.o(15018);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Loads the first page for the current tab and replaces funs through applyFunList(..., false).
     * It opens the draw span before any request is sent, so on tab 1 the end event always comes
     * after the start event of the same refresh.
     */
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10073, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(14650);
        startDrawMonitor();
        // Cleared before the switch so that each first-page request below sends the reset cursor,
        // not the anchor of the last page loaded.
        anchorCursor = "";
        switch (tabIndex) {
            case 1:
                // The topic request runs alongside the list request, and nothing orders their
                // callbacks. topics and hasTopic may therefore update before or after funs.
                register(BaseMomentsApi.INSTANCE.getTopicList().subscribeWith(new XxqResultSubscriber() {

                    public void handleSuccess(ArrayList<TopicInfo> val) {
                        if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10059, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14578);
                        super.onSuccesses(val);
                        topics.setValue(val);
                        // Written through MomentViewModel.this because the code runs inside the
                        // anonymous subscriber.
                        MomentViewModel.this.hasTopic = !val.isEmpty();
                        AppMethodBeat.o(14578);
                    }

                    @Override
                    public void onSuccesses(Object result) {
                        AppMethodBeat.i(14579);
                        handleSuccess((ArrayList<TopicInfo>) result);
                        AppMethodBeat.o(14579);
                    }
                }));
                register(BaseMomentsApi.INSTANCE
                        .getFollowFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunList val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10065, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14599);
                                super.onSuccesses(val);
                                if (val != null) {
                                    // The count goes out 1500 ms later on handler through
                                    // postValue, using the captured page, so observers receive the
                                    // list before the count. If the view model is cleared inside
                                    // that delay, the post still runs.
                                    handler.postDelayed(() -> {
                                        updateCount(val);
                                    }, 1500L);
                                    applyFunList(val, false);
                                    // A non-null result updates the list and closes the draw
                                    // span. The null branch and the error path below close it as well.
                                    endDrawMonitor();
                                } else {
                                    // A null page still goes through applyFunList so that
                                    // loadSucceeded becomes false.
                                    applyFunList(null, false);
                                    endDrawMonitor();
                                }
                                AppMethodBeat.o(14599);
                            }

                            private void updateCount(FunList val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10065, 2).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14604);
                                // postValue is used because this runs from the handler callback,
                                // not directly from the request callback.
                                count.postValue(val.count);
                                AppMethodBeat.o(14604);
                            }

                            @Override
                            public void reportError(@NotNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10065, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14600);
                                super.reportError(errMsg);
                                loadSucceeded.setValue(false);
                                // Sends the failure to the Soraka monitor under fixed module and
                                // event tags, with the server message as content.
                                Soraka.INSTANCE.reportErrorWithContent("MOMENT", "MOMENT_FAILED", "XXQ:动态页加载失败", errMsg);
                                endDrawMonitor();
                                AppMethodBeat.o(14600);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14602);
                                handleSuccess((FunList) result);
                                AppMethodBeat.o(14602);
                            }
                        }));
                break;
            case 2:
                register(BaseMomentsApi.INSTANCE
                        .getFollowedFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunListInfo val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10066, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14607);
                                // recommendAnchors and count are published with setValue before
                                // applyFunList, so active observers see them before the new list.
                                recommendAnchors.setValue(val.getRecommendAnchor());
                                count.setValue(val.getCount());
                                applyFunList(val.getFunList(), false);
                                AppMethodBeat.o(14607);
                            }

                            @Override
                            public void reportError(@NotNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10066, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14609);
                                super.reportError(errMsg);
                                loadSucceeded.setValue(false);
                                AppMethodBeat.o(14609);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14610);
                                handleSuccess((FunListInfo) result);
                                AppMethodBeat.o(14610);
                            }
                        })
                );
                break;
            default:
                register(BaseMomentsApi.INSTANCE
                        .getHotFunList(anchorCursor, 10)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(FunListInfo val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10067, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14613);
                                super.onSuccesses(val);
                                // The count uses postValue, while applyFunList uses setValue, so
                                // here observers get the list first and the count on a later
                                // main-thread pass.
                                count.postValue(val.getCount());
                                applyFunList(val.getFunList(), false);
                                AppMethodBeat.o(14613);
                            }


                            @Override
                            public void reportError(@NonNull String errMsg) {
                                if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10067, 1).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14615);
                                super.reportError(errMsg);
                                // As on tab 2, no draw span event happens here; the span is
                                // recorded only on tab 1.
                                loadSucceeded.setValue(false);
                                AppMethodBeat.o(14615);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14617);
                                handleSuccess((FunListInfo) result);
                                AppMethodBeat.o(14617);
                            }
                        })
                );
        }
        AppMethodBeat.o(14650);
    }

    /**
     * Sends likeFun for the moment with the follow flag. If LoginManager.checkLogin(null) returns
     * false, the method returns with no listener attached, so the action is not sent again after a
     * later login.
     */
    public void followFun(FunInfo info, boolean follow) {
        if (PatchDispatcher.dispatch(new Object[]{info, new Boolean(follow)}, this, false, 10073, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15033);
        if (!LoginManager.checkLogin(null)) {
            // AppMethodBeat.o is called before the early return so that the i/o pair for this
            // method stays balanced.
            AppMethodBeat.o(15033);
            return;
        }
        register(BaseMomentsApi.INSTANCE
                .likeFun(info.getFunId(), follow)
                .subscribeWith(new XxqResultSubscriber() {
                    public void handleSuccess(BaseBean val) {
                        if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10072, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14640);
                        super.onSuccesses(val);
                        // Success is reported only through dataReady; the FunInfo passed in is not
                        // changed here.
                        dataReady.setValue(true);
                        AppMethodBeat.o(14640);
                    }

                    @Override
                    public void onFailure(@Nullable String errCode, @Nullable String errMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errCode, errMsg}, this, false, 10072, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14641);
                        super.onFailure(errCode, errMsg);
                        // Only the error code "8500" sets dataReady to false. Any other failure
                        // leaves it as it was after the base onFailure handling.
                        if (TextUtils.equals(errCode, "8500")) {
                            dataReady.setValue(false);
                        }
                        AppMethodBeat.o(14641);
                    }

                    @Override
                    public void onSuccesses(Object result) {
                        AppMethodBeat.i(14642);
                        handleSuccess((BaseBean) result);
                        AppMethodBeat.o(14642);
                    }
                }));
        AppMethodBeat.o(15033);
    }

    /**
     * Deletes a moment without a login check. On success it gives feedback, notifies
     * PublishDynamicManager and sets deleted to true. No failure handler is overridden, so a
     * failure changes none of this view model's state.
     */
    public void deleteMoment(String momentId) {
        if (PatchDispatcher.dispatch(new Object[]{momentId}, this, false, 10073, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15030);
        register(BaseMomentsApi.INSTANCE
                .deleteFun(momentId)
                .subscribeWith(new XxqResultSubscriber() {
                    public void handleSuccess(BaseBean val) {
                        if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10071, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14637);
                        super.onSuccesses(val);
                        // Uses showErrorResToast with the delete-success string resource.
                        SnackBarUtil.showErrorResToast(R.string.basemoments_delete_success);
                        // Notifies PublishDynamicManager in the same way as after a publish, after
                        // the snack bar is shown and before deleted is set.
                        PublishDynamicManager.notifyPublishSuccess();
                        deleted.setValue(true);
                        AppMethodBeat.o(14637);
                    }

                    @Override
                    public void onSuccesses(Object result) {
                        AppMethodBeat.i(14638);
                        handleSuccess((BaseBean) result);
                        AppMethodBeat.o(14638);
                    }
                }));
        AppMethodBeat.o(15030);
    }

    /**
     * Records the draw end event only on tab 1 while drawTracking is still true, then clears the
     * flag. Example: the first tab 1 refresh records START and then END; any later refresh records
     * neither, because drawTracking stays false.
     */
    public final void endDrawMonitor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10073, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(15053);
        if (getTabIndex() == 1 && drawTracking) {
            Soraka.INSTANCE.recordMonitor(this, MonitorType.CUSTOM, "Explore", MonitorSubType.END, "DrawEnd", false);
            drawTracking = false;
        }
        AppMethodBeat.o(15053);
    }

    /**
     * Unlike endDrawMonitor, it leaves drawTracking set. Several tab 1 refreshes before the first
     * end each record a START.
     */
    public final void startDrawMonitor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10073, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(15050);
        if (getTabIndex() == 1 && drawTracking) {
            Soraka.INSTANCE.recordMonitor(this, MonitorType.CUSTOM, "Explore", MonitorSubType.START, "DrawStart", false);
        }
        AppMethodBeat.o(15050);
    }

    /**
     * Follows the user with a fixed source value of 308.
     */
    public void followUser(String userId) {
        if (PatchDispatcher.dispatch(new Object[]{userId}, this, false, 10073, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(15037);
        followUserWithSource(userId, 308);
        AppMethodBeat.o(15037);
    }

    /**
     * The follow request is sent only from onLogin of the listener given to
     * LoginManager.checkLogin. If login never completes, nothing is sent. Success sets followState
     * to true and shows a toast. No error handler is overridden, so a failed follow leaves
     * followState unchanged.
     */
    public void followUserWithSource(String userId, int source) {
        if (PatchDispatcher.dispatch(new Object[]{userId, new Integer(source)}, this, false, 10073, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(15041);
        LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLogin() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10061, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(14585);
                super.onLogin();
                // register is reached through MomentViewModel.this because the call runs inside
                // the anonymous login listener.
                MomentViewModel.this.register(BaseMomentsApi.INSTANCE
                        .followUser(userId, source)
                        .subscribeWith(new XxqResultSubscriber() {
                            public void handleSuccess(BaseBean val) {
                                if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10060, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(14581);
                                followState.setValue(true);
                                ToastUtil.showToast("关注成功");
                                AppMethodBeat.o(14581);
                            }

                            @Override
                            public void onSuccesses(Object result) {
                                AppMethodBeat.i(14583);
                                handleSuccess((BaseBean) result);
                                AppMethodBeat.o(14583);
                            }
                        }));
                AppMethodBeat.o(14585);
            }
        });
        AppMethodBeat.o(15041);
    }

    /**
     * Sends unfollowUser once the user is logged in (UnfollowOnLoginListener); success sets followState
     * to false.
     */
    public void unfollow(String userId) {
        // Both fields are filled before checkLogin, because onLogin reads them and the static
        // listener has no other link to this view model.
        UnfollowOnLoginListener listener = new UnfollowOnLoginListener();
        listener.userId = userId;
        listener.viewModel = this;
        LoginManager.checkLogin(listener);
    }

    /**
     * Sends clearUserFuns for the moment id and publishes its Boolean result to likeState. An
     * error publishes false, so observers cannot tell a failure apart from a false result.
     */
    public void likeMoment(String momentId) {
        if (PatchDispatcher.dispatch(new Object[]{momentId}, this, false, 10073, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(15048);
        register(BaseMomentsApi.INSTANCE
                .clearUserFuns(momentId)
                .subscribeWith(new XxqResultSubscriber() {
                    public void handleSuccess(Boolean val) {
                        if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10064, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14594);
                        super.onSuccesses(val);
                        likeState.setValue(val);
                        AppMethodBeat.o(14594);
                    }

                    @Override
                    public void reportError(@NotNull String errMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errMsg}, this, false, 10064, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14596);
                        super.reportError(errMsg);
                        likeState.setValue(false);
                        AppMethodBeat.o(14596);
                    }

                    @Override
                    public void onSuccesses(Object result) {
                        AppMethodBeat.i(14597);
                        handleSuccess((Boolean) result);
                        AppMethodBeat.o(14597);
                    }
                }));
        AppMethodBeat.o(15048);
    }

    /**
     * Static listener that stores its target user and view model in public fields instead of
     * capturing them. Both must be set before onLogin runs, and the request is registered on that
     * view model.
     */
    public static class UnfollowOnLoginListener extends LoginManager.SimpleLoginListener {

        public String userId;
        public MomentViewModel viewModel;

        @Override
        public void onLogin() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 10063, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(14592);
            super.onLogin();
            viewModel.register(BaseMomentsApi.INSTANCE
                    .unfollowUser(userId)
                    .subscribeWith(new XxqResultSubscriber() {
                        public void handleSuccess(BaseBean val) {
                            if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10062, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(14588);
                            // Success only clears followState; no toast is shown, unlike the
                            // follow path.
                            viewModel.followState.setValue(false);
                            AppMethodBeat.o(14588);
                        }

                        @Override
                        public void onSuccesses(Object result) {
                            AppMethodBeat.i(14589);
                            handleSuccess((BaseBean) result);
                            AppMethodBeat.o(14589);
                        }
                    }));
            AppMethodBeat.o(14592);
        }
    }
}
