/*
 * Runs CTVGetDevicesController and CTVCurrentVersionController against a MockWebServer that the
 * SDK's base URL points at during each test. Each test queues or dispatches responses, and
 * listDevices blocks on an Answer until the controller's listener reports a response or an error.
 * takeRequest then shows what the client actually sent. The cases are a digest challenge answered
 * once, a second 401, another error status, a dropped connection with and without the local
 * backend, and a public call that gets no answer.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.SdkTestBase;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.exceptions.CTVMissingInternetConnection;
import com.zenbezo.cellcomtvsdk.exceptions.CTVPrivateNetworkException;
import com.zenbezo.cellcomtvsdk.exceptions.DigistUnSuccessfulException;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVServerConfiguration;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCurrentVersionController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.List;

import localbackend.LocalBackend;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The rules every private (digest) controller shares, and a public call's timeout, against a mock
 * server the SDK's base URL points at; the connectivity probe after a failure still goes to its own
 * address (the local backend).
 */
public class PrivateControllerRulesTest extends SdkTestBase {
    /**
     * The challenge offers qop, so the retry must carry qop=auth and a response value built from
     * this nonce.
     */
    private static final String CHALLENGE = "Digest realm=\"IPTV\", nonce=\"n0nce\", qop=\"auth\"";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointSdkAtMock() throws IOException {
        server.start();
        pointSdkAt(server.url("/").toString());
        NorriraTvSDK.setServerConfiguration(new Gson().fromJson("{\"portal-coreapps-backend-iap-war\":\"7\"}", CTVServerConfiguration.class));
    }

    @After
    public void pointSdkBack() throws IOException {
        // Undoes the Before step, so other tests do not use the address of a server that is about
        // to shut down.
        pointSdkAt(null);
        server.shutdown();
    }

    /**
     * A 401 that carries both the digest challenge and a session cookie. It is queued once for the
     * normal retry path and twice for the refused path.
     */
    private static MockResponse unauthorized() {
        return new MockResponse().setResponseCode(401).addHeader("WWW-Authenticate", CHALLENGE)
                .addHeader("Set-Cookie", "JSESSIONID=s1; Path=/; HttpOnly");
    }

    private Answer<List<CTVDevice>> listDevices() {
        Answer<List<CTVDevice>> answer = new Answer<>();
        // start() runs the call off the test thread; await blocks until the listener reports, and
        // the returned Answer holds either the response or the error.
        new CTVGetDevicesController("viewer@example.com", "pw").setListener(answer).start();
        return answer.await();
    }

    @Test
    public void challengeIsAnsweredOnceWithDigestAuthorizationAndTheSessionCookie() throws Exception {
        server.enqueue(unauthorized());
        // This second queued response answers the authorized retry.
        server.enqueue(new MockResponse().setBody("[{\"clientId\":\"c1\",\"deviceId\":\"d1\"}]"));

        assertEquals("d1", listDevices().response.getResponse().get(0).getDeviceId());
        // The first request goes out with no Authorization header; only the 401 supplies the nonce
        // to build one.
        assertNull(server.takeRequest().getHeader("Authorization"));
        RecordedRequest retry = server.takeRequest();
        String auth = retry.getHeader("Authorization");
        assertTrue(auth, auth.startsWith("Digest ") && auth.contains("username=\"viewer@example.com\"")
                && auth.contains("nonce=\"n0nce\"") && auth.contains("qop=auth") && auth.contains("response=\""));
        // The retry sends back the cookie from the 401 as name=value only, without its attributes.
        assertEquals("JSESSIONID=s1", retry.getHeader("Cookie"));
        // Exactly two requests: the challenge is answered once and nothing more is sent.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void secondUnauthorizedGivesDigestUnsuccessfulAndDropsTheAuth() {
        server.enqueue(unauthorized());
        // The retry is refused as well, which must end the call with DigistUnSuccessfulException
        // and clear the static mAuth in the session.
        server.enqueue(unauthorized());

        assertTrue(listDevices().error instanceof DigistUnSuccessfulException);
        assertNull(CTVSessionManager.mAuth);
    }

    @Test
    public void otherErrorCodeGivesPrivateNetworkExceptionWithItsFaultId() {
        // Any status other than 401, here 403 with a JSON body, gives CTVPrivateNetworkException
        // carrying the code and the fault id.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"faultId\":\"DEVICE_REGISTRATION_LIMIT\"}"));

        CTVPrivateNetworkException e = (CTVPrivateNetworkException) listDevices().error;
        assertEquals(403, e.getErrorCode());
        assertTrue(e.getFaultId(), e.getFaultId().contains("DEVICE_REGISTRATION_LIMIT"));
    }

    @Test
    public void failedCallIsReportedAsItselfWhileTheProbeConnectsElseAsMissingInternet() {
        // A dispatcher replaces the queue, so every request to the server, including any retry,
        // has its socket dropped at once.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
            }
        });
        // The connectivity probe still reaches the local backend, so the controller reports the
        // IOException itself.
        assertTrue(listDevices().error instanceof IOException);

        // With the local backend stopped the probe fails as well, and the same dropped call
        // becomes CTVMissingInternetConnection; finally restarts the backend for later tests.
        LocalBackend.stop();
        try {
            assertTrue(listDevices().error instanceof CTVMissingInternetConnection);
        } finally {
            LocalBackend.start();
        }
    }

    @Test
    public void publicCallWithNoAnswerGivesUpAtTheConfiguredTimeout() {
        // NO_RESPONSE keeps the connection open without a reply, so only a client timeout can end
        // the call, and startSync then returns null.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        long start = System.currentTimeMillis();
        assertNull(new CTVCurrentVersionController().startSync());
        // the custom configuration's XHR timeout (4 s when it has none), not a fixed minute
        assertTrue(System.currentTimeMillis() - start < 20_000);
    }
}
