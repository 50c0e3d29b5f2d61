/*
 * Holds a list of media items. Each item has a caption, an owner, one set of image candidates and
 * a list of video versions. It may also hold carousel children, which reuse the same image and
 * video types.
 */
package com.cynero.download.bean.instagram;

import java.util.List;

public class InstaInfoBean {

    public List<ItemsBean> items;

    public static class ItemsBean {

        /**
         * May be null; callers reading text must check it first.
         */
        public CaptionBean caption;

        /**
         * Children reuse ImageVersions2Bean and VideoVersionsBean, so changing either type changes
         * both the item and its children.
         */
        public List<CarouselMediaBean> carousel_media;

        public String id;

        public ImageVersions2Bean image_versions2;

        public String pk;

        public UserBean user;

        /**
         * Sizes here are Strings, while WebViewPostBean stores them as ints.
         */
        public List<VideoVersionsBean> video_versions;


        public static class VideoVersionsBean {

            public String height;

            public String id;

            public String type;

            public String url;

            public String width;
        }

        public static class ImageVersions2Bean {

            public List<CandidatesBean> candidates;
        }

        public static class CandidatesBean {

            public String height;

            public String url;

            public String width;
        }


        public static class CaptionBean {

            public String pk;

            public String text;

            public String user_id;
        }


        public static class UserBean {

            public String full_name;

            public boolean is_private;

            public String pk;

            public String profile_pic_id;

            public String profile_pic_url;

            public String username;
        }

        public static class CarouselMediaBean {

            public String id;

            public ImageVersions2Bean image_versions2;

            public String pk;

            public List<VideoVersionsBean> video_versions;
        }

    }
}
