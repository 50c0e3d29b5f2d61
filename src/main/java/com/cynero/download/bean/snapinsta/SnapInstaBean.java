/*
 * Everything sits under data: a list of media, each with a source and a preview address, and the
 * user's name and profile picture address.
 */
package com.cynero.download.bean.snapinsta;

import java.util.List;

public class SnapInstaBean {

    public DataBean data;

    public static class DataBean {

        public List<MediaBean> medias;

        public UserBean user;
    }

    public static class MediaBean {

        public String src;

        public String preview_src;
    }

    public static class UserBean {

        public String username;

        public String profile_pic_url;
    }
}
