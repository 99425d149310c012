/* Stand-in for the short-drama SDK's service interface (com.bytedance.sdk.djx is not served by any registry). */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXCombo;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DJXVip;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(int code, String msg);
    }

    interface IDJXDramaCallback {
        void onSuccess(List<? extends DJXDrama> dramas, Map<String, Object> map);

        void onError(int code, String msg);
    }

    interface IDJXDramaCategoryCallback {
        void onSuccess(List<String> list);

        void onError(int code, String msg);
    }

    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);

    void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback);

    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    void searchDrama(String query, int page, int count, IDJXDramaCallback callback);

    void login(String uid, IDJXCallback<DJXUser> callback);

    void logout(IDJXCallback<DJXUser> callback);

    boolean isLogin();

    void pay(String orderParams, IDJXCallback<DJXOrder> callback);

    void getCombos(String dramaId, int type, IDJXCallback<List<DJXCombo>> callback);

    void getPayProtocol(IDJXCallback<List<DJXProtocol>> callback);

    void queryPayOrders(int page, IDJXCallback<List<DJXOrder>> callback);

    void queryPayDramas(int page, IDJXCallback<List<DJXDrama>> callback);

    void queryPayVips(IDJXCallback<DJXVip> callback);
}
