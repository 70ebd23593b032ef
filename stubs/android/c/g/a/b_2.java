/*
 * Stand-in for the runtime-permission library that the app was built with (no registry serves it).
 * new b_2(activity).l(permissions...).v(result, error): true at once when every permission is
 * granted, else Android is asked through a headless fragment and the user's choice is answered.
 */
package c.g.a;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.function.Consumer;

public class b_2 {
    private static final String TAG = "c.g.a.b_2";
    private final FragmentActivity activity;
    private String[] permissions = new String[0];

    public b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public b_2 l(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void v(Consumer<Boolean> result, Consumer<Throwable> error) {
        try {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                result.accept(true);
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.ask(permissions, result);
        } catch (RuntimeException e) {
            error.accept(e);
        }
    }

    public static class RequestFragment extends Fragment {
        private int nextRequest = 1;
        private final SparseArray<Consumer<Boolean>> pending = new SparseArray<>();

        void ask(String[] permissions, Consumer<Boolean> result) {
            int request = nextRequest++;
            pending.put(request, result);
            requestPermissions(permissions, request);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Consumer<Boolean> result = pending.get(requestCode);
            if (result == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.accept(granted);
        }
    }
}
