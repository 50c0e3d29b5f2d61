/*
 * Pairs a plain caption string with a nested EmbedBean; both start null.
 */
package com.cynero.download.bean.instagram;

public class EmbedContext {

    public ContentBean context;

    public EmbedBean gql_data;

    public static class ContentBean {
        public String caption;
    }
}
