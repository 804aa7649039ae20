/*
 * Drives Callback2 with 401 replies in two ways. The first test makes a real view-model call after
 * storing a token the server does not accept. The second calls onResponse directly from three
 * threads at once. Both read Robolectric's record of started activities and toasts to check that
 * the user is sent to LoginActivity, is told once, and is left without a token.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import app.viewmodel.NoticeListViewModel;
import app.viewmodel.ViewModelCalls;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeListModel;

/**
 * A call that the server refuses with 401 (the stored token belongs to no live session) fails and
 * sends the user to the login screen, once for all the calls that fail together.
 */
@RunWith(RobolectricTestRunner.class)
public class Callback2Test {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void newClient() {
        // Drops the ApiClient singleton so this test builds a fresh client rather than reusing one
        // holding an earlier test's session.
        ApiClient.instance = null;
    }

    @Test
    public void staleTokenSendsTheUserToLogin() {
        // the screen on top when the reply comes
        Robolectric.buildActivity(Activity.class).setup();
        UserSession.getInstance().saveAccessToken("token-of-an-ended-session");
        NoticeListViewModel viewModel = new NoticeListViewModel();
        LiveData<BaseEntity<NoticeListModel>> page = viewModel.queryNoticePage(0);
        // Setting the page after taking the LiveData sends the request for page 1, as
        // NoticeListViewModelTest also relies on.
        viewModel.setPage("1");

        BaseEntity<NoticeListModel> reply = ViewModelCalls.await(page);

        assertFalse(reply.getSuccess());
        // The login start can be posted after the reply arrives, so the test pumps until one is
        // recorded.
        AppHarness.pumpUntil("the login screen", () -> AppHarness.peekStartedActivity() != null);
        Intent next = AppHarness.peekStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stale token is removed, so later calls do not send it again.
        assertNull(UserSession.getInstance().getAccessToken());
    }

    @Test
    public void staleRepliesOfOneTapOpenTheLoginScreenOnce() throws InterruptedException {
        Robolectric.buildActivity(Activity.class).setup();
        UserSession.getInstance().saveAccessToken("token-of-an-ended-session");

        // the 401s of the calls one tap starts, each on an OkHttp thread, before the screen's
        // thread runs again
        okhttp3.Response unauthorized = new okhttp3.Response.Builder().code(401).message("Unauthorized")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("https://api.portal.example/").build()).build();
        List<Thread> replies = new ArrayList<>();
        // Three threads stand for three calls failing together. Each has its own Callback2 and
        // CallLiveData, so only the shared 401 handling links them.
        for (int i = 0; i < 3; i++) {
            Thread reply = new Thread(() -> new Callback2(new CallLiveData(null, null))
                    .onResponse(null, Response.error(ResponseBody.create(null, ""), unauthorized)));
            replies.add(reply);
            reply.start();
        }
        for (Thread reply : replies) {
            // All three replies are handled before the main looper runs, so any login start or
            // toast each one posts is already queued when the looper idles.
            reply.join();
        }
        shadowOf(Looper.getMainLooper()).idle();

        int logins = 0;
        Intent next;
        // getNextStartedActivity removes each recorded start, so the loop drains them all and
        // counts only LoginActivity starts; a second start from another reply would make the count
        // 2.
        while ((next = shadowOf(AppHarness.application()).getNextStartedActivity()) != null) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
        // Likewise one toast, not one per failed call.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
