/*
 * Keeps page objects, such as the activities and fragments passed in by YppTracker, mapped to
 * PageEntity records, and turns page changes into page views. Showing a page sends a page view
 * through TrackerCoreConduct.switchPage and remembers the last non-dialog page. Pausing a page
 * only makes its name the refer page. Dialog fragments also sit on a stack: pushing pauses the
 * page beneath, and popping resumes the page below or the last shown page. Each method except
 * onViewClicked first offers its call to PatchDispatcher.
 */
package com.velvatra.tracker;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.tracker.autopoint.core.AutoTrackerUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class DataCenter {

    private DataCenter() {
    }

    /**
     * The JVM initializes this holder class once, so every caller of Inner.getInstance shares one
     * DataCenter.
     */
    public static class Inner {

        public static DataCenter getInstance() {
            return instance;
        }

        public static DataCenter instance = new DataCenter();
    }

    public static DataCenter getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17282, 0);
        if (result.isSupported) {
            return (DataCenter) result.result;
        }
        return Inner.getInstance();
    }

    /**
     * Keys are weak, so an entry disappears once its page object is collected. Pause, show,
     * params, skipped and name calls do nothing for a page without an entry.
     */
    public WeakHashMap<Object, PageEntity> pageEntities = new WeakHashMap<>();
    /**
     * registerPage pushes DialogFragment pages here; non-dialog pages are tracked through
     * lastPageRef instead.
     */
    public Stack<Object> pageStack = new Stack<>();
    /**
     * Set by showPage for non-dialog pages only. Because the reference is weak, get() may return
     * null, which pausePage and showPage ignore.
     */
    public WeakReference<Object> lastPageRef;

    public final void pushPage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 6);
        if (result.isSupported) {
            return;
        }
        // The page now in front is paused first, so its name becomes the refer page for the page
        // view of whatever is shown next.
        if (pageStack.empty()) {
            if (lastPageRef != null) {
                pausePage(lastPageRef.get());
            }
        } else {
            pausePage(pageStack.peek());
        }
        pageStack.push(page);
    }

    public final void popPage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 7);
        if (result.isSupported) {
            return;
        }

        if (!pageStack.isEmpty()) {
            // Closing a dialog that is not on top removes only that dialog and shows nothing.
            // search gives the 1-based distance from the top. For a stack [A,B,C,D] and page B,
            // search returns 3: D and C are popped and kept in order, B is dropped, and C and D
            // are pushed back, giving [A,C,D]. A page that is not on the stack gives -1, so
            // nothing changes.
            if (pageStack.peek() != page) {
                int index = pageStack.search(page);
                LinkedList<Object> list = new LinkedList<>();
                for (int i = 1; i <= index; i++) {
                    Object p = pageStack.pop();
                    if (i != index) {
                        list.addFirst(p);
                    }
                }
                for (Object p : list) {
                    pageStack.push(p);
                }
                //just delete,don't show
                return;
            }
            pageStack.pop();
        }

        // The new top dialog is resumed if there is one; otherwise the last shown page is resumed.
        if (pageStack.isEmpty()) {
            if (lastPageRef != null) {
                resumePage(lastPageRef.get());
            }
        } else {
            resumePage(pageStack.peek());
        }
    }

    public void registerPage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 1);
        if (result.isSupported) {
            return;
        }
        if (page == null) {
            return;
        }
        if (AutoTrackerUtil.isNotPageFragment(page)) {
            return;
        }

        PageEntity pageEntity = new PageEntity();
        String pageId = AutoTrackerUtil.getPageId(page);
        // The name comes from the page id, or from AutoTrackerHelper when the id is empty.
        // Registering the same page again replaces its entry and drops its params and skipped
        // mark.
        pageEntity.pageName = TextUtils.isEmpty(pageId) ? AutoTrackerHelper.getPageName(page) : pageId;

        pageEntities.put(page, pageEntity);

        if (page instanceof DialogFragment) {
            pushPage(page);
        }
    }

    public void unregisterPage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 8);
        if (result.isSupported) {
            return;
        }
        if (page == null) {
            return;
        }
        if (AutoTrackerUtil.isNotPageFragment(page)) {
            return;
        }

        // The dialog leaves the stack before its entry is removed, which resumes the page below
        // it.
        if (page instanceof DialogFragment) {
            popPage(page);
        }

        pageEntities.remove(page);
    }

    public void setPageSkipped(Object page, Boolean skipped) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, skipped}, this, false, 17282, 12);
        if (result.isSupported) {
            return;
        }

        PageEntity pageEntity = pageEntities.get(page);

        if (pageEntity != null) {
            pageEntity.skipped = skipped;
        }
    }


    public void pausePage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 5);
        if (result.isSupported) {
            return;
        }
        // Sends nothing. The page is skipped when it is null, unregistered, has an empty name, is
        // marked skipped, or is ignored by AutoTrackerUtil.
        if (page == null) {
            return;
        }
        PageEntity pageEntity = pageEntities.get(page);
        if (pageEntity == null || TextUtils.isEmpty(pageEntity.pageName)) {
            return;
        }
        if (pageEntity.skipped) {
            return;
        }

        if (AutoTrackerUtil.isIgnoredPage(page)) {
            return;
        }

        TrackerCoreConduct.getInstance().setReferPage(pageEntity.pageName);
    }

    public void resumePage(Object page) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page}, this, false, 17282, 3);
        if (result.isSupported) {
            return;
        }
        // Resuming respects the skipped mark, and the page view is not flagged as reversed.
        showPage(page, false, false);
    }

    public void forceShowPage(Object page, boolean reversed) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, Boolean.valueOf(reversed)}, this, false, 17282, 2);
        if (result.isSupported) {
            return;
        }
        showPage(page, reversed, true);
    }

    /**
     * @param reversed     passed on with the page view upload
     * @param forceRefresh show the page even if it is marked as skipped
     */
    public void showPage(Object page, boolean reversed, boolean forceRefresh) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, Boolean.valueOf(reversed), Boolean.valueOf(forceRefresh)}, this, false, 17282, 4);
        if (result.isSupported) {
            return;
        }
        if (page == null) {
            return;
        }
        PageEntity pageEntity = pageEntities.get(page);
        if (pageEntity == null || TextUtils.isEmpty(pageEntity.pageName)) {
            return;
        }
        if (!forceRefresh && pageEntity.skipped) {
            return;
        }
        //工具过滤掉标签
        if (AutoTrackerUtil.isIgnoredPage(page)) {
            return;
        }

        // switchPage copies the current refer page into this entity, makes the entity the current
        // page, and uploads a page view.
        TrackerCoreConduct.getInstance().switchPage(pageEntity, reversed);

        // Dialogs never become lastPageRef, so the page under them is still the one resumed when
        // the stack empties.
        if (page instanceof DialogFragment) {
            return;
        }

        lastPageRef = new WeakReference<>(page);
    }

    public void putPageParams(Object page, Map<String, String> maps) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, maps}, this, false, 17282, 10);
        if (result.isSupported) {
            return;
        }
        PageEntity pageEntity = pageEntities.get(page);
        // Keys that already exist are overwritten. Null maps and unregistered pages are ignored.
        // The params are copied into every later event built from this entity.
        if (maps == null) {
            return;
        }
        if (pageEntity != null) {
            pageEntity.extParams.putAll(maps);
        }
    }

    /**
     * A click on a view, reported on the current page with the element set by
     * YppTracker.setElementId, else the view's id name. Views with neither are not reported.
     */
    public void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        String tagged = YppTracker.VIEW_ELEMENTS.get(view);
        if (tagged != null) {
            TrackerCoreConduct.getInstance().trackClick(tagged, YppTracker.VIEW_PARAMS.get(view), null, false);
            return;
        }
        if (view.getId() == View.NO_ID) {
            return;
        }
        String elementId;
        try {
            // Gives the entry name of the id's resource, for example "btn_ok" for a view whose id
            // is R.id.btn_ok. An id with no resource entry throws NotFoundException, and the click
            // is not reported.
            elementId = view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return;
        }
        TrackerCoreConduct.getInstance().trackClick(elementId, null, null, false);
    }

    public void setPageName(Object page, String pageName) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{page, pageName}, this, false, 17282, 9);
        if (result.isSupported) {
            return;
        }
        if (page == null) {
            return;
        }
        PageEntity pageEntity = pageEntities.get(page);
        if (pageEntity != null) {
            // An empty name makes pausePage and showPage ignore the page from then on.
            pageEntity.pageName = pageName;
        }
    }
}
