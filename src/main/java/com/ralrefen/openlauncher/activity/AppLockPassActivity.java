/*
 * Stands in front of a locked app: it gets the target package and class from the intent extras,
 * asks for the PIN, pattern or fingerprint that AppSettings selects, and on a match starts the
 * target and closes. refreshView decides which views show, from the lock type and from whether the
 * target is this launcher or its lock settings. launchTargetApp is where every successful unlock
 * ends; it also clears the app's lock in the database when the user picked removal from the popup
 * menu. Fingerprint checks run on a background executor: a keystore key is made, a cipher is set
 * up from it, and the pair goes to FingerprintAuthenticator, whose unLock callback calls
 * launchTargetApp. onPause cancels a running scan and onResume starts a new one when the
 * fingerprint setting is 1.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.KeyBoardPINListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.util.FingerprintAuthenticator;
import com.ralrefen.openlauncher.util.FingerprintCallback;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.BackgroundExecutor;
import app.support.FileUtils;
import app.support.Logger;

import java.security.KeyStore;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AppLockPassActivity extends AppCompatActivity {
    /**
     * Set each time a fingerprint scan starts; stopFingerprint cancels it and sets it back to
     * null.
     */
    private CancellationSignal cancelSignal;
    private ImageView appIconView;
    private TextViewExt appLabelView;
    /**
     * cipher and keyStore are filled by initKeyStore and then initCipher, in that order, because
     * initCipher reads the key from keyStore.
     */
    private Cipher cipher;
    private KeyStore keyStore;
    /**
     * Target component read from the "packageName" and "className" extras; onCreate closes the
     * screen if either is empty.
     */
    private String lockedClass;
    private String lockedPackage;
    private TextViewExt messageView;
    private KeyBoardPIN pinKeyboard;
    private ImageView fingerprintIcon;
    private PatternLockView patternView;
    private ImageView settingsButton;
    private ConstraintLayout rootLayout;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Set by the popup menu so that the next successful unlock also turns off this app's lock.
     */
    private boolean removalPending = false;

    /**
     * Needs keyStore from initKeyStore; if it is null the exception is caught and false is
     * returned. The cipher is set to encrypt with the key stored under the alias that initKeyStore
     * uses, and its mode and padding match that key's spec.
     */
    @TargetApi(23)
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("AndroHub", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch(Exception e) {
            Logger.logException("cipherInit", e);
            return false;
        }
    }

    /**
     * Each call generates an AES key under the same alias. The key allows CBC with PKCS7 padding
     * and requires user authentication, so the cipher built from it is only usable through the
     * fingerprint check. Any failure is logged and returns false.
     */
    @TargetApi(23)
    private boolean initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            kg.init(new KeyGenParameterSpec.Builder("AndroHub", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            kg.generateKey();
        } catch(Exception e) {
            Logger.logError("generateKey: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Works in two stages: first the header (target app info, or a plain message with no settings
     * button), then the input widget for the configured lock type. Any exception makes it start
     * the target app instead.
     */
    private void refreshView() {
        try {
            // When the target is this launcher itself or its lock settings screen, the app info
            // and the removal menu are hidden.
            if(lockedPackage.equals(getPackageName()) || lockedClass.equals(SettingsAppLock.class.getName())) {
                appIconView.setVisibility(View.INVISIBLE);
                appLabelView.setVisibility(View.INVISIBLE);
                messageView.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.GONE);
            } else {
                appIconView.setVisibility(View.VISIBLE);
                appLabelView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.INVISIBLE);
                try {
                    // Finds the label and icon by matching both package and class and stops at the
                    // first match; if nothing matches, the views keep whatever they showed before.
                    for(App app : AppManager.getInstance(AppLockPassActivity.this).getApps()) {
                        if(app.getPackageName().equals(lockedPackage) && app.getClassName().equals(lockedClass)) {
                            appLabelView.setText(app.getLabel());
                            appIconView.setImageDrawable(app.getIconProvider().getIcon(-1));
                            break;
                        }
                    }
                } catch(Exception e) {
                    Logger.logException("refreshView2", e);
                }
                settingsButton.setVisibility(View.VISIBLE);
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing any menu item switches to removal mode; the item that was
                        // chosen is not checked.
                        PopupMenu popup = new PopupMenu(AppLockPassActivity.this, view);
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Toast.makeText(AppLockPassActivity.this, getString(R.string.app_lock_unlock_to_remove), Toast.LENGTH_SHORT).show();
                                appIconView.setVisibility(View.INVISIBLE);
                                appLabelView.setVisibility(View.INVISIBLE);
                                messageView.setVisibility(View.VISIBLE);
                                messageView.setText(getString(R.string.app_lock_unlock_to_remove));
                                settingsButton.setVisibility(View.GONE);
                                // Sets up the same input widget as the code below, but with a
                                // removal prompt; in the fingerprint case this branch only shows
                                // the icon and starts no scan.
                                if(AppSettings.get().getAppLockType() == 0) {
                                    pinKeyboard.setVisibility(View.VISIBLE);
                                    pinKeyboard.setMsg(getString(R.string.app_lock_unlock_to_remove));
                                    pinKeyboard.set4Digit(AppSettings.get().isPin4Digit());
                                    messageView.setText("");
                                    fingerprintIcon.setVisibility(View.GONE);
                                    patternView.setVisibility(View.GONE);
                                } else if(AppSettings.get().getAppLockType() == 1) {
                                    pinKeyboard.setVisibility(View.GONE);
                                    fingerprintIcon.setVisibility(View.GONE);
                                    patternView.setVisibility(View.VISIBLE);
                                    patternView.setViewMode(PatternLockView.WRONG);
                                    patternView.clearPattern();
                                } else if(AppSettings.get().getAppLockType() == 2) {
                                    pinKeyboard.setVisibility(View.GONE);
                                    fingerprintIcon.setVisibility(View.VISIBLE);
                                    patternView.setVisibility(View.GONE);
                                }
                                // Read by launchTargetApp, so the unlock that follows also clears
                                // the lock.
                                removalPending = true;
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            }
            // Type 0 shows the PIN keyboard, 1 the pattern grid, and 2 the fingerprint icon plus a
            // scan; any other value only clears the message and shows no input.
            if(AppSettings.get().getAppLockType() == 0) {
                pinKeyboard.setVisibility(View.VISIBLE);
                pinKeyboard.setMsg(getString(R.string.security_pin_type));
                pinKeyboard.set4Digit(AppSettings.get().isPin4Digit());
                messageView.setText("");
                fingerprintIcon.setVisibility(View.GONE);
                patternView.setVisibility(View.GONE);
            } else if(AppSettings.get().getAppLockType() == 1) {
                pinKeyboard.setVisibility(View.GONE);
                fingerprintIcon.setVisibility(View.GONE);
                messageView.setText(getString(R.string.security_pattern_draw));
                patternView.setVisibility(View.VISIBLE);
                // Clearing the grid resets the pattern, so no earlier drawing is left on screen
                // when the view is refreshed.
                patternView.setViewMode(PatternLockView.WRONG);
                patternView.clearPattern();
            } else if(AppSettings.get().getAppLockType() == 2) {
                pinKeyboard.setVisibility(View.GONE);
                messageView.setText(getString(R.string.security_finger_unlock));
                fingerprintIcon.setVisibility(View.VISIBLE);
                patternView.setVisibility(View.GONE);
                // If the scan could not be started (result false), the screen closes without
                // starting the target app.
                authenticateFingerprint(new AuthCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if(!result) {
                            finish();
                        }
                    }
                });
            } else {
                messageView.setText("");
            }
        } catch(Exception e) {
            Logger.logException("refreshView", e);
            // A failure while building the screen starts the target app directly.
            launchTargetApp();
        }
    }

    /**
     * First tries the exact component; if that throws, it tries the package's launch intent. If
     * that intent is null or also fails to start, FileUtils.handleLaunchFailure is called.
     */
    private void launchTargetApp() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.setClassName(lockedPackage, lockedClass);
        try {
            startActivity(i);
        } catch(Exception e) {
            Logger.logException("startApp 1", e);
            // getLaunchIntentForPackage returns null when the package has no launcher entry; the
            // resulting exception is caught by the inner try.
            Intent in = getPackageManager().getLaunchIntentForPackage(lockedPackage);
            try {
                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(in);
            } catch(Exception e2) {
                Logger.logException("startApp 1", e2);
                FileUtils.handleLaunchFailure(this, lockedPackage);
            }
        }
        // In removal mode, writes 0 for this package and class in the database off the main thread
        // and tells the user the lock is removed.
        if(removalPending) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseManager.getInstance().updateAppLock(lockedPackage, lockedClass, 0);
                }
            });
            Toast.makeText(this, getString(R.string.app_lock_unlock_to_remove_done), Toast.LENGTH_SHORT).show();
        }
        // Cancels the scan before finishing so no fingerprint listener outlives the screen.
        stopFingerprint();
        finish();
    }

    /**
     * Can be called again safely: once the signal is cancelled and set to null, later calls only
     * stop the shimmer.
     */
    public void stopFingerprint() {
        try {
            if(cancelSignal != null) {
                if(!cancelSignal.isCanceled()) {
                    cancelSignal.cancel();
                }
                cancelSignal = null;
            }
        } catch(Exception ignored) {
        }
        if(shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * Reports through callback, on the background thread, whether a scan was started. It gives
     * false below API 23, when either system service is missing, when there is no fingerprint
     * hardware or no enrolled finger, or when key or cipher setup fails. Callers that touch views
     * must post to the main thread, as onResume does.
     */
    public void authenticateFingerprint(final AuthCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if(keyguardManager == null || fingerManager == null || !fingerManager.isHardwareDetected() || !fingerManager.hasEnrolledFingerprints()) {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                if(!initKeyStore()) {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                if(!initCipher()) {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                // Failure, help and error texts from the sensor are shown in the message line; a
                // recognized finger goes through launchTargetApp like a correct PIN or pattern.
                FingerprintAuthenticator fa = new FingerprintAuthenticator(AppLockPassActivity.this, new FingerprintCallback() {
                    @Override
                    public void onFailed(String s) {
                        if(messageView != null) {
                            messageView.setText(s);
                        }
                    }

                    @Override
                    public void onHelp(String s) {
                        if(messageView != null) {
                            messageView.setText(s);
                        }
                    }

                    @Override
                    public void onError(int code, String s) {
                        if(messageView != null) {
                            messageView.setText(s);
                        }
                    }

                    @Override
                    public void unLock() {
                        launchTargetApp();
                    }
                });
                // Stored in the field so that onPause or launchTargetApp can cancel this scan.
                cancelSignal = new CancellationSignal();
                fa.authenticate(fingerManager, cryptoObject, cancelSignal);
                if(callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_lock_pass);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        rootLayout = findViewById(R.id.activity_app_lock_pass_all);
        // Missing extras throw here; the exception is ignored, the fields stay null, and the empty
        // check below closes the screen.
        try {
            lockedPackage = getIntent().getExtras().getString("packageName");
            lockedClass = getIntent().getExtras().getString("className");
        } catch(Exception ignored) {
        }
        if(TextUtils.isEmpty(lockedPackage) || TextUtils.isEmpty(lockedClass)) {
            finish();
            return;
        }
        Logger.logVerbose(lockedPackage + " - " + lockedClass);
        settingsButton = findViewById(R.id.activity_app_lock_pass_ivSettings);
        appIconView = findViewById(R.id.view_lock_screen_app_info_ivIcon);
        appLabelView = findViewById(R.id.view_lock_screen_app_info_tvLabel);
        pinKeyboard = findViewById(R.id.keyboard);
        messageView = findViewById(R.id.view_lock_screen_password_tvMsg);
        fingerprintIcon = findViewById(R.id.view_lock_screen_password_ivFinger);
        patternView = findViewById(R.id.view_lock_screen_password_patternLockView);
        pinKeyboard.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onPinEntered(String pin) {
                // The PIN is compared with the stored lock password; a match vibrates for 100 ms
                // and starts the target, a mismatch vibrates for 400 ms, resets the keyboard and
                // shows the error.
                if(pin.equals(AppSettings.get().getAppLockPassword())) {
                    FileUtils.vibrate(AppLockPassActivity.this, 100);
                    launchTargetApp();
                } else {
                    FileUtils.vibrate(AppLockPassActivity.this, 400);
                    pinKeyboard.resetPin(true);
                    pinKeyboard.setMsg(getString(R.string.security_pin_incorrect));
                    messageView.setText("");
                }
            }
        });
        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawn pattern is turned into a string and compared with the same stored
                // password setting that the PIN check uses.
                String patternString = PatternLockUtils.patternToString(patternView, pattern);
                if(patternString.equals(AppSettings.get().getAppLockPassword())) {
                    FileUtils.vibrate(AppLockPassActivity.this, 100);
                    launchTargetApp();
                } else {
                    FileUtils.vibrate(AppLockPassActivity.this, 400);
                    patternView.setViewMode(PatternLockView.WRONG);
                    messageView.setText(getString(R.string.security_pattern_incorrect));
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }
        });
        // Called last because it uses the views found above and may start a scan that needs them.
        refreshView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the target only with extras that are not empty, so an intent that carries just
        // one of them keeps the other from before.
        if(intent != null && intent.getExtras() != null) {
            if(!TextUtils.isEmpty(intent.getExtras().getString("packageName"))) {
                lockedPackage = intent.getExtras().getString("packageName");
            }
            if(!TextUtils.isEmpty(intent.getExtras().getString("className"))) {
                lockedClass = intent.getExtras().getString("className");
            }
        }
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan and the shimmer while the screen is not in the foreground.
        stopFingerprint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the fingerprint setting is 1, a scan starts on every resume and the shimmer
            // shows whether it actually began; the result is posted to the main looper because the
            // callback arrives on a background thread.
            if(AppSettings.get().getAppLockFingerprint() == 1) {
                authenticateFingerprint(new AuthCallback() {
                    @Override
                    public void onResult(final boolean result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(result) {
                                    shimmerLayout.setVisibility(View.VISIBLE);
                                    shimmerLayout.startShimmer();
                                } else {
                                    shimmerLayout.stopShimmer();
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            } else {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        } catch(Exception ignored) {
        }
        try {
            if(AppSettings.get().isFullscreen()) {
                // Hide the nav bar and status bar
                final View rootView = rootLayout;
                if(rootView != null) {
                    // Applied after a 100 ms delay and only if the layout still exists, hiding the
                    // status and navigation bars in sticky immersive mode.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(rootLayout != null) {
                                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    }, 100L);
                }
            }
        } catch(Exception ignored) {
        }
    }

    /**
     * true means a fingerprint scan is running; false means it could not be started.
     */
    interface AuthCallback {
        void onResult(boolean result);
    }
}
