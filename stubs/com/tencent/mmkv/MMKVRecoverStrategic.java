// Stand-in for MMKV's recover strategy (com.tencent:mmkv), whose native library cannot load on this JVM.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
