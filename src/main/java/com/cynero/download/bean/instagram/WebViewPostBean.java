/*
 * Describes one post: a main set of image candidates, a list of video versions, the owner, a
 * caption and optional carousel children, where each child holds its own images and videos. Image
 * and video entries share CandidateBean, which has a url and int height and width. Every field is
 * public and also has a getter and setter, so a direct write and a setter call change the same
 * value. All nested types are inner, not static, so each one needs an enclosing post instance to
 * be created.
 */
package com.cynero.download.bean.instagram;

import java.util.List;

public class WebViewPostBean {

    public ImageVersions2Bean image_versions2;
    /**
     * Uses the same CandidateBean as the image candidates, so a video entry is read like an image
     * entry, as a url with an int width and height.
     */
    public List<CandidateBean> video_versions;
    public UserBean user;
    public String pk;
    public CaptionBean caption;
    /**
     * May be null or empty; when present, each child holds its own image_versions2 and
     * video_versions.
     */
    public List<CarouselMediaBean> carousel_media;

    /**
     * The accessors only read and write the fields, so a list returned by a getter is the same
     * object stored in the field, and changes to it show up here.
     */
    public CaptionBean getCaption() {
        return caption;
    }

    public List<CarouselMediaBean> getCarousel_media() {
        return carousel_media;
    }

    public ImageVersions2Bean getImage_versions2() {
        return image_versions2;
    }

    public String getPk() {
        return pk;
    }

    public UserBean getUser() {
        return user;
    }

    public List<CandidateBean> getVideo_versions() {
        return video_versions;
    }

    public void setCaption(CaptionBean caption) {
        this.caption = caption;
    }


    public void setCarousel_media(List<CarouselMediaBean> carousel_media) {
        this.carousel_media = carousel_media;
    }

    public void setImage_versions2(ImageVersions2Bean image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVideo_versions(List<CandidateBean> video_versions) {
        this.video_versions = video_versions;
    }

    /**
     * An inner class that keeps a hidden reference to its enclosing WebViewPostBean, so code
     * outside this class must create it as post.new ImageVersions2Bean().
     */
    public class ImageVersions2Bean {

        public List<CandidateBean> candidates;

        public List<CandidateBean> getCandidates() {
            return candidates;
        }

        public void setCandidates(List<CandidateBean> candidates) {
            this.candidates = candidates;
        }
    }

    /**
     * Width and height are ints that read 0 when never set, so an unset size cannot be told apart
     * from a stored 0.
     */
    public class CandidateBean {

        public int height;
        public String url;
        public int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * is_private reads false when never set; its getter follows the boolean naming pattern, which
     * gives the name isIs_private.
     */
    public class UserBean {

        public boolean is_private;
        public String pk;
        public String profile_pic_url;
        public String username;

        public String getPk() {
            return pk;
        }

        public String getProfile_pic_url() {
            return profile_pic_url;
        }

        public String getUsername() {
            return username;
        }

        public boolean isIs_private() {
            return is_private;
        }

        public void setIs_private(boolean is_private) {
            this.is_private = is_private;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setProfile_pic_url(String profile_pic_url) {
            this.profile_pic_url = profile_pic_url;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public class CaptionBean {

        public String pk;
        public String text;

        public String getPk() {
            return pk;
        }

        public String getText() {
            return text;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class CarouselMediaBean {

        /**
         * Holds the parent id as a String; nothing here checks it against the outer pk.
         */
        public String carousel_parent_id;
        public String id;
        public ImageVersions2Bean image_versions2;
        public String pk;
        /**
         * The same CandidateBean list type as the top-level video_versions, so code that reads
         * videos can handle a child and the post alike.
         */
        public List<CandidateBean> video_versions;

        public String getCarousel_parent_id() {
            return carousel_parent_id;
        }

        public String getId() {
            return id;
        }

        public ImageVersions2Bean getImage_versions2() {
            return image_versions2;
        }

        public String getPk() {
            return pk;
        }

        public List<CandidateBean> getVideo_versions() {
            return video_versions;
        }

        public void setCarousel_parent_id(String carousel_parent_id) {
            this.carousel_parent_id = carousel_parent_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_versions2(ImageVersions2Bean image_versions2) {
            this.image_versions2 = image_versions2;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setVideo_versions(List<CandidateBean> video_versions) {
            this.video_versions = video_versions;
        }
    }

}
