/*
 * Acts as one process-wide front door to the app-cloning sandbox, and each public method hands its
 * work to something else: the shared AppsRepository, static helpers such as PackageUtils,
 * ApkManager, GoogleServices and AppLauncher, or Bootstrap. Most install, uninstall, clear and
 * list operations return nothing and deliver their outcome through the MutableLiveData or callback
 * the caller supplies. The object itself keeps only the repository, a main-looper Handler and the
 * hostSo64 flag. That flag stays false until applicationOnCreate runs in the process named after
 * the package, so installHostProject should only be called after that.
 */
package com.market.virtualbox_core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.market.virtualbox_core.bean.PackageAppData
import java.io.File
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import k2.AppData
import k2.AppItem
import k2.AppListData
import m2.ApkManager
import m2.GoogleServices
import n4.AppLauncher
import n4.HostEnv
import n4.PackageUtils

/**
 * The constructor is private, so the lazy instance below is the only object and every caller
 * shares its repository and hostSo64 flag.
 */
class VirtualCore private constructor() {
    companion object {
        @JvmStatic
        val instance: VirtualCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VirtualCore()
        }

        const val MODINSTALL_BROADCAST_ACTION = "com.joke.black.REFRESH_BROADCAST"
    }

    // 当前宿主环境是否64位
    private var hostSo64 = false

    /**
     * This single repository receives the install, uninstall, clear, list and launch requests, so
     * the state it keeps is shared by all of them.
     */
    private val appsRepository = AppsRepository()

    /**
     * The handler is bound to the main looper, so anything posted through it runs on the UI thread
     * whatever thread posts it.
     */
    val mainThreadHandler: Handler =
        Handler(Looper.getMainLooper())


    /**
     * 获取进程名称
     */
    private fun getAppName(context: Context, pID: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return null
        for (procInfo in runningAppProcesses) {
            try {
                if (procInfo.pid == pID) {
                    return procInfo.processName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

  
    /**
     * 生成虚拟
     */
    fun createEmptyUser(
        pkg: List<PackageAppData>, userId: Int,
        keepData: Boolean, appDatas: MutableLiveData<AppListData>
    ) {
        appsRepository.installApkCopy(pkg, userId, keepData, appDatas)

    }

   /**
     *
     * 删除双开
     */
    fun delVirtualBoxapp(
        packageName: String, delect: (boolean: Boolean) -> Unit,
        userId: Int = 0
    ) {
        // The result comes back through the delect callback, and userId defaults to 0.
        appsRepository.unInstall(packageName, userId, delect)
    }
    /**
     *
     * 删除双开
     */
    fun delVirtualBoxapp(
        packageName: String,
        appData: MutableLiveData<String>,
        userId: Int = 0
    ) {
        // This calls the same repository removal as the callback overload, but the result is
        // posted to the given LiveData instead.
        appsRepository.unInstall(packageName, userId, appData)
    }
    /**
     *
     * 删除多个双开
     */
    fun delListDataVirtualBoxapp(
        packageAppDatas: ArrayList<String>,
        appDatas: MutableLiveData<List<String>>, userId: Int = 0
    ) {
        // The argument order here differs from the other unInstall calls: the list and the
        // LiveData come before userId.
        appsRepository.unListDataInstall(packageAppDatas, appDatas, userId)
    }
    /**
     *
     * 删除指定的clearAppData
     */
    fun clearAppListData(
        pkgs: List<String>, appDatas: MutableLiveData<List<AppData>>,
        userId: Int = 0
    ) {
        // This and clearAppOneData call the overloaded clearOhterAppData, one with a package list
        // and one with a single name, and each gets a matching LiveData type.
        appsRepository.clearOhterAppData(pkgs, userId, appDatas)
    }

    fun clearAppOneData(
        pkgs: String, appDatas: MutableLiveData<AppData>,
        userId: Int = 0
    ) {
        appsRepository.clearOhterAppData(pkgs, userId, appDatas)
    }
    /**
     *
     * 获取是否已经拷贝
     */
    fun isCopyUser(pkg: String): Boolean {
        val userIds = PackageUtils.getInstalledUserId(pkg)
        // The result is true only with two or more user ids: for example, [0] gives false and [0,
        // 10] gives true.
        return userIds.isNotEmpty() && userIds.size > 1
    }

    /**
     *
     * 检测程序是否在运行
     */
    fun isAppRunProcess(packageName: String): Boolean {
        return false
    }

    /**
     *
     * 检测taskId
     */
    fun getRunningTaskId(packageName: String): Int {
        return 0
    }





    fun launchClearGoogle(clear: Boolean) {

    }

    /**
     *
     * 获取到当前虚拟的所有应用列表
     */
    fun getInstallAppPackageInfo(): List<PackageInfo> {
        return appsRepository.getInstallPackgeInfo()
    }

    /**
     *
     * 获取到包信息
     */
    fun getPackageInfo(pkg: String): PackageInfo? {
        var info: PackageInfo? = null
        try {
            // Packages held inside the sandbox are read through PackageUtils, and all others
            // through the host PackageManager.
            if (PackageUtils.isAppInstalledAsInternal(pkg)) {
                info = PackageUtils.getPackageInfo(pkg)
            } else {
                info = HostEnv.getHostContext().packageManager.getPackageInfo(pkg, 0)
            }
        } catch (e: Exception) {
            // Any failure, such as the host PackageManager not finding the package, is logged and
            // leaves info null, so the method returns null.
            Log.e("AppsRepository", "getPackageInfo " + e)
        }
        return info
    }

    /**
     *
     * 获取到虚拟的app信息
     */
    fun getSandboxAppInfo(pkg: String): ApplicationInfo? {
        return appsRepository.getApplicationInfoActivity(HostEnv.getHostContext(), pkg)
    }

    /**
     *
     * 获取到安装在手机的所有应用列表
     */
    fun getPhoneInstallApplist(
        appsLiveData: MutableLiveData<List<AppItem>>
        , userId: Int = 0
    ) {
        // This returns Unit, and the app list arrives later through appsLiveData.
        return appsRepository.getInstalledAppList(userId, appsLiveData)
    }

    /**
     * 获取到虚拟安装应用列表
     */
    fun getVirtualBoxInstallAppList(
        appsLiveData: MutableLiveData<AppListData>
        , userId: Int = 0
    ) {
        return appsRepository.getVmInstallList(userId, appsLiveData)
    }

    /**
     * 扫描手机中的apk文件列表
     */
    fun getStorageApps(appsLiveData: MutableLiveData<List<AppItem>>) {
        appsRepository.getStorageApps(appsLiveData)
    }

    /**
     * 获取到虚拟安装应用列表
     */
    fun allInstalledAppList(): List<String> {
        return appsRepository.allInstalledAppList().filter {
            // Names whose application info lookup gives null are dropped, so a list of three with
            // one unresolvable entry returns two.
            appsRepository.getApplicationInfoActivity(HostEnv.getHostContext(), it) != null
        }
    }

    /**
     * 加载第三方应用
     */
    fun addAppToVirtualBox(
        source: String,
        userId: String?,
        appData: MutableLiveData<PackageAppData>,
        flag:Int=0
    ) {
        appsRepository.installApk(source, flag, userId, appData)
    }

    /* 初始化宿主环境 */
    fun initVirtualBox() {
        Bootstrap.doOnCreate()
    }

    /**
     * 注入虚拟框架到应用
     */
    fun attachBaseContext(context: Context) {
        // Both Bootstrap steps run on each call, in this order.
        Bootstrap.attachBaseContext(context)
        Bootstrap.addLifecycleCallback()
    }

    fun applicationOnCreate(application: Application) {
        // Below API 28, an empty cmdline makes name null, so the comparison below fails and
        // hostSo64 is left unchanged.
        val name =
            if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else File("/proc/self/cmdline")
                .readLines().firstOrNull()?.substringBefore('\u0000')
        // Below API 28 the name is the first NUL-terminated argument of the process's command line.
        // Only the process whose name equals the package name updates the flag; other processes
        // keep false.
        if (application.packageName == name) {
            val nativeLibraryDir = application.applicationInfo.nativeLibraryDir
            Log.w("lxy", "nativeLibraryDir -> ${nativeLibraryDir}")
            // For example, a path ending in "/lib/arm64" sets true, while one ending in "/lib/arm"
            // sets false.
            hostSo64 = nativeLibraryDir.contains("/arm64")
        }
    }

    fun hostSo64(): Boolean {
        return hostSo64
    }

    /**
     * 判断当前apk文件arm架构
     */
    fun isApkSo64(path: String?): Boolean {
        // A null path never reaches ApkManager and is treated as 64-bit.
        return path?.let { ApkManager.isApk64(it) } ?: true
    }

    /**
     * 判断当前框架加载版本是本地还是云端版本
     */
    fun appInstallLocalOrMod(): Boolean {
        return ApkManager.isTypeInstall()
    }

    /**
     * 加载柔性注入框架 apk
     */
    @Throws(IOException::class)
    fun appReinforce(path: String): Boolean {
        // Elapsed milliseconds are logged with the result, and any IOException from ApkManager
        // propagates to the caller.
        val currentTimeMillis = System.currentTimeMillis()
        val result = ApkManager.appReinforce(path)
        Log.w("lxy", "时长：" + (System.currentTimeMillis() - currentTimeMillis) + ":" + result)
        return result
    }

    /**
     * 安装框架自身
     */
    fun installHostProject(path: String): Boolean {
        // This passes the flag as it stands, so it stays false if applicationOnCreate has not
        // matched the main process.
        return ApkManager.installHostApk(path, hostSo64)
    }

    /**
     * 检测当前环境是否安装了 GMS 框架
     */
    fun isInstallGms(userId: Int = 0): Boolean {
        return GoogleServices.isInstalledGoogleService(userId)
    }

    /**
     * 加载应用
     */
    fun launchApk(data: MutableLiveData<Boolean>?, packageName: String, userId: Int = 0,context:Context) {
        // The Int userId goes through the repository, which reports to data if it is non-null.
        appsRepository.launchApk(packageName, userId, data,context)
    }

    /**
     * 直接加载应用
     */
    fun launchApk(packageName: String, userId: String) {
        // This overload skips the repository and takes a String userId straight to AppLauncher,
        // with no LiveData result.
        AppLauncher.launchApp(userId, packageName)
    }
}
