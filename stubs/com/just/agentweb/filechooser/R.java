// Stands for AgentWeb filechooser's generated R class (the library is not served): only the black colour its callers use.
package com.just.agentweb.filechooser;

public final class R {
    public static final class color {
        public static final int black = android.R.color.black;
    }
}
