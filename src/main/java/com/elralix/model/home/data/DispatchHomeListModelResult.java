/*
 * Page of DispatchHomeListModel items, adding no members beyond its PageResult base.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class DispatchHomeListModelResult extends PageResult<DispatchHomeListModel> implements Serializable {
}
