/*
 * Turns the view models' LiveData replies into plain return values by observing them and pumping
 * the main looper. logIn chains five such awaited calls and stops with a failed assertion at the
 * first step the server refuses. Each step's result feeds the next: the login check's data goes to
 * the ticket login, the user's cookie to the ticket query, and the ticket's token to UserSession.
 */
package app.viewmodel;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;

import app.user.UserSession;
import app.util.DeviceUtils;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.EnableModel;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.UserModel;

/**
 * Test support for the view models' server calls: waits for a reply as a screen's observer
 * receives it, and logs in the way LoginActivity does.
 */
public final class ViewModelCalls {

    private ViewModelCalls() {
    }

    /**
     * Observes the reply (which starts the call) and runs the main looper until it arrives.
     */
    public static <T> T await(LiveData<T> reply) {
        AtomicReference<T> value = new AtomicReference<>();
        // The method reference is kept in one variable, so the same observer object can be removed
        // in finally.
        Observer<T> observer = value::set;
        reply.observeForever(observer);
        try {
            // A null value counts as no reply, so a LiveData that only emits null waits until
            // pumpUntil gives up.
            AppHarness.pumpUntil("a reply from the server stand-in", () -> value.get() != null);
        } finally {
            // The observer is removed even when the wait fails, so the LiveData is not left
            // holding it.
            reply.removeObserver(observer);
        }
        return value.get();
    }

    /**
     * LoginActivity's password login for an account that needs no department or company choice:
     * the enabled check, the login check, the login, and the ticket exchanged for the bearer token,
     * which is kept in UserSession as the screen keeps it.
     */
    public static UserModel logIn(AccountViewModel2 viewModel, String account, String password) {
        Context context = AppHarness.application();
        BaseEntity<EnableModel> enabled = await(viewModel.enableAccount(account));
        // The server's message becomes the assertion text, so a failed step reports the reason it
        // was refused.
        assertTrue(enabled.getMessage(), enabled.getSuccess() && enabled.getResultData().getEnabled());
        BaseEntity<LoginModel> checked = await(viewModel.loginWithParams(account, password, "1", DeviceUtils.getDeviceId(context)));
        assertTrue(checked.getMessage(), checked.getSuccess());
        // The login check's result data is sent back to the server as JSON for the ticket login.
        BaseEntity<UserModel> user = await(viewModel.loginWithTicket(new Gson().toJson(checked.getResultData()), DeviceUtils.getDeviceInfo(context)));
        assertTrue(user.getMessage(), user.getSuccess());
        UserSession.getInstance().saveUser(user.getResultData());
        UserSession.getInstance().applyCookies(user.getResultData());
        // The ticket is requested with the meta_tubs_userinfo cookie from the login reply, and its
        // data holds the bearer token.
        BaseModel<LoginTicketModel> ticket = await(viewModel.queryLoginTicket(user.getResultData().getCookie().get("meta_tubs_userinfo")));
        // BaseModel exposes public fields message, success and data, unlike BaseEntity's getters.
        assertTrue(ticket.message, ticket.success);
        UserSession.getInstance().saveAccessToken(ticket.data.getAccessToken());
        return user.getResultData();
    }
}
