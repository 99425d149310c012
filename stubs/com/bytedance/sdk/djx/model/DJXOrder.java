/* Stand-in for a model class of the short-drama SDK (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx.model;

public class DJXOrder {
    public final String orderId;
    /** 1: VIP, 2: one drama. */
    public final int type;
    public final long dramaId;

    public DJXOrder(String orderId, int type, long dramaId) {
        this.orderId = orderId;
        this.type = type;
        this.dramaId = dramaId;
    }
}
