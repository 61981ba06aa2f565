package flowutils

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

object RibScope {

    fun <T> collect(view: BaseFrameLayout<*, *>, flow: Flow<T>, block: (T) -> Unit) = scope.RibScope.observe(view, flow, block)
}
