/*
 * Describes a list of reels, each with a title, a count, an owner and items. Each item offers a
 * list of image candidates and a list of video versions, and every candidate or version carries
 * its url and size.
 */
package com.cynero.download.bean.instagram;

import java.util.List;

public class InstaHighlightBean {

    public List<ReelsMediaBean> reels_media;

    public static class ReelsMediaBean {

        public String created_at;

        public String id;

        public List<ItemsBean> items;

        /**
         * A String rather than a number, as are the sizes in CandidatesBean and VideoVersions, so
         * callers must parse them before doing arithmetic.
         */
        public String media_count;

        public String title;

        public UserBean user;

    }

    public static class UserBean {

        public String full_name;

        public String pk;

        public String profile_pic_url;

        public String username;
    }

    public static class ItemsBean {

        public String id;

        public ImageVersionsBean image_versions2;

        public String pk;

        public List<VideoVersions> video_versions;
    }

    public static class ImageVersionsBean {

        public List<CandidatesBean> candidates;
    }

    /**
     * Unlike CandidatesBean, this type stores height and width as ints.
     */
    public static class CroppedImageVersionBean {

        public int height;

        public String url;

        public int width;
    }

    public static class CandidatesBean {

        public String height;

        public String url;

        public String width;
    }

    public static class VideoVersions {

        public String height;

        public String id;

        public String type;

        public String url;

        public String width;
    }
}
