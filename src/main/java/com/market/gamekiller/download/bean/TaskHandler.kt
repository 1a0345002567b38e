/*
 * Runs one TaskEntity's download on top of DownloadTask. It turns the base task's numeric notifier
 * events into status values on the entity and calls on the DownloadCallback. download() begins the
 * work: it either fails at once when length is not positive or calls start, which registers the
 * handler in TaskManager.objectPool. Completion, pause or failure, and cancel each remove it from
 * the pool again. Progress events write state to cacheFile, which is deleted on completion. Speed
 * events accumulate byte counts and are reported at most once per second.
 */
package com.market.gamekiller.download.bean

import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.SparseIntArray

import com.market.gamekiller.download.utils.BmNetWorkUtils
import com.market.gamekiller.download.utils.DownloadLogger
import com.market.gamekiller.download.utils.DownloadTask
import com.market.gamekiller.download.utils.TaskManager

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import z1.DownloadCallback

/**
 * The target file is File(filePath, fileName) from the entity. The entity itself is updated in
 * place as events arrive.
 */
class TaskHandler(
    val taskEntity: TaskEntity,
    val callback: DownloadCallback<*>?,
    val downloadedTask: SparseIntArray? = null,
    val cacheFile: File,
    interval: Long = 100L
) : DownloadTask(
    taskEntity.url,
    File(taskEntity.filePath, taskEntity.fileName),
    downloadedTask,
    interval
) {

    private var indexOfCfg: Int = 0

    /**
     * Bytes summed from speed events since the last report; reset to 0 after each report.
     */
    @Volatile
    var concurrentDownloadedLen = 0L

    /**
     * Uptime of the last speed report. Starting at 0 lets the first event report as soon as the
     * device has been up for one second.
     */
    @Volatile
    var lastUpdateTime = 0L
    var isdownload = false

    var executorService: ExecutorService = Executors.newFixedThreadPool(2)

    init {
        setDownloadNotifier { type, pos, len ->
            when (type) {
                // started / progress
                1 -> {
                    DownloadLogger.e("download - $pos  $len")
                    // The size is read from the target file on disk, not taken from the event's
                    // len.
                    taskEntity.totalSize = targetFile.length()
                    taskEntity.taskStatus = 2

                    callback?.onLoading(pos, len)
                    saveCfg(len.toLong())
                }

                // completed
                3 -> {
                    DownloadLogger.e("下载完成:${taskEntity.fileName}")
                    TaskManager.objectPool.remove(this)
                    executorService.shutdown()
                    taskEntity.taskStatus = 5
                    taskEntity.totalSize = targetFile.length()

                    callback?.onResponse(null)
                    // A failed delete is ignored; onResponse has already been delivered by then.
                    try {
                        if (cacheFile.exists()) {
                            cacheFile.delete()
                        }
                    } catch (e: Exception) {
                    }
                }

                // paused or failed
                2 -> {
                    DownloadLogger.e("暂停或者失败:${taskEntity.fileName}")
                    TaskManager.objectPool.remove(this)
                    taskEntity.taskStatus = 3
                    // 302 is the same code used by download() when length is not positive.
                    callback?.onFailure(null, 302, null)
                }
                // speed report, at most once per second
                4 -> {
                    concurrentDownloadedLen += len
                    val currentTime = SystemClock.uptimeMillis()
                    // For example, with lastUpdateTime 4000, an event at 5000 reports and sets the
                    // time to 5000. An event at 5600 only accumulates, and one at 6000 reports the
                    // combined total.
                    if (currentTime - lastUpdateTime >= 1000) {
                        lastUpdateTime = currentTime
                        // On the main thread the listener is handed to the executor, keeping it
                        // off the UI thread, with the bytes counted so far, before the reset below.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            // The count is copied so the reset below cannot zero it before the
                            // executor task runs.
                            val speed = concurrentDownloadedLen
                            executorService.execute {
                                callback?.onLoadingSpeed(speed, targetFile.length())
                            }
                        } else {
                            callback?.onLoadingSpeed(concurrentDownloadedLen, targetFile.length())
                        }
                        concurrentDownloadedLen = 0
                    }
                }
            }
        }
    }

    private fun saveCfg(dataSize: Long) {
        saveToFile(cacheFile)
    }

    /**
     * Removes the handler from the pool and stops the transfer before setting status 4 and
     * notifying the callback.
     */
    fun cancel() {
        TaskManager.objectPool.remove(this)
        stop()
        executorService.shutdown()
        taskEntity.taskStatus = 4
        callback?.onCancelled()
        DownloadLogger.e("点击 cancel")
    }

    fun download():TaskHandler{
        if (BmNetWorkUtils.isMobileData()){
            taskEntity.wifiToMobile = true
        }
        isdownload = true
        Log.e("lxy","TaskHandler 初始化网络请求：${length}")
        // With a non-positive length, start is never called, so the handler is not added to the
        // pool.
        if (length<=0){
            taskEntity.taskStatus = 3
            callback?.onFailure(null, 302, null)
        }else{
            start()
        }
        return this
    }

    override fun start() {
        // Registered before super.start so the handler is already in the pool when events begin to
        // arrive.
        TaskManager.objectPool.add(this)
        super.start()
    }
}
