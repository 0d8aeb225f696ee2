/*
 * The contract a view offers its presenter: it accepts that presenter and supplies an Android
 * Context.
 */
package com.elralix.chatroom.ui.mvp;

import android.content.Context;

public interface BaseView<T> {
    void setPresenter(T presenter);

    Context getContext();

}
