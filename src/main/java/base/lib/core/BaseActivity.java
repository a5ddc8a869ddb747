package base.lib.core;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the launcher activity. Views that only know the activity as a BaseActivity post their
 * delayed UI work on its handler, which runs on the main thread.
 */
public class BaseActivity extends AppCompatActivity {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        // Work posted for a destroyed activity would touch views that are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
