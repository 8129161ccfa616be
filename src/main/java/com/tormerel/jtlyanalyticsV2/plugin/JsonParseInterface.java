/*
 * Implementers work in both directions: parseJson fills fields, and buildJson produces a new
 * object.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * 可与 JSON 互转的数据
 */
public interface JsonParseInterface {
    String getDataType();

    void parseJson(JSONObject json);

    JSONObject buildJson();

    String getShortName();
}
