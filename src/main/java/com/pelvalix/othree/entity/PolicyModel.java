/*
 * Server reply: code, message and nested Obj carrying privContent text; constants name codes 0,
 * 200, 1.
 */
package com.pelvalix.othree.entity;

public class PolicyModel {

    public int code;
    public String msg;
    public Obj obj;

    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static class Obj {

        public String privContent;
    }
}
