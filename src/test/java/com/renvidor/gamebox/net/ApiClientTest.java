package com.renvidor.gamebox.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiClient through ServerApi and NewsApi against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String[] outcome = new String[2];

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onSucceed(String response) {
            outcome[0] = "succeed";
            outcome[1] = response;
        }

        @Override
        public void onFailure(String message) {
            outcome[0] = "failure";
            outcome[1] = message;
        }

        @Override
        public void onServerError(String body) {
            outcome[0] = "serverError";
            outcome[1] = body;
        }
    };

    @Before
    public void portal() {
        Portal.await();
    }

    private String awaitOutcome() {
        Portal.waitUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void signedPostIsAnswered() throws Exception {
        ServerApi.getColumnList(context, false, listener);
        assertEquals("succeed", awaitOutcome());
        assertTrue(new JSONObject(outcome[1]).getJSONArray("data").length() > 0);
    }

    @Test
    public void encryptedPostIsDecodedAndAnswered() throws Exception {
        ServerApi.login(context, "tester01", "secret123", true, listener);
        assertEquals("succeed", awaitOutcome());
        assertEquals("tester01", new JSONObject(outcome[1]).getJSONObject("data").getString("username"));
    }

    @Test
    public void refusalReachesOnServerErrorWithInfo() throws Exception {
        ServerApi.login(context, "tester01", "wrong-password", false, listener);
        assertEquals("serverError", awaitOutcome());
        assertEquals("账号或密码错误", new JSONObject(outcome[1]).getString("info"));
    }

    @Test
    public void getIsAnswered() throws Exception {
        NewsApi.getNewsInfo(context, "1", "21", "20", false, listener);
        assertEquals("succeed", awaitOutcome());
        assertTrue(new JSONObject(outcome[1]).getJSONObject("data").getJSONArray("modules").length() > 0);
    }

    @Test
    public void noServerReachesOnFailure() {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            ServerApi.getColumnList(context, false, listener);
            assertEquals("failure", awaitOutcome());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
