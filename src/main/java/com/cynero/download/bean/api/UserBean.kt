/*
 * Holds a user's token string, which is empty until assigned.
 */
package com.cynero.download.bean.api

class UserBean {

    var token: String = ""
}
