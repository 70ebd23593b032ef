/*
 * Checks that LoginFragment forwards its four login events to the activity hosting it, and stops
 * forwarding once it is removed. Host records each callback as a string, so the test can compare
 * both the order of the events and their arguments.
 */
package app.ui.login;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.ralravel.zalo.zalosdk.oauth.AuthData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * The test activity itself implements the callback, which makes it the host the fragment
     * reports to.
     */
    public static class Host extends FragmentActivity implements LoginFragment.LoginCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoginSuccess(AuthData result) {
            events.add("success " + result.getAuthCode());
        }

        @Override
        public void onLoginError(String error) {
            events.add("error " + error);
        }

        @Override
        public void onLoginComplete(AuthData result) {
            events.add("complete " + result.getAuthCode());
        }

        @Override
        public void onLoginCancel() {
            events.add("cancel");
        }
    }

    @Test
    public void eventsReachTheHostOnlyWhileAttached() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LoginFragment fragment = new LoginFragment();
        // commitNow attaches the fragment synchronously, so the notify calls that follow already
        // see the host.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "login").commitNow();
        AuthData data = new AuthData();
        data.setAuthCode("code-1");
        fragment.notifyLoginSuccess(data);
        fragment.notifyLoginError("denied");
        fragment.notifyLoginComplete(data);
        fragment.notifyLoginCancel();
        assertEquals(Arrays.asList("success code-1", "error denied", "complete code-1", "cancel"), host.events);

        // After the synchronous removal, one more notify must leave the four recorded events
        // unchanged.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.notifyLoginCancel();
        assertEquals(4, host.events.size());
    }
}
