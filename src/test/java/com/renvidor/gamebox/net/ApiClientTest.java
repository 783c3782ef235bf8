/*
 * Checks that ServerApi.getColumnList reports a failed request through ResponseListener.onFailure
 * when no server can answer. The anonymous listener records which callback fired and its argument
 * in outcome, and awaitOutcome polls through Portal until the first slot is set.
 */
package com.renvidor.gamebox.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.api.ServerApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiClient through ServerApi with no server to answer. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Slot 0 names the callback that fired and slot 1 holds its string; both stay null until a
     * callback runs.
     */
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
    public void noServerReachesOnFailure() {
        String port = System.getProperty("http.proxyPort");
        // Sets the HTTP proxy port to 9 for this call only; finally puts the old value back so
        // later tests keep their setting.
        System.setProperty("http.proxyPort", "9");
        try {
            ServerApi.getColumnList(context, false, listener);
            assertEquals("failure", awaitOutcome());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
