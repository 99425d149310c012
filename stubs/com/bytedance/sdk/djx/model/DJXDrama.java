/* Stand-in for a model class of the short-drama SDK (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public int total;
    /** The drama's category. */
    public String type;
}
