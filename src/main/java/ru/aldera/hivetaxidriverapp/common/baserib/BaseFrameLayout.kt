/*
 * Base of every screen view. It holds the binding and presenter, adds a ViewBinding's root as its
 * child, and owns a main-thread coroutine scope that observe and collectScoped launch in and
 * onDestroy cancels.
 */
package ru.aldera.hivetaxidriverapp.common.baserib

import android.content.Context
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A screen's view. The first argument is a binding, a presenter, a component or a router; the
 * second is the presenter or interactor that the view talks to.
 */
abstract class BaseFrameLayout<B, P>(
    val binding: B,
    val presenter: P,
    context: Context
) : FrameLayout(context) {

    /** Main-thread scope of the view, cancelled in onDestroy. */
    val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Another name for presenter.
     */
    val interactor: P
        get() = presenter

    init {
        if (binding is ViewBinding) addView(binding.root)
    }

    /**
     * JvmName avoids a clash with the getter that the interactor property already compiles to.
     */
    @JvmName("interactorOf")
    fun getInteractor(): P = presenter

    @JvmName("viewScopeOf")
    fun getViewScope(): CoroutineScope = viewScope

    open fun onCreate() {}

    open fun onDestroy() {
        // Stops every collection started with observe or collectScoped.
        viewScope.cancel()
    }

    /** Back closes this screen unless the view says otherwise. */
    open fun onBack() {
        Navigation.closeTop()
    }

    fun <T> observe(flow: Flow<T>, block: (T) -> Unit) {
        viewScope.launch { flow.collect { block(it) } }
    }

    /**
     * Like observe, but the block may suspend.
     */
    fun <T> Flow<T>.collectScoped(block: suspend (T) -> Unit) {
        viewScope.launch { collect { block(it) } }
    }
}
