/*
 * Helpers shared by the account tests. They create uniquely named accounts and phone numbers from
 * one counter, and run ServerApi calls to completion through Portal.reply. They record a login in
 * SpUtils under the keys the app keeps its session in, and poll the server's SMS outbox for
 * verification codes. bindNewPhone and profile take no account argument and act on the logged-in
 * account, so a test calls newAccount before them.
 */
package com.renvidor.gamebox.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;

/** Test set-up for the account tests: fresh accounts and phones on the stand-in, and its SMS outbox. */
final class Accounts {
    /**
     * Seeded from the clock in microseconds, so a new run starts from a value earlier runs are
     * unlikely to have used. incrementAndGet never hands out the same value twice within a run.
     */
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
        // Keeps the counter's last eight digits, zero-padded, behind the 139 prefix: for example
        // 1234567891234 % 100000000 = 67891234 gives 13967891234. Two values only collide if they
        // are a multiple of 10^8 apart.
        return String.format("139%08d", unique() % 100000000L);
    }

    /** Registers a fresh account ("pass123") and keeps its session as the app does; returns its name. */
    static String newAccount() throws Exception {
        String name = "acc" + unique();
        // The register reply is not read; a separate login supplies the nickname and token from
        // its data object.
        Portal.reply(l -> ServerApi.register(app(), name, "pass123", "", false, l));
        JSONObject data = Portal.reply(l -> ServerApi.login(app(), name, "pass123", false, l)).getJSONObject("data");
        // Writes the same keys the app keeps its session in, so screens built afterwards start as
        // logged in.
        SpUtils.putString(app(), "account", name);
        SpUtils.putString(app(), "nickname", data.getString("nickname"));
        SpUtils.putString(app(), "token", data.getString("token"));
        return name;
    }

    /** Binds a fresh phone to the logged-in account through the API; returns it. */
    static String bindNewPhone() throws Exception {
        String phone = newPhone();
        // Asking for a code first is what puts one in the outbox under the bindMobile purpose;
        // smsCode then reads it back.
        Portal.reply(l -> ServerApi.getCode(app(), phone, "bindMobile", false, l));
        String code = smsCode(phone, "bindMobile");
        Portal.reply(l -> ServerApi.updateIphone(app(), code, phone, "bindMobile", false, l));
        // Stores the phone under the same key the bind screens set, so the local state matches the
        // server after an API-only bind.
        SpUtils.putString(app(), "phone", phone);
        return phone;
    }

    /** The profile of the logged-in account as the stand-in keeps it. */
    static JSONObject profile() throws Exception {
        return Portal.reply(l -> ServerApi.getMemberIndex(app(), false, l)).getJSONObject("data");
    }

    /** The next activity the screen starts (waits for it). */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // Polls because the next activity may start only after an asynchronous reply. The
        // assignment inside the lambda keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        Portal.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest code the stand-in sent to the phone for that purpose (waits for it). */
    static String smsCode(String phone, String type) {
        String[] code = new String[1];
        Portal.waitUntil(() -> {
            JSONArray sent = new JSONObject(Portal.get("http://sms.portal.example/outbox?iphone=" + phone)).getJSONArray("data");
            // Each poll re-fetches the outbox, and the loop takes the first entry whose type
            // matches. A non-null code ends both the loop and the wait.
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
