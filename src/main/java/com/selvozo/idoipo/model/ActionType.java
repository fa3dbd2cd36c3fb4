/*
 * Lists ten fixed constants; declaration order sets each ordinal.
 */
package com.selvozo.idoipo.model;

public enum ActionType {
    Orders, Collects, Projects, Messages, Coupons, ServiceFlow, ServiceContract, ShareApp, ClearCache, CheckUpdate;
}
