/*
 * Stand-in for the short-drama SDK's service (com.bytedance.sdk.djx is not served by any registry).
 * Dramas, combos and pay protocols come from djx_catalog.json; sign-in keeps the uid it is given;
 * billing answers unpaid unless a test sets it paid, and the queries show what was paid. Each
 * callback runs on the main thread after the call has returned; before a successful start every
 * call answers an error.
 */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXCombo;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DJXVip;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

class DJXService implements IDJXService {
    static final int ERROR_NOT_STARTED = -1;
    static final int ERROR_UNPAID = 2001;

    private static class Catalog {
        List<DJXDrama> dramas;
        List<DJXCombo> combos;
        List<DJXProtocol> protocols;
    }

    private final Catalog catalog = new Gson().fromJson(
            new InputStreamReader(DJXService.class.getResourceAsStream("/djx_catalog.json"), UTF_8), Catalog.class);
    private final List<DJXOrder> orders = new ArrayList<>();
    private final List<DJXDrama> paidDramas = new ArrayList<>();
    private final DJXVip vip = new DJXVip();
    private DJXUser user;
    boolean paid;

    private boolean refused(BiConsumer<Integer, String> onError) {
        if (DJXSdk.isStartSuccess()) {
            return false;
        }
        DJXSdk.MAIN.post(() -> onError.accept(ERROR_NOT_STARTED, "sdk not started"));
        return true;
    }

    private <T> void answer(IDJXCallback<T> callback, T data) {
        if (!refused(callback::onError)) {
            DJXSdk.MAIN.post(() -> callback.onSuccess(data, new DJXOthers()));
        }
    }

    private void answerDramas(IDJXDramaCallback callback, Predicate<DJXDrama> filter, int page, int count) {
        List<DJXDrama> found = new ArrayList<>();
        for (DJXDrama drama : catalog.dramas) {
            if (filter.test(drama)) {
                found.add(drama);
            }
        }
        int from = Math.min(found.size(), Math.max(0, (page - 1) * count));
        List<DJXDrama> dramas = new ArrayList<>(found.subList(from, Math.min(found.size(), from + count)));
        if (!refused(callback::onError)) {
            DJXSdk.MAIN.post(() -> callback.onSuccess(dramas, new HashMap<>()));
        }
    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
        List<String> categories = new ArrayList<>();
        for (DJXDrama drama : catalog.dramas) {
            if (!categories.contains(drama.type)) {
                categories.add(drama.type);
            }
        }
        if (!refused(callback::onError)) {
            DJXSdk.MAIN.post(() -> callback.onSuccess(categories));
        }
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback) {
        answerDramas(callback, drama -> drama.type.equals(category), page, count);
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
        List<Long> wanted = new ArrayList<>(ids);
        answerDramas(callback, drama -> wanted.contains(drama.id), 1, wanted.size());
    }

    @Override
    public void searchDrama(String query, int page, int count, IDJXDramaCallback callback) {
        answerDramas(callback, drama -> drama.title.contains(query), page, count);
    }

    @Override
    public void login(String uid, IDJXCallback<DJXUser> callback) {
        if (uid == null || uid.isEmpty()) {
            DJXSdk.MAIN.post(() -> callback.onError(1001, "uid is empty"));
            return;
        }
        if (!refused(callback::onError)) {
            user = new DJXUser(uid);
            answer(callback, user);
        }
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        answer(callback, user);
        if (DJXSdk.isStartSuccess()) {
            user = null;
        }
    }

    @Override
    public boolean isLogin() {
        return user != null;
    }

    @Override
    public void pay(String orderParams, IDJXCallback<DJXOrder> callback) {
        if (refused(callback::onError)) {
            return;
        }
        if (!paid) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_UNPAID, "unpaid"));
            return;
        }
        JsonObject params = new Gson().fromJson(orderParams, JsonObject.class);
        DJXOrder order = new DJXOrder("order_" + (orders.size() + 1), params.get("type").getAsInt(),
                params.has("drama_id") ? params.get("drama_id").getAsLong() : 0);
        orders.add(order);
        if (order.type == 1) {
            vip.isVip = true;
        }
        for (DJXDrama drama : catalog.dramas) {
            if (drama.id == order.dramaId && !paidDramas.contains(drama)) {
                paidDramas.add(drama);
            }
        }
        answer(callback, order);
    }

    @Override
    public void getCombos(String dramaId, int type, IDJXCallback<List<DJXCombo>> callback) {
        List<DJXCombo> combos = new ArrayList<>();
        for (DJXCombo combo : catalog.combos) {
            if (type == 0 || combo.type == type) {
                combos.add(combo);
            }
        }
        answer(callback, combos);
    }

    @Override
    public void getPayProtocol(IDJXCallback<List<DJXProtocol>> callback) {
        answer(callback, catalog.protocols);
    }

    @Override
    public void queryPayOrders(int page, IDJXCallback<List<DJXOrder>> callback) {
        answer(callback, new ArrayList<>(orders));
    }

    @Override
    public void queryPayDramas(int page, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, new ArrayList<>(paidDramas));
    }

    @Override
    public void queryPayVips(IDJXCallback<DJXVip> callback) {
        answer(callback, vip);
    }
}
