/*
 * Singleton that forwards debug and error messages to Android's Log.
 */
package com.telvatra.hgjc.utils

import android.util.Log

object DemoLog {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
