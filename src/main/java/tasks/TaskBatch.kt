package tasks

import android.os.Handler
import android.os.Looper

/** Runs a task, and runs it again shortly each time it asks for a retry (while the server is still preparing its answer). */
class TaskBatch {
    private var task: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setTask(task: Runnable) {
        this.task = task
    }

    fun start() {
        task?.run()
    }

    fun retry() {
        handler.postDelayed({ task?.run() }, RETRY_DELAY_MILLIS)
    }

    private companion object {
        const val RETRY_DELAY_MILLIS = 1000L
    }
}
