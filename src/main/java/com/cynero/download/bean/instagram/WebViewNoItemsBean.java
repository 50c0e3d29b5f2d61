/*
 * Public-field holder for a list of image addresses and a list of videos, each video with content
 * and thumbnail addresses, plus an author's alternate name and address.
 */
package com.cynero.download.bean.instagram;

import java.util.List;

public class WebViewNoItemsBean {

    public List<ImageBean> image;

    public List<VideoBean> video;

    public AuthorBean author;

    public static class ImageBean {

        public String url;
    }

    public static class VideoBean {

        public String contentUrl;

        public String thumbnailUrl;
    }

    public static class AuthorBean {

        public String alternateName;

        public String url;
    }
}
