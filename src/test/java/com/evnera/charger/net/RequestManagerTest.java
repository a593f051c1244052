/*
 * Exercises the app's network layer against a StubServer started on a free port for each test and
 * reached through evnera.server. login() calls the service's anotherLogin directly and parses the
 * user. Each test then builds a typed request with RequestFactory, sets the user id and a token,
 * and sends it through RequestManager.request, reading the header code and the result JSON. One
 * test expects success for a pile serial, the other the 0xFC answer to a token that login did not
 * issue.
 */
package com.evnera.charger.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.retrofit.request.InputPipesnRequest;
import com.evnera.charger.retrofit.request.RequestFactory;
import com.evnera.charger.retrofit.request.ScanPipeCodeRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** Body of account/tpuLogin (third-party login: no SMS code needed). */
    static class ThirdPartyLoginRequest extends BaseRequest {
        /**
         * Both fields are fixed, so each login sends the same type and openid.
         */
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "test-openid";
    }

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        System.clearProperty("evnera.server");
        server.stop();
    }

    private User login() {
        TextResponse response = RequestManager.getInstance().getService().anotherLogin(new ThirdPartyLoginRequest()).blockingFirst();
        // The login's code is asserted before parsing, so a failed login fails here rather than as
        // an empty User later.
        assertEquals(0xFF, response.getHeader().getCode());
        return new Gson().fromJson(response.getResult(), User.class);
    }

    /** A login through IChargerRequest, then a typed pile serial through RequestManager. */
    @Test
    public void serviceAndRequestManagerReachTheServer() throws Exception {
        User user = login();
        assertFalse(TextUtils.isEmpty(user.getToken()));
        // RequestFactory builds the request with the context. The login's user id and token are
        // set on it afterwards.
        InputPipesnRequest request = RequestFactory.create(context, InputPipesnRequest.class);
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        request.setPipesn("4201000010");
        TextResponse response = RequestManager.getInstance().request(context, "charging/inputPipesn", request, false).blockingFirst();
        assertEquals(0xFF, response.getHeader().getCode());
        JSONObject result = new JSONObject(response.getResult());
        // The pile sits under "pipeinfo" in the result. That object is turned back into a string
        // so Gson can map it to ChargePipe.
        ChargePipe pipe = new Gson().fromJson(result.getJSONObject("pipeinfo").toString(), ChargePipe.class);
        assertEquals("4201000010", pipe.getPipesn());
    }

    /** A stale token is answered with 0xFC (log in again), not with success. */
    @Test
    public void staleTokenAsksToLogInAgain() {
        User user = login();
        ScanPipeCodeRequest request = RequestFactory.create(context, ScanPipeCodeRequest.class);
        request.setUserid(user.getUserid());
        // "stale" is not the token login returned, so the server must refuse it.
        request.setToken("stale");
        request.setCode("4201000010");
        TextResponse response = RequestManager.getInstance().request(context, "charging/scanPipeCode", request, false).blockingFirst();
        // Masking keeps the low eight bits, so a code held as a signed byte (-4) and one held as
        // 252 both equal 0xFC.
        assertEquals(0xFC, response.getHeader().getCode() & 0xFF);
        // The refusal must also carry a non-empty info text.
        assertFalse(TextUtils.isEmpty(response.getHeader().getInfo()));
    }
}
