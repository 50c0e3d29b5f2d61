// Stand-in for AgentWeb's resource ids (not served): its web container id, defined in the app's res/values/home.xml.
package com.just.agentweb;

public final class R {
    public static final class id {
        public static final int container = downloader.video.insta.free.videodownload.R.id.web_container;
    }
}
