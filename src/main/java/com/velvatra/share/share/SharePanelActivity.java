/*
 * Carries out one share to a single channel. onCreate reads the injected ShareModel, maps its
 * channel string to a handler, and that handler gets a strategy from YppShareFactory and starts
 * the share. For QQ, QQ zone and Weibo, the strategy is kept in shareComponent so onActivityResult
 * can hand results back. Their callbacks post a YppShareResultEvent, which this same activity
 * receives, uploads and then finishes on. The WeChat paths carry only error callbacks, so those
 * pages close from onResume, driven by the isPaused and finishIfNeed flags that the lifecycle and
 * AppLifecycleManager listener methods set.
 */
package com.velvatra.share.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import share.panel.SharePanelErrorCallback;
import share.panel.SharePanelErrorForwarder;

/**
 * Callers open this page through this ARouter path and pass the model as an extra named
 * shareModel.
 */
@Route(path = "/share/pannelactivity")
public class SharePanelActivity extends AppCompatActivity implements AppLifecycleManager.AppStatusListener {
    /**
     * Filled by the generated injector during onCreate; null when the extra is absent.
     */
    @Autowired
    public ShareModel shareModel;
    /**
     * Holds the strategy for a QQ, QQ zone or Weibo share. It stays null for the WeChat channels
     * and whenever the factory finds no registered strategy; in both cases onActivityResult
     * forwards nothing.
     */
    private IShareStrategy shareComponent;
    /**
     * Set by onBackground or onExit. The next onResume then closes the page, whatever the channel.
     */
    private boolean finishIfNeed = false;
    /**
     * True between onPause and onStop, so onResume can tell a plain pause from a full stop. It
     * starts false, so the first onResume after onCreate does not close the page.
     */
    private boolean isPaused;

    /**
     * 页面未在结束中时关闭页面
     */
    private void finishThis() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16122, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(10944);
        // The isFinishing check makes repeated calls harmless. A result callback and
        // onShareResultEvent both call this for the same share.
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(10944);
    }

    /**
     * 处理QQ分享
     */
    private void handleQQ(ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16122, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10922);
        // The callback closes the page on each of its three outcomes after posting the matching
        // result. The second constructor argument is true here and false in handleQQzone.
        this.shareComponent = YppShareFactory.getQQShareComponent(new QQShareCallBack(shareModel, true) {
            @Override
            public void onFailed(String str, String str2) {
                if (PatchDispatcher.dispatch(new Object[]{str, str2}, this, false, 16119, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(10595);
                // onFailed receives channel first and reason second, but notifyShareResult takes
                // reason before channel. So str2 becomes the event's reason and str its channel.
                SharePanelActivity.this.notifyShareResult(0, str2, str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10595);
            }

            @Override
            public void onSuccess(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16119, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10593);
                // Success posts 1 with an empty reason; failure and cancel both post 0.
                SharePanelActivity.this.notifyShareResult(1, "", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10593);
            }

            @Override
            public void onCancel(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16119, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(10597);
                // A cancel counts as a failure (0) and carries the fixed cancel text as its
                // reason.
                SharePanelActivity.this.notifyShareResult(0, "取消", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10597);
            }
        });
        IShareStrategy iShareStrategy = this.shareComponent;
        // The factory returns null when no strategy is registered for the channel. Then nothing is
        // shared, and no callback will close the page.
        if (iShareStrategy != null) {
            iShareStrategy.performShareAction(this, shareModel);
        }
        AppMethodBeat.o(10922);
    }

    /**
     * 处理QQ空间分享
     */
    private void handleQQzone(ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16122, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(10929);
        // Same flow as handleQQ, using the qqZone strategy; the three callbacks handle results and
        // closing identically.
        this.shareComponent = YppShareFactory.getQQZoneShareComponent(new QQShareCallBack(shareModel, false) {
            @Override
            public void onFailed(String str, String str2) {
                if (PatchDispatcher.dispatch(new Object[]{str, str2}, this, false, 16120, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(10605);
                SharePanelActivity.this.notifyShareResult(0, str2, str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10605);
            }

            @Override
            public void onSuccess(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16120, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10602);
                SharePanelActivity.this.notifyShareResult(1, "", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10602);
            }

            @Override
            public void onCancel(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16120, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(10606);
                SharePanelActivity.this.notifyShareResult(0, "取消", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10606);
            }
        });
        IShareStrategy iShareStrategy = this.shareComponent;
        if (iShareStrategy != null) {
            iShareStrategy.performShareAction(this, shareModel);
        }
        AppMethodBeat.o(10929);
    }

    /**
     * 处理微信分享
     */
    private void handleWechat(ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16122, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10625);
        // The strategy stays in a local rather than shareComponent, so activity results are not
        // forwarded for this channel. This page closes from onResume after returning, or through
        // the static finishAfter methods.
        IShareStrategy iShareStrategy = YppShareFactory.getWechatShareComponent(new SharePanelErrorForwarder(this));
        if (iShareStrategy != null) {
            iShareStrategy.performShareAction(this, shareModel);
        }
        AppMethodBeat.o(10625);
    }

    /**
     * 处理微信朋友圈分享
     */
    private void handleWechatTimeline(ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16122, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(10627);
        // Gets SharePanelErrorCallback here, unlike the SharePanelErrorForwarder used for WeChat
        // friends. No YppShareResultEvent is posted from this class for either WeChat channel.
        IShareStrategy iShareStrategy = YppShareFactory.getWechatTimelineShareComponent(new SharePanelErrorCallback(this));
        if (iShareStrategy != null) {
            iShareStrategy.performShareAction(this, shareModel);
        }
        AppMethodBeat.o(10627);
    }

    /**
     * 处理微博
     */
    private void handleWeibo(ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16122, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(10932);
        // The Weibo callback takes only the model; its outcomes map to the same result codes as
        // the QQ callbacks.
        this.shareComponent = YppShareFactory.getWeiBoShareComponent(new WeiBoShareCallBack(shareModel) {
            @Override
            public void onFailed(String str, String str2) {
                if (PatchDispatcher.dispatch(new Object[]{str, str2}, this, false, 16121, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(10611);
                SharePanelActivity.this.notifyShareResult(0, str2, str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10611);
            }

            @Override
            public void onSuccess(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16121, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(10609);
                SharePanelActivity.this.notifyShareResult(1, "", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10609);
            }

            @Override
            public void onCancel(String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 16121, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(10614);
                SharePanelActivity.this.notifyShareResult(0, "取消", str);
                SharePanelActivity.this.finishThis();
                AppMethodBeat.o(10614);
            }
        });
        IShareStrategy iShareStrategy = this.shareComponent;
        if (iShareStrategy != null) {
            iShareStrategy.performShareAction(this, shareModel);
        }
        AppMethodBeat.o(10932);
    }

    /**
     * Both WeChat completion handlers just close the page; the two strings do not change what
     * happens.
     */
    private void onWechatShareFinished(String str, String str2) {
        if (PatchDispatcher.dispatch(new Object[]{str, str2}, this, false, 16122, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(10963);
        finishThis();
        AppMethodBeat.o(10963);
    }

    private void onWechatTimelineShareFinished(String str, String str2) {
        if (PatchDispatcher.dispatch(new Object[]{str, str2}, this, false, 16122, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(10961);
        finishThis();
        AppMethodBeat.o(10961);
    }

    /**
     * Packs the outcome into a YppShareResultEvent and posts it on the default EventBus. This
     * activity is itself a MAIN-thread subscriber, so a post made on the main thread reaches
     * onShareResultEvent at once, which uploads the result and finishes. The caller's own
     * finishThis that follows then finds the page already finishing.
     */
    private void notifyShareResult(int i, String str, String str2) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), str, str2}, this, false, 16122, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(10925);
        YppShareResultEvent yppShareResultEvent = new YppShareResultEvent();
        yppShareResultEvent.isSuccess = i;
        yppShareResultEvent.reason = str;
        yppShareResultEvent.channel = str2;
        EventBus.getDefault().post(yppShareResultEvent);
        AppMethodBeat.o(10925);
    }

    /**
     * Static entry points that let other classes reach the private WeChat finish handlers; the
     * activity argument must be non-null.
     */
    public static void finishAfterWechatShare(SharePanelActivity sharePanelActivity, String str, String str2) {
        sharePanelActivity.onWechatShareFinished(str, str2);
    }

    public static void finishAfterWechatTimelineShare(SharePanelActivity sharePanelActivity, String str, String str2) {
        sharePanelActivity.onWechatTimelineShareFinished(str, str2);
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, false, 16122, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(10936);
        super.onActivityResult(i, i2, intent);
        // Only a strategy stored by handleQQ, handleQQzone or handleWeibo receives these results.
        IShareStrategy iShareStrategy = this.shareComponent;
        if (iShareStrategy != null) {
            iShareStrategy.onResult(i, i2, intent);
        }
        AppMethodBeat.o(10936);
    }

    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onBackground() {
        // Only records the request; the page closes on the next onResume, not now.
        this.finishIfNeed = true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{bundle}, this, false, 16122, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10622);
        super.onCreate(bundle);
        // Portrait orientation is requested only on API levels below 26.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before shareModel is read below, because it fills that field from the intent.
        ARouter.getInstance().inject(this);
        // Both registrations are undone in onDestroy. The bus registration lets onShareResultEvent
        // see results, including the ones this page posts itself.
        EventBus.getDefault().register(this);
        AppLifecycleManager.getInstance().registerStatusListener(this);
        ShareModel shareModel = this.shareModel;
        if (shareModel != null) {
            String channel = shareModel.channel;
            int channelIndex;
            // Maps channel strings to handler indexes, using the same keys YppShareFactory looks
            // up. Example: "wechatMoment" gives 3 and reaches handleWechatTimeline, while an
            // unknown string gives -1, is logged and closes the page.
            switch (channel) {
                case "qqFriends":
                    channelIndex = 0;
                    break;
                case "sinaWeibo":
                    channelIndex = 1;
                    break;
                case "qqZone":
                    channelIndex = 2;
                    break;
                case "wechatMoment":
                    channelIndex = 3;
                    break;
                case "wechatFriends":
                    channelIndex = 4;
                    break;
                default:
                    channelIndex = -1;
                    break;
            }
            if (channelIndex != 0) {
                if (channelIndex != 1) {
                    if (channelIndex != 2) {
                        if (channelIndex != 3) {
                            if (channelIndex != 4) {
                                LogUtil.d("找不到分享channel");
                                finishThis();
                            } else {
                                handleWechat(this.shareModel);
                            }
                        } else {
                            handleWechatTimeline(this.shareModel);
                        }
                    } else {
                        handleQQzone(this.shareModel);
                    }
                } else {
                    handleWeibo(this.shareModel);
                }
            } else {
                handleQQ(this.shareModel);
            }
        } else {
            // With no model there is nothing to share, so the page closes right away.
            finishThis();
        }
        AppMethodBeat.o(10622);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16122, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(10946);
        super.onDestroy();
        // Drops both listeners added in onCreate, so neither the bus nor the lifecycle manager
        // calls into a destroyed page.
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().unregisterStatusListener(this);
        AppMethodBeat.o(10946);
    }

    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onExit() {
        // Treated the same as onBackground.
        this.finishIfNeed = true;
    }

    /**
     * Coming back to the foreground does not clear finishIfNeed, so the next onResume still closes
     * the page.
     */
    @Override // com.velvatra.util.app.AppLifecycleManager.AppStatusListener
    public void onForeground() {
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16122, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(10954);
        super.onPause();
        this.isPaused = true;
        AppMethodBeat.o(10954);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16122, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(10950);
        super.onResume();
        // Example: the user switches to another app, onBackground sets finishIfNeed, and on return
        // this resume closes the page for any channel.
        if (this.finishIfNeed) {
            finishThis();
        } else {
            // 从微信返回时关闭页面
            ShareModel shareModel = this.shareModel;
            // Applies to the WeChat channels only. It closes the page when onPause ran but onStop
            // did not, since onStop resets isPaused. After a full stop, isPaused is false here and
            // the page stays open unless finishIfNeed was set.
            if (shareModel != null && this.isPaused && (TextUtils.equals(shareModel.channel, "wechatFriends") || TextUtils.equals(this.shareModel.channel, "wechatMoment"))) {
                finishThis();
            }
        }
        AppMethodBeat.o(10950);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent yppShareResultEvent) {
        if (PatchDispatcher.dispatch(new Object[]{yppShareResultEvent}, this, false, 16122, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(10940);
        // A null event skips the upload but still closes the page. The upload uses this page's
        // shareModel, not anything from the event, and any event posted on the default bus arrives
        // here.
        if (yppShareResultEvent != null) {
            YppShareService.obtain().uploadResult(this.shareModel, yppShareResultEvent.isSuccess);
        }
        finishThis();
        AppMethodBeat.o(10940);
    }

    @Override
    public void onStop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16122, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(10956);
        super.onStop();
        this.isPaused = false;
        AppMethodBeat.o(10956);
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 16122, 16).isSupported) {
            return;
        }
        super.onWindowFocusChanged(z);
        AppMethodBeat.at(this, z);
    }
}
