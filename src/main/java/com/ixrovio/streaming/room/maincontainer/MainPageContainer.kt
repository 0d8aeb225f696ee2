/*
 * Declares the components that make up the main page and lets callers reach its preview component
 * among those the base container has created.
 */
package com.ixrovio.streaming.room.maincontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.doric.core.XxqDoricLoaderComponent

class MainPageContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        val list = mutableListOf<Class<out BaseComponent>>()
        // The list order is preview, Doric loader, then MainAllComponent.
        list.add(MainPreviewComponent::class.java)
        list.add(XxqDoricLoaderComponent::class.java)
        list.add(MainAllComponent::class.java)
        return list
    }

    fun getMainComponent(): MainPreviewComponent? {
        // Returns the first created preview component, or null if none is present.
        return mComponents.firstOrNull { it is MainPreviewComponent } as? MainPreviewComponent
    }


}
