/*
 * Keeps three string fields, data, p and status, behind getters and setters with no logic; each
 * starts null and nothing here checks or parses it.
 */
package com.cynero.download.bean.igdownloader;

public class IGDownloaderBean {

    private String data;
    private String p;
    private String status;

    public String getData() {
        return data;
    }

    public String getP() {
        return p;
    }

    public String getStatus() {
        return status;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
