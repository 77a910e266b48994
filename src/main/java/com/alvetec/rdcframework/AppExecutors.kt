/*
 * Holds one process-wide set of executors: single-thread ones for disk work and for image work, a
 * three-thread pool for network work, and one that posts to the main looper. sharedInstance builds
 * the set lazily on its first call.
 */
package com.alvetec.rdcframework

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(
    private val diskIO: Executor,
    private val imageProcessing: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {

    fun diskIO(): Executor {
        return diskIO
    }

    fun imageProcessing(): Executor {
        return imageProcessing
    }

    fun mainThread(): Executor {
        return mainThread
    }

    fun networkIO(): Executor {
        return networkIO
    }

    /**
     * Posts each command to a Handler on the main Looper, so the command runs later on the main
     * thread even when execute is called from the main thread.
     */
    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {
        @Volatile
        private var sInstance: AppExecutors? = null
        fun sharedInstance(): AppExecutors {
            if (sInstance == null) {
                synchronized(AppExecutors::class.java) {
                    // Re-checks under the lock so that a thread which waited while another thread
                    // built the instance returns that instance instead of creating more pools.
                    sInstance?.let { return it }

                    // Creates a disk executor
                    val diskIO = Executors.newSingleThreadExecutor()

                    // Creates an image processing executor (as a background thread)
                    val imageProcessing = Executors.newSingleThreadExecutor()

                    // Creates a thread pool for network operations.
                    val networkIO = Executors.newFixedThreadPool(3)

                    // Creates an executor that is connected with the main thread.
                    val mainThread = MainThreadExecutor()

                    sInstance = AppExecutors(diskIO, imageProcessing, networkIO, mainThread)

                }
            }
            return sInstance!!
        }
    }

}
