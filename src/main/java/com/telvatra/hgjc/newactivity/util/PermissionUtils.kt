/*
 * Checks whether the activity holds storage or camera permissions and, if any is missing, asks the
 * system for them under the caller's request code. True means nothing had to be asked; after false
 * the answer reaches the activity's permission result callback with that code.
 */
package com.telvatra.hgjc.newactivity.util

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionUtils {

    /**
     * Both storage permissions are requested together, even if only one is missing.
     */
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)

    /**
     * 检查读取存储卡权限，并请求权限
     *
     * @param activity 上下文
     * @param requestCode 请求码
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestStoragePermission(
            activity: Activity,
            requestCode: Int): Boolean {
        // Check if we have read or write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)

            // If either one is missing, both are requested.
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                activity.requestPermissions(
                        PERMISSIONS_STORAGE,
                        requestCode
                )
                // False does not mean denied, only that a prompt was started; the caller must wait
                // for the result.
                return false
            }
        }
        // Below Android M permissions are granted at install time, so no runtime check is done.
        return true
    }

    //检查读取照相机权限
    @TargetApi(Build.VERSION_CODES.M)
    fun requestCameraPermission(
            activity: Activity,
            requestCode: Int): Boolean {
        // Check if we have camera permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA)

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                activity.requestPermissions(
                        PERMISSIONS_CAMERA,
                        requestCode
                )
                return false
            }
        }
        return true
    }

}
