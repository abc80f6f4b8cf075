/*
 * Releases a resource by its runtime type: it is closed, shut down as an executor, or recycled as
 * a TypedArray, and anything else, null included, is rejected with IllegalArgumentException.
 * Executor shutdown leaves the shared common pool alone and blocks until the executor terminates.
 */
package androidx.activity

import android.content.res.TypedArray
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

fun setOf(value: Any?): Set<Any?> {
    return java.util.Collections.singleton(value)
}

fun closeResource(resource: Any?) {
    try {
        when (resource) {
            is AutoCloseable -> resource.close()
            is ExecutorService -> shutdownExecutor(resource)
            is TypedArray -> resource.recycle()
            else -> rejectUnsupported(resource)
        }
    } catch (e: Throwable) {
        throw e
    }
}

fun shutdownExecutor(executor: ExecutorService) {
    if (executor === ForkJoinPool.commonPool()) {
        return
    }
    var terminated = executor.isTerminated
    if (terminated) {
        return
    }
    executor.shutdown()
    var interrupted = false
    while (!terminated) {
        try {
            terminated = executor.awaitTermination(1, TimeUnit.DAYS)
        } catch (e: InterruptedException) {
            // Only the first interrupt escalates to shutdownNow; later ones just keep the loop
            // waiting.
            if (!interrupted) {
                executor.shutdownNow()
                interrupted = true
            }
        }
    }
    // Restores the interrupt status swallowed by the catch so callers can still see it.
    if (interrupted) {
        Thread.currentThread().interrupt()
    }
}

fun rejectUnsupported(resource: Any?) {
    throw IllegalArgumentException()
}
