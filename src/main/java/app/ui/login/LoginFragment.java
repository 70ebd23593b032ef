package app.ui.login;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.util.log.Logger;
import com.ralravel.zalo.zalosdk.oauth.AuthData;

public class LoginFragment extends Fragment {

    /** Implemented by the host activity to receive login events. */
    public interface LoginCallback {

        void onLoginSuccess(AuthData result);

        void onLoginError(String error);

        void onLoginComplete(AuthData result);

        void onLoginCancel();
    }

    protected LoginCallback listener;

    protected void notifyLoginSuccess(AuthData result) {
        // The listener is null before attach, after onDetach runs, or when the host lacks LoginCallback,
        // so each notify method checks it first.
        if (listener != null) {
            listener.onLoginSuccess(result);
        }
    }

    protected void notifyLoginError(String errorMsg) {
        if (listener != null) {
            listener.onLoginError(errorMsg);
        }
    }

    protected void notifyLoginComplete(AuthData result) {
        if (listener != null) {
            listener.onLoginComplete(result);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginCallback is only logged, not rejected, so listener
        // stays null and every login event is then dropped.
        try {
            listener = (LoginCallback) context;
        } catch (ClassCastException e) {
            Logger.d(context.getClass().getSimpleName() + " must implement " +
                LoginCallback.class.getSimpleName());
        }
    }

    // Drops the reference to the host callback.
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected void notifyLoginCancel() {
        if (listener != null) {
            listener.onLoginCancel();
        }
    }
}
