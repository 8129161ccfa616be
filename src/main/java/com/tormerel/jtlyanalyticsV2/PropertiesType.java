/*
 * Names the three user-property operations that a property event can carry.
 */
package com.tormerel.jtlyanalyticsV2;

/**
 * 用户属性的操作类型，见 Point.doPropertiesEvent
 */
public enum PropertiesType {
    user_add,
    user_set,
    user_setOnce
}
