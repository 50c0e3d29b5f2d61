/*
 * Same shape as Story: results with a pk, video versions and image candidates, with every address
 * held in the one-field UrlBean.
 */
package com.cynero.download.bean.supersave;

import java.util.List;

public class SuperSaveBean {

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
