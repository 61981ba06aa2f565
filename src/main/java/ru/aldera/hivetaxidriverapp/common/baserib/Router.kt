/*
 * Creates its view at most once and destroys it on every detach; both need view to be set.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

/**
 * Holds one screen's view in Navigation's stack; the tag is the router's class name. A router that
 * its view is built from gets the view once that is built.
 */
open class Router<V : BaseFrameLayout<*, *>>(var view: V? = null) {

    private var created = false

    val tag: String
        get() = javaClass.simpleName

    fun attach() {
        // A router pushed again keeps its view and does not run onCreate a second time.
        if (created) return
        created = true
        view!!.onCreate()
    }

    fun detach() {
        view!!.onDestroy()
    }
}
