/*
 * Serializable article record with title, image address, detail link and optional description in
 * public fields; the three-argument constructor leaves des null.
 */
package com.pelvalix.othree.entity;

import java.io.Serializable;

/**
 * 文章模型
 */
public class ArticleModel implements Serializable {
    /**
     * 标题
     */
    public String title;

    /**
     * 图片地址
     */
    public String img1;

    /**
     * 详情链接
     */
    public String url;

    public String des;

    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }

    public ArticleModel(String title, String des, String img1, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }
}
