// Stand-in for the AgentWeb file chooser's resources (not served): its black colour, defined in the app's res/values/home.xml.
package com.just.agentweb.filechooser;

public final class R {
    public static final class color {
        public static final int black = downloader.video.insta.free.videodownload.R.color.web_black;
    }
}
