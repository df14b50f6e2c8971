/*
 * LitePal-persisted record with title and image text columns.
 */
package com.pelvalix.othree.entity;

import org.litepal.crud.LitePalSupport;

public class DataModel  extends LitePalSupport {
    public String title;
    public String image;
}
