/*
 * Checks the storage and camera runtime permissions of an Activity and, when any is missing, opens
 * the system request dialog and returns false. The user's answer arrives later in the Activity's
 * permission callback under the caller's requestCode, so false means "asked, not yet granted"
 * rather than denied. Below API 23 both methods return true without checking anything.
 */
package com.telvatra.aijc.newactivity.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionUtils {
    /***
     * 请求存储权限
     * @param activity
     * *
     * @param requestCode
     * *
     * @return 是否拥有权限
     */
    fun requestStoragePermission(activity: Activity, requestCode: Int): Boolean {
        //检测是否有写的权限
        var hasPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            // If either storage permission is missing, both are requested together; for example,
            // read granted but write denied still prompts for both.
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                activity.requestPermissions(PERMISSIONS_STORAGE, requestCode)
                hasPermission = false
            }
        }
        // True only below API 23 or when both permissions were already granted.
        return hasPermission
    }

    /***
     * 请求相机权限
     * @param activity
     * *
     * @param requestCode
     * *
     * @return 是否拥有权限
     */
    fun requestCameraPermission(activity: Activity, requestCode: Int): Boolean {
        //检测是否有相机的权限
        var hasPermission = true
        //6.0版本以前不检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有相机的权限，去申请相机权限，会弹出对话框
                activity.requestPermissions(PERMISSIONS_CAMERA, requestCode)
                hasPermission = false
            }
        }
        return hasPermission
    }

    // 需要进行检测的权限数组
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)
}
