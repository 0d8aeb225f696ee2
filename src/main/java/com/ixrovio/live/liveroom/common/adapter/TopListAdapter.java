/*
 * Pages through a fixed list of prebuilt views for a ViewPager. instantiateItem adds the view at
 * the given position to the container and returns that same view as the page key. isViewFromObject
 * matches pages by identity, and destroyItem removes the view again. pageViews must be set before
 * the pager asks for pages.
 */
package com.ixrovio.live.liveroom.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class TopListAdapter extends PagerAdapter {
    /**
     * Views are reused rather than created. A view can only be added while it has no parent, so
     * destroyItem must remove it before the same position is instantiated again.
     */
    public List<View> pageViews;

    // 将要显示的View加入容器,并返回该View
    public View addPageView(ViewGroup container, final int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{container,new Integer(position)},this,false,3301,1);
        if(result.isSupported){
            return (View)result.result;
        }
        AppMethodBeat.i(14161);
        View view = pageViews.get(position);
        container.addView(view);
        AppMethodBeat.o(14161);
        return view;
    }

    @Override
    public int getCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0],this,false,3301,0);
        if(result.isSupported){
            return (Integer)result.result;
        }
        AppMethodBeat.i(14158);
        // A null list and an empty list both give 0, so the pager shows no pages instead of
        // failing.
        int count =  pageViews != null &&  pageViews.size() > 0 ? pageViews.size() : 0;
        AppMethodBeat.o(14158);
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because addPageView returns the page view itself as the key
        // object.
        return view == object;
    }

    @Override   //释放资源
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(PatchDispatcher.dispatch(new Object[]{container,new Integer(position),object},this,false,3301,2).isSupported){
            return ;
        }
        AppMethodBeat.i(14162);
        // The object is the view that instantiateItem returned, so the cast holds for pages this
        // adapter created.
        container.removeView((View) object);
        AppMethodBeat.o(14162);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(14163);
        View view = addPageView(container,position);
        AppMethodBeat.o(14163);
        return view;
    }

}
