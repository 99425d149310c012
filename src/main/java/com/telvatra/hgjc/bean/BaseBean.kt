package com.telvatra.hgjc.bean

import java.io.Serializable

/**
 * Base of the server's beans.
 */
open class BaseBean : Serializable
