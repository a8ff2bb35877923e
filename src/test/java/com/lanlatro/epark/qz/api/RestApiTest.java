/*
 * Checks the app's REST wrapper against the test backend that Steps.backend starts before each
 * test. Each test builds a BaseRestApi for the personal-info route and starts it with call(). It
 * then waits until the completion callback has stored the api in a one-element array, and inspects
 * the result and ApiHelper.filterError. The cases differ only in what comes before the call: a
 * login, the protocol step alone, or a URL whose port has no listener.
 */
package com.lanlatro.epark.qz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.model.UserModel;
import java.io.IOException;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    @Before
    public void setUp() {
        Steps.backend();
    }

    @Test
    public void requestCarriesTokenAndReachesDoSuccess() {
        UserModel user = Steps.login("13800000001");
        // A one-element array lets the lambda record the result while the captured variable stays
        // effectively final.
        BaseRestApi[] done = new BaseRestApi[1];
        BaseRestApi api = new BaseRestApi(SeverUrl.API_HOST + "fly-park/app/queryPersonalInfo",
                RestApi.RequestType.ParmQuest, a -> done[0] = a);
        // This is checked before call(): building the request already appended the logged-in
        // session as the ACCESS_TOKEN query parameter.
        assertTrue(api._url.endsWith("?ACCESS_TOKEN=" + user.getSession()));
        api.call();
        Steps.until(() -> done[0] != null);
        assertTrue(api.isSuccessed());
        assertTrue(ApiHelper.filterError(api));
        // the server knew the user by the token alone
        assertEquals("13800000001", api.responseData.optJSONArray("data").optJSONObject(0).optString("mobile"));
    }

    @Test
    public void refusedReplyStillCompletesButFailsTheFilter() {
        // There is no login here, only the protocol step. The reply is expected to leave code null
        // while the callback still fires.
        Steps.acceptProtocol();
        BaseRestApi[] done = new BaseRestApi[1];
        BaseRestApi api = new BaseRestApi(SeverUrl.API_HOST + "fly-park/app/queryPersonalInfo",
                RestApi.RequestType.ParmQuest, a -> done[0] = a);
        api.call();
        Steps.until(() -> done[0] != null);
        assertEquals(null, api.code);
        assertFalse(ApiHelper.filterError(api));
    }

    /** A request that cannot connect still completes, as a timeout, and fails the filter. */
    @Test
    public void unreachableServerCompletesAsTimeout() throws IOException {
        int port;
        // Port 0 asks the OS for a free port. Closing the socket at once leaves that port with no
        // listener, so the request below cannot connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BaseRestApi[] done = new BaseRestApi[1];
        BaseRestApi api = new BaseRestApi("http://localhost:" + port + "/fly-park/app/queryPersonalInfo",
                RestApi.RequestType.ParmQuest, a -> done[0] = a);
        api.call();
        Steps.until(() -> done[0] != null);
        assertTrue(api.isCompleted() && api.isTimeout());
        assertFalse(ApiHelper.filterError(api));
    }
}
