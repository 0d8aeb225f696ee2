/*
 * Supplies the data-binding framework with this module's layout and binding-id tables, which are
 * empty apart from binding id 0 named "_all". Real binding work is left to the base-adapters
 * mapper returned by collectDependencies. Both getDataBinder variants look the layout up in
 * layoutIdsSet and return null, so creation falls to the dependency mappers. Lookups read the
 * static tables held in the two nested classes.
 */
package com.velvatra.lib.reddot;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout id to a positive value when that layout needs a tagged root view; the static
   * block creates it empty.
   */
  public static final SparseIntArray layoutIdsSet;

  static {
    AppMethodBeat.i(21470);
    layoutIdsSet = new SparseIntArray(0);
    AppMethodBeat.o(21470);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // When the dispatcher reports the call as handled, its result is returned and the body below
    // is skipped; the same guard opens other methods here.
    PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16701, 4);
    if (dispatch.isSupported) {
      return (List) dispatch.result;
    }
    AppMethodBeat.i(21468);
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    AppMethodBeat.o(21468);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    PatchResult dispatch = PatchDispatcher
        .dispatch(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, false, 16701,
            0);
    if (dispatch.isSupported) {
      return (ViewDataBinding) dispatch.result;
    }
    AppMethodBeat.i(21461);
    // SparseIntArray.get yields 0 for an absent id, so the tag check below runs only for ids
    // stored with a positive value.
    int localizedLayoutId = layoutIdsSet.get(layoutId);
    if(localizedLayoutId > 0) {
      if(view.getTag() == null) {
        AppMethodBeat.o(21461);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(21461);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if (layoutIdsSet.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map comes back as null and is reported as 0, the same result as a
    // null tag.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only key put into keyToName.
    return InnerBrLookup.keyToName.get(localId);
  }
  public static class InnerBrLookup {
    public static final SparseArray<String> keyToName;

    static {
      AppMethodBeat.i(21457);
      keyToName = new SparseArray<String>(1);
      keyToName.put(0, "_all");
      AppMethodBeat.o(21457);
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds;

    static {
      AppMethodBeat.i(21459);
      layoutIds = new HashMap<String, Integer>(0);
      AppMethodBeat.o(21459);
    }
  }

}
