/*
 * Runs RequestHelper's Retrofit services against local HTTP servers and checks what
 * RequestObserver delivers to a ResultCallback. Each call subscribes an Observable with a
 * RequestObserver bound to the test's Activity and a Result, whose await idles the main looper
 * until onSuccess or onError has run. The tests cover saving and then reading a user, and the
 * loading dialog being shown and dismissed. They also cover envelope error codes, HTTP errors
 * where one status posts an IntHolder event on EventBus, and a server exception passed straight to
 * onError.
 */
package com.zenrilio.httplibrary.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.standin.server.StandInServer;
import com.sun.net.httpserver.HttpServer;
import com.zenrilio.httplibrary.AppContextHolder;
import com.zenrilio.httplibrary.dialog.LoadingDialog;
import com.zenrilio.httplibrary.model.BaseRspBean;
import com.zenrilio.httplibrary.model.ExceptionHelper;
import com.zenrilio.httplibrary.util.IntHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestHelperTest {

    /**
     * Both endpoints share the BaseRspBean envelope; their paths are relative, so the base URL
     * given to create must end with a slash, as Retrofit requires.
     */
    interface UserApi {
        @POST("api/user/save")
        Observable<BaseRspBean<Map<String, String>>> save(@Body Map<String, String> user);

        @GET("api/user/info")
        Observable<BaseRspBean<Map<String, String>>> info(@Query("userId") String userId);
    }

    /** Collects one answer of a request, running the main looper until it arrives. */
    static class Result<T> implements ResultCallback<T> {
        T data;
        Integer code;
        String msg;
        boolean done;

        @Override
        public void onError(Integer code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        /**
         * Idles the main looper and sleeps 20 ms per round, up to 500 rounds or about ten seconds,
         * so answers from background threads get delivered. The final idle runs work posted along
         * with the answer, such as closing the loading dialog, before the test asserts.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * A new Activity per test instance, used as the host of each request.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int expiredEvents;

    @Before
    public void setUp() {
        // Gives AppContextHolder the application before each test makes requests.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Passing loading as true makes a LoadingDialog appear while the request runs, as the first
     * test checks.
     */
    private <T> Result<T> call(Observable<T> observable, boolean loading) throws InterruptedException {
        Result<T> result = new Result<>();
        RequestHelper.subscribe(activity, observable, new RequestObserver<>(activity, result, false, loading));
        return result;
    }

    @Test
    public void savesAndReadsAUserThroughTheEncryptedStack() throws Exception {
        UserApi api = RequestHelper.create(StandInServer.start() + "/appfleet/", UserApi.class);
        Map<String, String> user = new HashMap<>();
        user.put("nickName", "小明");
        user.put("birth", "1990-04-05");
        Result<BaseRspBean<Map<String, String>>> saved = call(api.save(user), true);
        // Idling once lets the subscription start, so the loading dialog is up before the answer
        // is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        saved.await();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The id in the save answer is the key for reading the user back.
        String userId = saved.data.getData().get("userId");

        Result<BaseRspBean<Map<String, String>>> read = call(api.info(userId), false).await();
        assertEquals("小明", read.data.getData().get("nickName"));
        assertEquals("1990-04-05", read.data.getData().get("birth"));
    }

    @Test
    public void envelopeCodesAndHttpErrorsReachOnError() throws Exception {
        UserApi api = RequestHelper.create(StandInServer.start() + "/appfleet/", UserApi.class);
        // An empty user is refused inside the response envelope: its code 400 and its message
        // reach onError.
        Result<BaseRspBean<Map<String, String>>> noNick = call(api.save(new HashMap<String, String>()), false).await();
        assertEquals(Integer.valueOf(400), noNick.code);
        assertEquals("昵称不能为空", noNick.msg);

        // Port 0 lets the system choose a free port; paths containing expired get 402 and all
        // others get 500, both with an empty JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> StandInServer.reply(exchange,
                exchange.getRequestURI().getPath().contains("expired") ? 402 : 500, "{}"));
        server.start();
        // Registered so that onExpired counts IntHolder events; unregistering and stopping in
        // finally keeps a failure from leaving the subscriber or the server behind for later
        // tests.
        EventBus.getDefault().register(this);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Result<BaseRspBean<Map<String, String>>> failed = call(RequestHelper.create(base, UserApi.class).info("u1"), false).await();
            assertEquals(Integer.valueOf(500), failed.code);
            // A plain 500 reaches onError with its status and posts no event.
            assertEquals(0, expiredEvents);

            Result<BaseRspBean<Map<String, String>>> expired = call(RequestHelper.create(base + "expired/", UserApi.class).info("u1"), false).await();
            assertEquals(Integer.valueOf(402), expired.code);
            // A 402 also reaches onError and posts exactly one IntHolder event.
            assertEquals(1, expiredEvents);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }

    @Test
    public void serverExceptionKeepsTheServerCode() {
        // ServerException is an inner class, so creating one needs an ExceptionHelper instance.
        ExceptionHelper.ServerException error = new ExceptionHelper().new ServerException();
        error.setCode(501);
        Result<String> result = new Result<>();
        // Calling onError directly shows that the exception's own code is passed on unchanged.
        new RequestObserver<>(activity, result, false, false).onError(error);
        assertEquals(Integer.valueOf(501), result.code);
    }

    /**
     * EventBus requires the subscriber method to be public; it counts each IntHolder posted while
     * this test is registered.
     */
    @Subscribe
    public void onExpired(IntHolder holder) {
        expiredEvents++;
    }
}
