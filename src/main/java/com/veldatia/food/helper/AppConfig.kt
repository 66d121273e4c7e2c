/*
 * A process-wide key-value store, reached through one instance that the JVM creates on first
 * access to Holder.
 */
package com.veldatia.food.helper

class AppConfig {

    private val mParams = hashMapOf<Any, Any?>()

    fun put(key: Any, any: Any?) {
        mParams[key] = any
    }

    fun getNoDelete(key: Any): Any? {
        // An absent key returns an empty string rather than null. A key stored with a null value
        // still returns null.
        return if (mParams.containsKey(key)) mParams[key] else ""
    }

    fun delete(key: Any) {
        if (mParams.containsKey(key)) {
            mParams.remove(key)
        }
    }

    private object Holder {
        val APP_CONFIG = AppConfig()
    }

    companion object {
        val instance: AppConfig get() = Holder.APP_CONFIG
    }
}
