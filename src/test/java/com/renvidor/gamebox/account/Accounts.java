package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** Test set-up for the account tests: fresh accounts and phones on the stand-in, and its SMS outbox. */
final class Accounts {
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() / 1000);

    private Accounts() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A value no other test uses. */
    static long unique() {
        return SEQ.incrementAndGet();
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return String.format("139%08d", unique() % 100000000L);
    }

    /** Runs one ServerApi call and returns how it ended ("succeed", "failure" or "serverError") and the body. */
    static String[] outcome(Consumer<ResponseListener> call) {
        final String[] out = new String[2];
        call.accept(new ResponseListener() {
            @Override
            public void onSucceed(String body) {
                out[1] = body;
                out[0] = "succeed";
            }

            @Override
            public void onFailure(String message) {
                out[1] = message;
                out[0] = "failure";
            }

            @Override
            public void onServerError(String body) {
                out[1] = body;
                out[0] = "serverError";
            }
        });
        Portal.waitUntil(() -> out[0] != null);
        return out;
    }

    /** Runs one ServerApi call and returns its reply; fails unless it is a success. */
    static JSONObject reply(Consumer<ResponseListener> call) throws Exception {
        String[] out = outcome(call);
        assertEquals(out[1], "succeed", out[0]);
        return new JSONObject(out[1]);
    }

    /** Registers a fresh account ("pass123") and keeps its session as the app does; returns its name. */
    static String newAccount() throws Exception {
        String name = "acc" + unique();
        reply(l -> ServerApi.register(app(), name, "pass123", "", false, l));
        JSONObject data = reply(l -> ServerApi.login(app(), name, "pass123", false, l)).getJSONObject("data");
        SpUtils.putString2(app(), "account", name);
        SpUtils.putString2(app(), "nickname", data.getString("nickname"));
        SpUtils.putString2(app(), "token", data.getString("token"));
        return name;
    }

    /** Binds a fresh phone to the logged-in account through the API; returns it. */
    static String bindNewPhone() throws Exception {
        String phone = newPhone();
        reply(l -> ServerApi.getCode(app(), phone, "bindMobile", false, l));
        String code = smsCode(phone, "bindMobile");
        reply(l -> ServerApi.updateIphone(app(), code, phone, "bindMobile", false, l));
        SpUtils.putString2(app(), "phone", phone);
        return phone;
    }

    /** The profile of the logged-in account as the stand-in keeps it. */
    static JSONObject profile() throws Exception {
        return reply(l -> ServerApi.getMemberIndex(app(), false, l)).getJSONObject("data");
    }

    /** The latest code the stand-in sent to the phone for that purpose (waits for it). */
    static String smsCode(String phone, String type) {
        String[] code = new String[1];
        Portal.waitUntil(() -> {
            JSONArray sent = new JSONObject(Portal.get("http://sms.portal.example/outbox?iphone=" + phone)).getJSONArray("data");
            for (int i = 0; i < sent.length() && code[0] == null; i++) {
                if (sent.getJSONObject(i).getString("type").equals(type)) {
                    code[0] = sent.getJSONObject(i).getString("code");
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}
