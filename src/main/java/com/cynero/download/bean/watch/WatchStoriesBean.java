/*
 * One story entry: its id, its type, an address and the original address.
 */
package com.cynero.download.bean.watch;

public class WatchStoriesBean {

    public String id;

    public String type;

    public String url;

    public String originalUrl;
}
