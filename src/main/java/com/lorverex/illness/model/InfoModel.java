/*
 * Holds one information article as plain properties: an id, a title, the text and an image
 * address, all read and written only through getters and setters.
 */
package com.lorverex.illness.model;

public class InfoModel {

    /**
     * Stays 0 until setInforId is called.
     */
    private int inforId;
    /**
     * The three strings stay null until set; no setter checks for empty values.
     */
    private String title;
    private String inform;
    private String imageUrl;

    public int getInforId() {
        return inforId;
    }

    public void setInforId(int inforId) {
        this.inforId = inforId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInform() {
        return inform;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
