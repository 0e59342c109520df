/*
 * Checks ServiceServletProxy's requests against a test backend that answers by
 * "module/action/method" name and records what it received. Each test empties the backend,
 * initialises Constants with the Robolectric application and registers answers. It then sends a
 * request through the synchronous or the callback form and checks both the returned value and the
 * recorded request. Callback forms are awaited with Result, which runs the main looper until
 * success or error arrives.
 */
package com.evvinix.common;

import static com.garveria.jsz.savepatient.AppTestSupport.KEY;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.BackendStandIn;
import com.evvinix.dto.Token;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's service protocol (ServiceServletProxy) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceServletProxyTest {
    /**
     * One shared backend object serves all tests, so setUp must reset it or answers and requests
     * from an earlier test would carry over.
     */
    private final BackendStandIn backend = BackendStandIn.get();

    @Before
    public void setUp() {
        backend.reset();
        Constants.setInit(RuntimeEnvironment.getApplication());
    }

    @Test
    public void plainRequestGetsItsAnswer() throws Exception {
        // The answer's name is the query's module, action and method joined by slashes.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"https://news.example/web\"}"));
        JSONObject data = JSONObject.parseObject("{\"a\":1}");

        JSONObject result = ServiceServletProxy.getDefault()
                .request("module=STW&action=System&method=getNewsServer", data, JSONObject.class, null);

        assertEquals("https://news.example/web", result.getString("newsServer"));
        BackendStandIn.Request sent = backend.lastRequest("STW/System/getNewsServer");
        assertEquals(1, ((JSONObject) sent.data).getIntValue("a"));
        // No key was given, so the backend saw an unencrypted request.
        assertNull(sent.key);
    }

    @Test
    public void requestWithTheLoginKeyIsEncryptedBothWays() throws Exception {
        // The login answer hands out KEY as secretKey, and the next request is sent with that key.
        backend.answer("STW/System/login", JSONObject.parseObject("{\"userId\":\"u-1\",\"tokenId\":\"t-1\",\"secretKey\":\"" + KEY + "\"}"));
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"张三\"}"));
        Token token = ServiceServletProxy.getDefault()
                .request("module=STW&action=System&method=login", new JSONObject(), Token.class, null);

        JSONObject result = ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getPatientInfo",
                JSONObject.parseObject("{\"patientId\":\"p-1\"}"), JSONObject.class, token.getSecretKey());

        assertEquals("张三", result.getString("name"));
        BackendStandIn.Request sent = backend.lastRequest("STW/Patient/getPatientInfo");
        assertEquals(KEY, sent.key);
        assertEquals("p-1", ((JSONObject) sent.data).getString("patientId"));
        // The plaintext patient id must not appear in the raw body, which carries an encrypted
        // flag, while the backend's decrypted data still holds it.
        assertFalse(sent.raw.contains("p-1"));
        assertTrue(JSONObject.parseObject(sent.raw).getBooleanValue("encrypted"));
    }

    @Test
    public void newsServerGetIsAnsweredWithTheDataItself() throws Exception {
        backend.answer("stwnews/Faq/getFaqList", JSONObject.parseObject("{\"pageIndex\":0}"));

        // A full GET URL with the query in it; the reply bytes must equal the answer's data
        // exactly.
        byte[] reply = ServletUtil.request("https://news.example/web?module=stwnews&action=Faq&method=getFaqList&pageIndex=0");

        assertEquals("{\"pageIndex\":0}", Encoding.UTF_8.getString(reply));
    }

    @Test
    public void serverErrorReachesErrorCallback() {
        // An error answer with code 1005 must arrive in the callback's error with that code and
        // message.
        backend.answerError("STW/System/login", 1005, "密码错误");
        Result result = new Result();

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=login", new JSONObject(), null, result);
        result.await();

        assertEquals(1005, result.error.getCode());
        assertEquals("密码错误", result.error.getMessage());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rawCallbackGetsTheParsedJson() {
        backend.answer("STW/Patient/getPatientType", JSONObject.parseObject("{\"type\":\"1\"}"));
        final Result result = new Result();

        // An untyped Callback gets the answer as an Object, which the test casts to JSONObject.
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getPatientType", null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object value) {
                result.success((JSONObject) value);
            }

            @Override
            public void error(SystemException e) {
                result.error(e);
            }
        });
        result.await();

        assertEquals("1", result.value.getString("type"));
    }

    @Test
    public void emptyAnswerGivesSuccessNull() {
        Result result = new Result();

        // No answer is registered for this name; the request is still sent once, and the callback
        // gets success with null rather than an error.
        ServiceServletProxy.getDefault().request("module=STW&action=Nothing&method=given", null, result);
        result.await();

        assertNull(result.error);
        assertNull(result.value);
        assertEquals(1, backend.requests().size());
    }

    @Test
    public void blankQuerySendsNothing() throws Exception {
        Result result = new Result();

        // A blank query sends nothing: the callback form still completes without a value, and the
        // synchronous form returns null.
        ServiceServletProxy.getDefault().request("  ", new JSONObject(), KEY, result);
        result.await();

        assertNull(result.value);
        assertNull(ServiceServletProxy.getDefault().request(" ", JSONObject.class, null));
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void asyncPathAddsDeviceAndUserToBody() {
        // The callback form fills the body from these: deviceId and clientIp from the phone state,
        // clientType "1", and the stored user id as both userID and patientUserId.
        Constants.setPhoneSate("device-1", "10.0.0.5");
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putString(Constants.UserId, "user-1");
        Result result = new Result();

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=updateDeviceInfo", new JSONObject(), null, result);
        result.await();

        JSONObject sent = (JSONObject) backend.lastRequest("STW/System/updateDeviceInfo").data;
        assertEquals("device-1", sent.getString("deviceId"));
        assertEquals("10.0.0.5", sent.getString("clientIp"));
        assertEquals("1", sent.getString("clientType"));
        assertEquals("user-1", sent.getString("userID"));
        assertEquals("user-1", sent.getString("patientUserId"));
    }

    /** A callback that keeps what it got; await() runs the main looper until it got something. */
    static class Result implements ServiceServletProxy.Callback<JSONObject> {
        volatile boolean done;
        JSONObject value;
        SystemException error;

        @Override
        public void success(JSONObject value) {
            this.value = value;
            // done is set after value or error, so once await sees it the field just written can
            // be read; it is volatile because waitFor polls it in a loop.
            done = true;
        }

        @Override
        public void error(SystemException e) {
            error = e;
            done = true;
        }

        void await() {
            // waitFor idles the main looper until done is set and fails after 60 seconds.
            waitFor(() -> done);
        }
    }
}
