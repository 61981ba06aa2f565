package kotlinx.coroutines.flow

import kotlin.math.roundToInt

/**
 * The volume level flow as the whole percent that the slider shows.
 */
class q_2(private val level: Flow<Float>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        level.collect { collector.emit(it.roundToInt()) }
    }
}
