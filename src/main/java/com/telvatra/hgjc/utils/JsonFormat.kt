package com.telvatra.hgjc.utils

import com.google.gson.GsonBuilder

/**
 * A new Gson is built on each call, so no formatting settings carry over between calls.
 */
object JsonFormat {
    /** Pretty JSON text of any object; null gives "null". */
    fun format(any: Any?): String = GsonBuilder().setPrettyPrinting().create().toJson(any)
}
