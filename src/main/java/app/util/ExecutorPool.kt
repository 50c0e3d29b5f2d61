/*
 * Keeps one lazily created thread pool per name inside a process-wide singleton, so tasks sent
 * under the same name share threads. Pools are never removed from the map.
 */
package app.util

import app.text.StringDecoder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ExecutorPool private constructor() {

    companion object {
        /**
         * Called for tasks that a full pool refuses; the runnable is neither run nor queued again.
         */
        fun onRejected(runnable: Runnable, executorService: ThreadPoolExecutor) {
            java.lang.String.valueOf(
                Companion
            )
            StringDecoder.decode("", "")
        }

        fun getInstance(): ExecutorPool = Holder.instance
    }

    private object Holder {
        val instance = ExecutorPool()
    }

    private val executors = HashMap<String, ThreadPoolExecutor>()
    private val coreCount = Runtime.getRuntime().availableProcessors()
    /**
     * With 4 cores there are 5 core threads and 9 at most. The first 5 tasks start threads, the
     * next 128 queue, 4 more add threads, and the 138th is rejected while all of them are busy.
     */
    private val corePoolSize = coreCount + 1
    private val maximumPoolSize = coreCount * 2 + 1
    private val keepAliveSeconds: Long = 3
    private val queueCapacity = 128

    fun execute(name: String, runnable: Runnable) {
        getExecutor(name).execute(runnable)
    }

    /**
     * Synchronized so that two first calls with one name cannot build two pools.
     */
    @Synchronized
    fun getExecutor(name: String): ThreadPoolExecutor {
        var executor = executors[name]
        if (executor == null) {
            executor = ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                ArrayBlockingQueue<Runnable>(queueCapacity),
                Executors.defaultThreadFactory(),
                RejectedExecutionHandler { r, e -> onRejected(r, e) }
            )
            executor.allowCoreThreadTimeOut(true)
            executors[name] = executor
        }
        return executor
    }

}
