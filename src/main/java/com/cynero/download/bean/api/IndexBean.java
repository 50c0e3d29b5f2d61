/*
 * A generic holder whose one public field, data, carries a payload of the caller's type.
 */
package com.cynero.download.bean.api;

public class IndexBean<T> {

    public T data;
}
