/*
 * Holds an ad settings block and a system settings block, each a nested type with public fields
 * and no logic of its own. toString on the outer class and on Config builds text by joining
 * decoded fragments with the current field values.
 */
package com.cynero.download.bean.api;

import app.text.StringDecoder;

public class AdConfig {

    public AdDTO ad;
    public Config system_config;

    @Override
    public String toString() {
        // A null ad or system_config prints as "null" here, because string concatenation converts
        // a null reference that way rather than throwing.
        return StringDecoder.decode("", "") + ad
                + StringDecoder.decode("", "") + system_config + "}";
    }

    public static class Config {
        public String instagram = StringDecoder.decode("", "");
        public String tiktok = StringDecoder.decode("", "");

        @Override
        public String toString() {
            return StringDecoder.decode("", "") + instagram + "'"
                    + StringDecoder.decode("", "") + tiktok + "'}";
        }
    }

    public static class AdDTO {
        /**
         * Stored as an int, not a boolean, so whether it means on or off depends on the value
         * callers test for.
         */
        public int enable;
        public IdentityDTO identity;

        public static class IdentityDTO {

            /**
             * Unlike the id fields below, which stay null until assigned, this one is set when the
             * object is built.
             */
            public String admob = StringDecoder.decode("", "");

            public String download_id;

            public String home_native_id;

            public String history_id;

            public String history_native_id;

            public String detail_id;

            public String download_complete;

            public String open_id;

            public String splash_id;
        }
    }
}
