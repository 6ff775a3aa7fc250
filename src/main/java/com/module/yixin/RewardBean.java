/*
 * String keys naming why a reward video was requested; AdManager switches on them to choose the
 * Unity call.
 */
package com.module.yixin;

public class RewardBean {
    /**
     * The default source; no reward branch handles it.
     */
    public static final String INIT = "init";
    public static final String GIFT = "gift";
    public static final String REVIVE = "revive";
    public static final String REVIVE_WEAPON = "revive_weapon";
    public static final String PAUSE = "pause";
    public static final String SHOP_WEAPON = "shop_weapon";
    public static final String ITEM_POWER = "item_power";
    public static final String ITEM_HEALTH = "item_health";
    public static final String ITEM_SHIELD = "item_shield";
}
