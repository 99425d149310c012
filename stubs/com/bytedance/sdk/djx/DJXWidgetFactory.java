/* Stand-in for the short-drama SDK's widget factory (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class DJXWidgetFactory {
    public DJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
        return new DJXWidget(params);
    }
}
