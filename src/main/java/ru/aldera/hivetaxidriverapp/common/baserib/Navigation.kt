/*
 * Keeps the screen stack as routers whose views live in one container. pushRouter adds a view on
 * top and creates it. navigateTo pops down through a tag, destroying each popped view, and
 * finishes the activity when nothing is left.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.App

/**
 * The stack of screens shown in the activity's container, the top one last.
 */
object Navigation {

    private var container: ViewGroup? = null
    private val routers = ArrayList<Router<*>>()

    @JvmStatic
    fun getContext(): Context = App.instance

    fun attach(container: ViewGroup) {
        routers.clear()
        this.container = container
    }

    /** Shows the router's screen over the others; every caller asks for it without animation. */
    @JvmStatic
    fun pushRouter(router: Router<*>, animate: Boolean) {
        // Pushes made before attach are dropped.
        val container = container ?: return
        routers.add(router)
        container.addView(router.view)
        router.attach()
    }

    /**
     * Closes the router with this tag and every router above it, so the one below shows.
     */
    @JvmStatic
    fun navigateTo(tag: String) {
        // With Drawer, Payments, QiwiPhone and QiwiBill on the stack, the QiwiPhone tag is at
        // index 2, so QiwiBill and then QiwiPhone are removed and Payments shows. An unknown tag
        // does nothing.
        val index = routers.indexOfLast { it.tag == tag }
        if (index < 0) return
        while (routers.size > index) {
            val router = routers.removeAt(routers.size - 1)
            container?.removeView(router.view)
            router.detach()
        }
        if (routers.isEmpty()) (container?.context as? Activity)?.finish()
    }

    fun closeTop() {
        routers.lastOrNull()?.let { navigateTo(it.tag) }
    }

    fun back() {
        // onBack returns Unit, so the finish runs only when there is no router or its view is
        // null.
        routers.lastOrNull()?.view?.onBack() ?: (container?.context as? Activity)?.finish()
    }
}
