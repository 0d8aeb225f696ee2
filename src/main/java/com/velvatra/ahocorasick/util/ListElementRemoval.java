/*
 * Removes in place each element of a list for which the predicate returns true, keeping the
 * survivors in their original order.
 */
package com.velvatra.ahocorasick.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ListElementRemoval
{

  public static <T> void removeElements(List<T> list, RemoveElementPredicate<T> removeElementPredicate)
  {
    if (PatchDispatcher.dispatch(new Object[] { list, removeElementPredicate }, null, true, 19112, 0).isSupported)
      return;
    AppMethodBeat.i(9527);
    // Survivors are gathered first and the list is refilled afterwards, so the loop never modifies
    // the list it iterates; for [a, b, c] with b rejected, tmpList becomes [a, c] and so does
    // list.
    List<T> tmpList = new ArrayList<T>(list.size());
    for (T item : list)
    {
      if (removeElementPredicate.remove(item))
      {
        continue;
      }
      tmpList.add(item);
    }
    // The passed list must support clear and addAll.
    list.clear();

    list.addAll(tmpList);
    AppMethodBeat.o(9527);
  }

  /**
   * return true if remove it,return false if not remove it.
   */
  public interface RemoveElementPredicate<T>
  {
    boolean remove(T item);
  }

}
