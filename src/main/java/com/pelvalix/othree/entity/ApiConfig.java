/*
 * Base address plus two relative endpoint paths to append to it.
 */
package com.pelvalix.othree.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";

    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicy = "api/getPolicy";
}
