package com.lorvevia.ergedd.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What is shared to WeChat, QQ or Weibo: title, text, link and picture (a bitmap, a local image
 * path or an image URL), with the ids of the shared item.
 */
public class Share implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String imagePath;
    private transient Bitmap bitmap;
    private int sId;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
