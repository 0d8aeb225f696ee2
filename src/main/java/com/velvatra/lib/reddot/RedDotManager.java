/*
 * Tracks red-dot badges by string key: a per-user repository holds remote badges fetched from the
 * server and local copies saved when a dot is hidden, and visibility compares the two and recurses
 * through each badge's depends list. Login rebuilds the repository and logout drops it; while it
 * is null, every query returns false, 0 or a hidden info. Listeners register per key, and fetches,
 * hides and setRedDot push a freshly built RedDotInfo to them on the main looper. Most public
 * methods first offer the call to PatchDispatcher and return its result when it reports
 * isSupported.
 */
package com.velvatra.lib.reddot;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.repo.Badge;
import com.velvatra.lib.reddot.repo.BadgeRepositoryImp;
import com.velvatra.lib.reddot.repo.IRedDotRepository;
import com.velvatra.lib.reddot.repo.net.BadgeApi;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedDotManager {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully constructed
   * manager to other threads.
   */
  public static volatile RedDotManager instance;

  public static RedDotManager getInstance() {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 16718, 1);
    if (dispatch.isSupported) {
      return (RedDotManager) dispatch.result;
    }
    AppMethodBeat.i(21513);
    // The fast path skips the lock once the instance exists; the second null check inside the lock
    // stops two racing threads from each building a manager.
    if (instance == null) {
      synchronized (RedDotManager.class) {
        try {
          if (instance == null) {
            instance = new RedDotManager();
          }
        } catch (Throwable e) {
          AppMethodBeat.o(21513);
          throw e;
        }
      }
    }
    RedDotManager redDotManager = instance;
    AppMethodBeat.o(21513);
    return redDotManager;
  }

  /**
   * Passed to fetchBadges by refreshAll to request badges for all tabs.
   */
  public static String ALL_TAG = "all";

  // constants
  public String homeTabKey = "home_tab";
  public String chatPageKey = "chat_page";

  // repository
  public IRedDotRepository repository;
  //keys
  public Map<String, Set<RedDotListener>> listenersByKey = new ConcurrentHashMap<>();
  //handler
  public Handler pH = new Handler(Looper.getMainLooper());

  /**
   * When true, isRedDotVisible reports false for every key, which also hides every dot in
   * getRedDotInfo and zeroes getTotalCount; logout resets it to false.
   */
  public boolean suppressed = false;

  public RedDotManager() {
    AppMethodBeat.i(21514);
    // With no account service there is no user to key badges by: the constructor returns with
    // repository null and no account listener, leaving every query at its empty result.
    if (ARouter.getInstance().navigation(IAccountService.class) == null) {
      AppMethodBeat.o(21514);
      return;
    }

    initRepository();

    AccountService.getInstance().addListener(new AccountListener() {
      @Override
      public void onLogin(IAccountService accountService, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{accountService, loginType}, this, false, 16716,
            0).isSupported) {
          return;
        }
        AppMethodBeat.i(21505);
        // Login builds a repository for the new user id; registered listeners are not notified by
        // this step.
        reloadRepository(RedDotManager.this);
        AppMethodBeat.o(21505);
      }

      @Override
      public void onLogout(IAccountService accountService) {
        if (PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 16716, 1)
            .isSupported) {
          return;
        }
        AppMethodBeat.i(21506);
        // Logout drops the repository, so queries report hidden or zero until the next login, and
        // suppression is cleared.
        assignRepository(RedDotManager.this, null);
        assignSuppressed(RedDotManager.this, false);
        AppMethodBeat.o(21506);
      }

      @Override
      public void onUpdated(IAccountService accountService) {
      }
    });
    AppMethodBeat.o(21514);
  }

  /**
   * Static accessors used from the anonymous account listener and the fetch subscriber; the assign
   * variants return the value they stored.
   */
  public static void reloadRepository(RedDotManager redDotManager) {
    AppMethodBeat.i(21830);
    redDotManager.initRepository();
    AppMethodBeat.o(21830);
  }

  public static IRedDotRepository assignRepository(RedDotManager redDotManager,
      IRedDotRepository iRedDotRepository) {
    redDotManager.repository = iRedDotRepository;
    return iRedDotRepository;
  }

  public static boolean assignSuppressed(RedDotManager redDotManager, boolean z) {
    redDotManager.suppressed = z;
    return z;
  }

  public static void notifyAllListenersOf(RedDotManager redDotManager) {
    AppMethodBeat.i(21832);
    redDotManager.notifyAllListeners();
    AppMethodBeat.o(21832);
  }

  /**
   * 判断红点是否显示
   *
   * @param key 红点key
   * @return 是否显示红点
   */
  public boolean isRedDotVisible(String key) {
    PatchResult dispatch = PatchDispatcher
        .dispatch(new Object[]{key}, this, false, 16718, 3);
    if (dispatch.isSupported) {
      return (Boolean) dispatch.result;
    }
    AppMethodBeat.i(21516);
    // Suppression, an empty key or a missing repository each report hidden before any badge is
    // read.
    if (suppressed || TextUtils.isEmpty(key) || repository == null) {
      AppMethodBeat.o(21516);
      return false;
    }

    final Badge badge = repository.getRemoteBadge(key);
    // A missing remote badge or a badge of type 0 means no dot.
    if (badge == null || badge.type == 0) {
      AppMethodBeat.o(21516);
      return false;
    }

    //如果有依赖和版本控制依赖于子项判断逻辑
    if ((badge.depends != null && !badge.depends.isEmpty()) || (!TextUtils.isEmpty(badge.version) && !"0"
        .equals(
            badge.version))) {
      //远程版本比本地记录新则显示
      if (badge.compareTo(repository.getLocalBadge(key)) > 0) {
        // Reached when the remote badge compares above the local copy saved for this key; e.g. a
        // type 1 badge with depends [a, b] shows here if it is itself newer, otherwise only if a
        // or b is visible.
        AppMethodBeat.o(21516);
        return true;
      }

      // Each dependency is checked with these same rules, recursively, and the first visible one
      // makes this dot visible.
      if (badge.depends != null) {
        for (String sub : badge.depends) {
          if (isRedDotVisible(sub)) {
            AppMethodBeat.o(21516);
            return true;
          }
        }
      }
      AppMethodBeat.o(21516);
      return false;
    }

    // A badge with no dependencies whose version is empty or "0" never shows, whatever its type.
    AppMethodBeat.o(21516);
    return false;
  }

  /**
   * 获取红点数据
   *
   * @param key 红点key
   * @return 红点数据，key 为空时返回 null
   */
  public RedDotInfo getRedDotInfo(String key) {
    PatchResult dispatch = PatchDispatcher
        .dispatch(new Object[]{key}, this, false, 16718, 4);
    if (dispatch.isSupported) {
      return (RedDotInfo) dispatch.result;
    }
    AppMethodBeat.i(21517);
    // Only an empty key gives null; any other key gets an info object, which is marked visible
    // only by the branch below.
    if (TextUtils.isEmpty(key)) {
      AppMethodBeat.o(21517);
      return null;
    }

    RedDotInfo redDotInfo = new RedDotInfo();
    redDotInfo.key = key;
    if (isRedDotVisible(key)) {
      redDotInfo.visible = true;

      // isRedDotVisible returns true only when the repository and the remote badge are non-null,
      // so both are read here without checks.
      Badge badge = repository.getRemoteBadge(key);
      redDotInfo.type = badge.type;
      redDotInfo.sideText = badge.sideText;

      // 按红点类型填充展示内容
      switch (redDotInfo.type) {
        // Types 1, 5 and 7 show the server's showText; an empty text hides the dot even though
        // isRedDotVisible returned true.
        case 1:
        case 5:
        case 7:
          redDotInfo.content = badge.showText;
          if (TextUtils.isEmpty(redDotInfo.content)) {
            redDotInfo.visible = false;
          }
          break;
        // Types 2 and 3 show a count; a total of 0 gives an empty string, which hides the dot.
        case 2:
        case 3:
          redDotInfo.content = getDisplayText(key);
          if (TextUtils.isEmpty(redDotInfo.content)) {
            redDotInfo.visible = false;
          }
          break;
        // Type 4 stays visible with no content set.
        case 4:
          break;
        case 6:
          // Type 6 uses badge.icon as its content and may also carry a size.
          redDotInfo.content = badge.icon;
          //红点宽高
          if (!TextUtils.isEmpty(badge.iconSize)) {
            // iconSize is width*height in dp, e.g. "16*12" splits to ["16","12"] and sets width to
            // dp2px(16) and height to dp2px(12); any other part count leaves the size unset, and a
            // non-numeric part becomes dp2px(0).
            String[] array = badge.iconSize.split("\\*");
            if (array != null && array.length == 2) {
              redDotInfo.width = ScreenUtil.dp2px(parseCount(array[0]));
              redDotInfo.height = ScreenUtil.dp2px(parseCount(array[1]));
            }
          }
          break;
        // Unknown types are hidden.
        default:
          redDotInfo.visible = false;
          break;
      }
    }

    AppMethodBeat.o(21517);
    return redDotInfo;
  }

  /**
   * Parses a decimal int and returns 0 for null, empty or non-numeric input, e.g. "12" gives 12
   * and "12dp" gives 0.
   */
  public static int parseCount(String sizeStr) {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{sizeStr}, null, true, 16718, 21);
    if (dispatch.isSupported) {
      return (Integer) dispatch.result;
    }
    AppMethodBeat.i(21823);
    try {
      int i = Integer.parseInt(sizeStr);
      AppMethodBeat.o(21823);
      return i;
    } catch (Exception e) {
      AppMethodBeat.o(21823);
      return 0;
    }
  }

  public final boolean isMainThread() {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16718, 20);
    if (dispatch.isSupported) {
      return ((Boolean) dispatch.result).booleanValue();
    }
    AppMethodBeat.i(21820);
    // Compares the calling thread with the main looper's thread; notifyListeners uses the result
    // to choose between calling listeners directly and posting.
    boolean equals = Thread.currentThread().equals(Looper.getMainLooper().getThread());
    AppMethodBeat.o(21820);
    return equals;
  }

  public final void initRepository() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 16718, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(21515);
    // An empty user id leaves the field unchanged, so whatever repository or null was there stays
    // in place.
    String userId = AccountService.getInstance().getUserId();
    if (TextUtils.isEmpty(userId)) {
      AppMethodBeat.o(21515);
      return;
    }
    // A new repository is built for each user id, from the context supplied by EnvironmentService.
    repository = new BadgeRepositoryImp(EnvironmentService.getInstance().getContext(), userId);
    AppMethodBeat.o(21515);
  }

  /**
   * 隐藏红更新消息未读数
   */
  @MainThread
  public void hideRedDot(String key) {
    if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 16718, 7).isSupported) {
      return;
    }
    AppMethodBeat.i(21520);
    // Passes true so that the key's own listeners and those of keys depending on it are notified.
    hideRedDotAndNotify(key, true);
    AppMethodBeat.o(21520);
  }

  @MainThread
  @SuppressLint("CheckResult")
  public void hideRedDotAndNotify(String key, boolean z) {
    PatchResult dispatch = PatchDispatcher
        .dispatch(new Object[]{key, new Boolean(z)}, this, false, 16718, 8);
    if (dispatch.isSupported) {
      return;
    }
    AppMethodBeat.i(21521);
    if (TextUtils.isEmpty(key) || repository == null) {
      AppMethodBeat.o(21521);
      return;
    }

    // Only a badge the server sent can be hidden; an unknown key is ignored, with no report sent.
    Badge badge = repository.getRemoteBadge(key);
    if (badge == null) {
      AppMethodBeat.o(21521);
      return;
    }
    // The saved remote badge becomes the local copy that isRedDotVisible later compares against.
    repository.saveLocalBadge(badge);
    if (z) {
      notifyDependents(key);
    }
    // The click is reported with the version being hidden; this method does not use the result.
    BadgeApi.reportClick(key, badge.version).subscribeWith(new ResultSubscriber());
    LogUtil.i("Hide reddot : " + badge);
    AppMethodBeat.o(21521);
  }

  /**
   * 设置红点显示状态：显示时把本地记录的版本置为 "0"，远程版本更新即显示；隐藏同 hideRedDot
   */
  public void setRedDot(String key, boolean visible) {
    // visible=false goes through hideRedDot, so it also saves, notifies and reports the click.
    if (!visible) {
      hideRedDot(key);
      return;
    }
    if (TextUtils.isEmpty(key) || repository == null) {
      return;
    }
    // Only tagId and version are set on the local badge, and unlike hiding, nothing is reported to
    // the server.
    Badge badge = new Badge();
    badge.tagId = key;
    badge.version = "0";
    repository.saveLocalBadge(badge);
    notifyDependents(key);
  }

  public final String getDisplayText(String key) {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{key}, this, false, 16718, 6);
    if (dispatch.isSupported) {
      return (String) dispatch.result;
    }
    AppMethodBeat.i(21519);
    // A non-zero total can only come from a non-null repository and remote badge, so the read
    // below needs no null check; a zero total returns before it.
    int i = getTotalCount(key);
    if (i == 0) {
      AppMethodBeat.o(21519);
      return "";
    }
    Badge badge = repository.getRemoteBadge(key);
    String format;
    // A countMax of 0 or less disables capping; e.g. countMax 99 with a total of 150 gives "99"
    // followed by countSuf, while a total of 42 gives "42".
    if (badge.countMax <= 0 || i <= badge.countMax) {
      format = String.valueOf(i);
      AppMethodBeat.o(21519);
      return format;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(badge.countMax);
    sb.append(badge.countSuf);
    format = sb.toString();
    AppMethodBeat.o(21519);
    return format;
  }

  /**
   * 判断当前项是否为依赖项的依赖/间接依赖，或就是该项
   *
   * @param id 当前项的key
   * @param dependId 依赖项的key
   * @return 是否依赖
   */
  public final boolean dependsOn(String id, String dependId) {
    PatchResult dispatch = PatchDispatcher
        .dispatch(new Object[]{id, dependId}, this, false, 16718, 17);
    if (dispatch.isSupported) {
      return ((Boolean) dispatch.result).booleanValue();
    }
    AppMethodBeat.i(21531);
    IRedDotRepository iRedDotRepository = repository;
    if (iRedDotRepository == null) {
      AppMethodBeat.o(21531);
      return false;
    }
    // Walks the depends tree depth-first from id and matches dependId at any depth; e.g. if A
    // depends on B and B depends on C, dependsOn(A, C) is true through the recursive call on B,
    // while dependsOn(C, A) is false.
    Badge badge = iRedDotRepository.getRemoteBadge(id);
    if (badge == null || badge.depends == null || badge.depends.isEmpty()) {
      AppMethodBeat.o(21531);
      return false;
    }

    for (String subId : badge.depends) {
      if (TextUtils.equals(subId, dependId) || dependsOn(subId, dependId)) {
        AppMethodBeat.o(21531);
        return true;
      }
    }
    AppMethodBeat.o(21531);
    return false;
  }

  public final int getTotalCount(String recordId) {
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{recordId}, this, false, 16718, 5);
    if (dispatch.isSupported) {
      return ((Integer) dispatch.result).intValue();
    }
    AppMethodBeat.i(21518);
    if (TextUtils.isEmpty(recordId) || repository == null) {
      AppMethodBeat.o(21518);
      return 0;
    }

    Badge badge = repository.getRemoteBadge(recordId);
    // Hidden badges count 0, so the totals below include only visible dots.
    if (badge == null || !isRedDotVisible(recordId)) {
      AppMethodBeat.o(21518);
      return 0;
    }
    int showCount = badge.showCount;

    // A leaf returns its own showCount.
    if (badge.depends == null || badge.depends.isEmpty()) {
      AppMethodBeat.o(21518);
      return showCount;
    } else {
      //如果有依赖项，则累加依赖项的数量
      int total = 0;
      // A parent ignores its own showCount and sums its children's totals; e.g. depends [a, b],
      // with a visible showing 3 and b hidden, gives 3.
      for (String sub : badge.depends) {
        int count = getTotalCount(sub);
        total += count;
      }
      AppMethodBeat.o(21518);
      return total;
    }
  }

  /**
   * 拉取所有tab的红点信息
   */
  public void refreshAll() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 16718, 9).isSupported) {
      return;
    }
    AppMethodBeat.i(21522);
    fetchBadges(ALL_TAG);
    AppMethodBeat.o(21522);
  }

  @SuppressLint("CheckResult")
  public void fetchBadges(String recordId) {
    if (PatchDispatcher.dispatch(new Object[]{recordId}, this, false, 16718, 11).isSupported) {
      return;
    }
    AppMethodBeat.i(21524);
    // Without a repository, that is before login or with no account service, nothing is fetched.
    if (this.repository == null) {
      AppMethodBeat.o(21524);
      return;
    }
    String badgeKey;
    // An empty id falls back to homeTabKey.
    if (TextUtils.isEmpty(recordId)) {
      badgeKey = homeTabKey;
    } else {
      badgeKey = recordId;
    }

    this.repository.fetchRemoteBadges(badgeKey).subscribeWith(new ResultSubscriber<List<Badge>>() {
      public void onSuccess(List<Badge> badges) {
        if (PatchDispatcher.dispatch(new Object[]{badges}, this, false, 16717, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(21508);
        // Listeners are notified only when the server returns at least one badge, and then every
        // registered key is refreshed, not just the fetched one.
        if (badges == null || badges.isEmpty()) {
          AppMethodBeat.o(21508);
          return;
        }
        RedDotManager.notifyAllListenersOf(RedDotManager.this);
        AppMethodBeat.o(21508);
      }
    });
    AppMethodBeat.o(21524);
  }

  /**
   * 向manager注册监听器
   *
   * @param key      红点监听的key
   * @param listener 远程更改的监听器
   */
  public void addListener(String key, RedDotListener listener) {
    if (PatchDispatcher.dispatch(new Object[]{key, listener}, this, false, 16718, 13).isSupported) {
      return;
    }
    AppMethodBeat.i(21527);
    if (TextUtils.isEmpty(key) || listener == null) {
      AppMethodBeat.o(21527);
      return;
    }

    Set<RedDotListener> listenerSet;
    // A key gets a HashSet on first use; adding the same listener twice leaves a single entry.
    if ((listenerSet = listenersByKey.get(key)) == null) {
      HashSet<RedDotListener> set = new HashSet<>();
      set.add(listener);
      listenersByKey.put(key, set);
    } else {
      listenerSet.add(listener);
    }
    AppMethodBeat.o(21527);
  }

  /**
   * 移除对应key的指定监听器
   *
   * @param key      红点监听的key
   * @param listener 远程更改的监听器
   */
  public void removeListener(String key, RedDotListener listener) {
    if (PatchDispatcher.dispatch(new Object[]{key, listener}, this, false, 16718, 14).isSupported) {
      return;
    }
    AppMethodBeat.i(21528);
    if (TextUtils.isEmpty(key) || listener == null) {
      AppMethodBeat.o(21528);
      return;
    }

    Set<RedDotListener> listenerSet;
    // A set is kept after its last listener is removed; the notify loops skip empty sets.
    if ((listenerSet = listenersByKey.get(key)) == null) {
      AppMethodBeat.o(21528);
      return;
    }
    listenerSet.remove(listener);
    AppMethodBeat.o(21528);
  }

  public final void notifyAllListeners() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 16718, 18).isSupported) {
      return;
    }
    AppMethodBeat.i(21532);
    // Each key with a non-empty listener set is notified with a freshly computed RedDotInfo.
    for (Map.Entry<String, Set<RedDotListener>> entry : listenersByKey.entrySet()) {
      Set<RedDotListener> listeners = entry.getValue();
      if (listeners != null && !listeners.isEmpty()) {
        notifyListeners(entry.getKey(), listeners);
      }
    }
    AppMethodBeat.o(21532);
  }

  public final void notifyListeners(String key, Set<RedDotListener> listeners) {
    if (PatchDispatcher.dispatch(new Object[]{key, listeners}, this, false, 16718, 19).isSupported) {
      return;
    }
    AppMethodBeat.i(21818);
    // On the main thread, listeners run inline and each receives its own freshly built RedDotInfo;
    // from any other thread, the same work is posted to the main-looper handler.
    if (isMainThread()) {
      for (RedDotListener listener : listeners) {
        listener.onRedDotChanged(getRedDotInfo(key));
      }
    } else {
      // The set is iterated only when the posted runnable runs, so listeners added or removed in
      // between are reflected.
      pH.post(() -> notifyListenersOnMain(listeners, key));
    }
    AppMethodBeat.o(21818);
  }

  /**
   * @param listeners 监听器
   * @param key       需要更新的key
   */
  private void notifyListenersOnMain(Set<RedDotListener> listeners, String key) {
    if (PatchDispatcher.dispatch(new Object[]{listeners, key}, this, false, 16718, 22)
        .isSupported) {
      return;
    }
    AppMethodBeat.i(21826);
    for (RedDotListener listener : listeners) {
      listener.onRedDotChanged(getRedDotInfo(key));
    }
    AppMethodBeat.o(21826);
  }

  /**
   * 通知该key以及依赖该key的监听器
   *
   * @param key 发生变化的key
   */
  public final void notifyDependents(String key) {
    if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 16718, 15).isSupported) {
      return;
    }
    AppMethodBeat.i(21529);
    // The changed key's own listeners are called with its info. Any registered key whose badge
    // depends on it, directly or through other badges, is refreshed with its own info, so parent
    // dots update when a child is hidden or set.
    for (Map.Entry<String, Set<RedDotListener>> entry : listenersByKey.entrySet()) {
      String childKey = entry.getKey();
      Set<RedDotListener> listeners = entry.getValue();
      if (listeners == null || listeners.isEmpty()) {
        continue;
      }
      if (TextUtils.equals(childKey, key)) {
        notifyListeners(key, listeners);
      } else if (dependsOn(childKey, key)) {
        notifyListeners(childKey, listeners);
      }
    }
    AppMethodBeat.o(21529);
  }
}
