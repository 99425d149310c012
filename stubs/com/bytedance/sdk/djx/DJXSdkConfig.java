/* Stand-in for the short-drama SDK's start-up settings (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public static class Builder {
        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
