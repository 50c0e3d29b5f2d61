/*
 * Keeps one shared instance that reads a single string from the default MMKV store and caches it
 * in memory after the first non-empty read.
 */
package app.remoteapi

import com.tencent.mmkv.MMKV
import app.text.StringDecoder

class SettingsStore {

    private var cachedValue: String = ""

    fun getCachedValue(): String {
        // While the cache is empty, every call checks MMKV again, so a missing key or a stored
        // empty value is looked up anew each time.
        if (cachedValue.isEmpty() && MMKV.defaultMMKV().containsKey(StringDecoder.decode("", ""))) {
            cachedValue = MMKV.defaultMMKV().getString(StringDecoder.decode("", ""), "")!!
        }
        return cachedValue
    }

    companion object {
        @Volatile
        private lateinit var instance: SettingsStore

        // Double-checked lazy creation of the shared instance.
        fun getInstance(): SettingsStore {
            if (!::instance.isInitialized) {
                synchronized(SettingsStore::class.java) {
                    if (!::instance.isInitialized) {
                        instance = SettingsStore()
                    }
                }
            }
            return instance
        }
    }
}
