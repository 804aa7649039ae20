/*
 * Runs the view models against ServerStandIn with no screens. In the first test,
 * ViewModelCalls.logIn walks the login steps and stores the session, then a NoticeViewModel call
 * must succeed with that session. The second test stops at the login check with a wrong password.
 */
package app.viewmodel;

import static app.viewmodel.ViewModelCalls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.user.ApiClient;
import app.util.DeviceUtils;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.NoticeModel;
import meta.uemapp.gfy.model.UserModel;

/**
 * The network layer joined to the server stand-in: a password login through AccountViewModel2
 * (LoginViewModel) and ApiClient, then a list read with the session it made.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void newClient() {
        // the client keeps the cookie jar of the session it was built with
        ApiClient.instance = null;
    }

    @Test
    public void passwordLoginThenNoticeList() {
        UserModel user = ViewModelCalls.logIn(new AccountViewModel2(), "zhangsan", "Passw0rd1");
        assertEquals("zhangsan", user.getUserInfo().getAccount());

        // Each test starts with a new client, so this call succeeds only if the login stored its
        // token and cookies.
        BaseEntity<List<NoticeModel>> notices = await(new NoticeViewModel().queryNoticesByType(0));

        assertTrue(notices.getMessage(), notices.getSuccess());
        // Three is the number of notices ServerStandIn holds for this account.
        assertEquals(3, notices.getResultData().size());
        for (NoticeModel notice : notices.getResultData()) {
            assertFalse(notice.getTitle().isEmpty());
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        AccountViewModel2 viewModel = new AccountViewModel2();

        // Only the login check is called, because the refusal comes at this step; the enabled
        // check and later steps are not needed.
        BaseEntity<LoginModel> checked = await(viewModel.loginWithParams("zhangsan", "Passw0rd2", "1",
                DeviceUtils.getDeviceId(AppHarness.application())));

        assertFalse(checked.getSuccess());
        // The message is the server's own text, passed through unchanged.
        assertEquals("账号或密码错误", checked.getMessage());
    }
}
