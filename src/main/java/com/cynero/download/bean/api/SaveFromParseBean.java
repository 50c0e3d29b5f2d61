/*
 * A thumbnail address plus a list of media addresses, each paired with its extension.
 */
package com.cynero.download.bean.api;

import java.util.List;

public class SaveFromParseBean {

    public String thumb;

    public List<UrlBean> url;

    public static class UrlBean {

        public String url;

        public String ext;
    }
}
