/*
 * LitePal-persisted record with only string fields, so even score and renqi are stored as text.
 */
package com.pelvalix.othree.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 游戏模型
 */
public class YouxiModel extends LitePalSupport {

    public String huamian;
    public String yunyingshang;
    public String image;
    public String biaoqian;
    public String title;
    public String type;
    public String score;
    public String renqi;
    public String sysId;
}
