/*
 * Nests the media record for one post. shortcode_media holds the main display and video urls, an
 * is_video flag, the owner, a caption list and a list of child items, and each child node has its
 * own urls and flag. Reaching a caption or a child means walking edges, then node, then the field,
 * and any link on that path may be null.
 */
package com.cynero.download.bean.instagram;

import java.util.List;

public class EmbedBean {

    public ShortcodeMediaBean shortcode_media;

    public static class ShortcodeMediaBean {

        public String display_url;

        /**
         * The caption text sits at edges, node, text; a null or empty edges list means there is no
         * text to read.
         */
        public EdgeMediaToCaptionBean edge_media_to_caption;

        /**
         * May be null or empty; when present, each child carries its own display_url, video_url
         * and is_video.
         */
        public EdgeSidecarToChildrenBean edge_sidecar_to_children;

        public String id;

        public boolean is_video;

        public OwnerBean owner;

        public String shortcode;

        public String title;

        /**
         * is_video is a primitive that reads false when unset, while this url stays null.
         */
        public String video_url;


        public static class EdgeSidecarToChildrenBean {

            public List<EdgesDTO> edges;

            public static class EdgesDTO {

                public NodeDTO node;

                public static class NodeDTO {

                    public String __typename;

                    public String display_url;

                    public String id;

                    public boolean is_video;

                    public String product_type;

                    public String shortcode;

                    public String video_url;

                }
            }
        }


        public static class OwnerBean {

            public String id;

            public String profile_pic_url;

            public String username;
        }


        public static class EdgeMediaToCaptionBean {

            public List<EdgesBean> edges;

            public static class EdgesBean {

                public NodeBean node;

                public static class NodeBean {

                    public String text;
                }
            }
        }
    }
}
