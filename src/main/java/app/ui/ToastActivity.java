package app.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public class ToastActivity extends FragmentActivity {
    public void showToastRes(int resId, int duration) {
        runOnUiThread(() -> Toast.makeText(this, resId, duration).show());
    }
}
