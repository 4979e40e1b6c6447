/*
 * RxJava's shared I/O scheduler; an RxJavaPlugins io handler replaces it in tests.
 */
package rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object SchedulersHolder {
    fun io(): Scheduler = Schedulers.io()
}
