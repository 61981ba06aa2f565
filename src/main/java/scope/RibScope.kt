/*
 * A static entry point for observing a flow on a BaseFrameLayout, passing the flow and block
 * straight to the view.
 */
package scope

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

object RibScope {

    /** Collects the flow in the view's scope, so collecting ends with the view. */
    fun <T> observe(view: BaseFrameLayout<*, *>, flow: Flow<T>, block: (T) -> Unit) = view.observe(flow, block)
}
