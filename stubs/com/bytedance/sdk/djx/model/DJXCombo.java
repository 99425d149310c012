/* Stand-in for a model class of the short-drama SDK (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx.model;

public class DJXCombo {
    public String id;
    public String title;
    public int price;
    /** 1: VIP, 2: one drama. */
    public int type;
}
