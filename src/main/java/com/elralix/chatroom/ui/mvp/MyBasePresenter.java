/*
 * Presenter lifecycle: attachView binds a view and detachView releases it.
 */
package com.elralix.chatroom.ui.mvp;

public interface MyBasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
