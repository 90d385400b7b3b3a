/*
 * Gives implementers a coroutine scope on the IO dispatcher, where a SupervisorJob lets child
 * coroutines fail independently.
 */
package result

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO
}
