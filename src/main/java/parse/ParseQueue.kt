/*
 * A process-wide first-in, first-out queue that hands tasks from producing threads to a consumer
 * that polls without blocking; the lazy instance is created once, on first use.
 */
package parse

import app.model.SnifferTask
import java.util.concurrent.LinkedBlockingQueue

// Media the sniffer has classified, waiting for the home page to take them.
class ParseQueue private constructor() {
    private val tasks = LinkedBlockingQueue<SnifferTask>()

    fun enqueue(task: SnifferTask) {
        // With no capacity given, the queue is bounded only by Integer.MAX_VALUE, so offer does
        // not refuse tasks in practice.
        tasks.offer(task)
    }

    // The next classified task, or null when there is none.
    fun poll(): SnifferTask? = tasks.poll()

    companion object {
        @JvmStatic
        val instance: ParseQueue by lazy { ParseQueue() }
    }
}
