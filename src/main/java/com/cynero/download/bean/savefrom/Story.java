/*
 * Each result has a pk, a list of video versions and a list of image candidates; videos and images
 * both use the one-field UrlBean.
 */
package com.cynero.download.bean.savefrom;

import java.util.List;

public class Story {

    public List<ResultBean> result;

    public static class ResultBean {

        public String pk;

        public List<UrlBean> video_versions;

        public ImageVersions2Bean image_versions2;
    }

    public static class ImageVersions2Bean {

        public List<UrlBean> candidates;
    }

    public static class UrlBean {

        public String url;
    }
}
