package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.viewmodel.NoticeListViewModel;
import app.viewmodel.ViewModelCalls;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.LoginActivity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeListModel;

/**
 * A call that the server refuses with 401 (the stored token belongs to no live session) fails and
 * sends the user to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Callback2Test {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void newClient() {
        ApiClient.instance = null;
    }

    @Test
    public void staleTokenSendsTheUserToLogin() {
        // the screen on top when the reply comes
        Robolectric.buildActivity(Activity.class).setup();
        UserSession.getInstance().saveAccessToken("token-of-an-ended-session");
        NoticeListViewModel viewModel = new NoticeListViewModel();
        LiveData<BaseEntity<NoticeListModel>> page = viewModel.queryNoticePage(0);
        viewModel.setPage("1");

        BaseEntity<NoticeListModel> reply = ViewModelCalls.await(page);

        assertFalse(reply.getSuccess());
        AppHarness.pumpUntil("the login screen", () -> AppHarness.peekStartedActivity() != null);
        Intent next = AppHarness.peekStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getAccessToken());
    }
}
