/*
 * Declares a callback pairing an MMKV log sink with two string lookups that each return a recovery
 * strategy, plus an enabled flag.
 */
package app.net.callback;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface KeyValueStore {
    void write(MMKVLogLevel level, String file, int line, String function, String message);

    MMKVRecoverStrategic withValue(String n);

    MMKVRecoverStrategic withName(String n);

    boolean isEnabled();
}
