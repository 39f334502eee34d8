/*
 * Plays typed text as Morse code through the camera torch, using the camera2 API, and through
 * sound, while coloring the part played so far in two text fields. onResume opens the camera and
 * hooks this fragment to the shared MorsePlayer; the device callback builds a capture session on
 * an offscreen surface, and the session callback hands device, session and surface to the
 * Camera2Torch. The player's PlayListener callbacks switch the torch per unit and post messages
 * that the Handler turns into span updates or a restart at the end of the text, so playback loops.
 * onPause ends any translation, detaches the player and closes the camera, whose open and close
 * are ordered by a one-permit semaphore.
 */
package com.brarofen.led.flash.light.pages.morse;

import app.EventLogger;
import app.morse.AudioMorse;
import app.morse.MorseEncoder;
import app.morse.MorsePlayer;
import app.morse.MorsePlayer.PlayListener;
import app.torch.Camera2Torch;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment;
import com.roky.flashlight.R;

import commonlib.util.CameraIdFinder;
import commonlib.util.Logger;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2MorseFragment extends DefaultBannerAdFragment implements PlayListener {
    /**
     * One permit: openCamera takes it before opening the device, the first CameraDevice.StateCallback
     * of that open gives it back, and closeCamera takes it again; a closeCamera that finds it taken
     * leaves teardown to onOpened of the open still in flight.
     */
    Semaphore cameraLock = new Semaphore(1);
    /**
     * Set by closeCamera when an open still holds the permit, cleared by openCamera before each
     * open, and read in onOpened.
     */
    boolean closePending;
    /**
     * Gets device, session and surface in onConfigured and is released at the start of
     * closeCamera.
     */
    Camera2Torch cameraController = new Camera2Torch();
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    Surface previewSurface;
    SurfaceTexture surfaceTexture;
    CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {

        @Override
        public void onConfigured(CameraCaptureSession sess) {
            // cameraDevice is null here if closeCamera ran after the session was requested, and
            // the session is then not kept.
            if (null == cameraDevice) {
                Log.d("fuck", "null == mCameraDevice");
                showToastResId(R.string.can_not_open_flash_light);
                return;
            }
            captureSession = sess;
            cameraController.bindSession(cameraDevice, captureSession, previewSurface);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession sess) {
            Log.d("fuck", "session not create!===============");
            showToastResId(R.string.can_not_open_flash_light);
        }
    };
    /**
     * The first callback of an open releases the permit because openCamera acquired it;
     * closeCamera, called from here, acquires it again.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice device) {
            cameraLock.release();
            try {
                cameraDevice = device;
                // A close asked for while this open was pending runs now.
                if (closePending) {
                    closeCamera();
                    return;
                }
                // An offscreen SurfaceTexture gives the session an output target without any
                // preview view in the layout.
                surfaceTexture = new SurfaceTexture(0);
                previewSurface = new Surface(surfaceTexture);
                // A null handler delivers sessionCallback on this thread's looper, the same thread
                // that runs these device callbacks.
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface), sessionCallback, null);
            } catch (CameraAccessException e) {
                Logger.logThrowable(e);
                showToastResId(R.string.can_not_open_flash_light);
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            // An opened device gave the permit back in onOpened already.
            if (cameraLock.availablePermits() == 0) cameraLock.release();
            Logger.logDebug("onDisconnected");
            // Must come after the release above, or closeCamera would find the permit taken and
            // leave the device open.
            closeCamera();
        }

        @Override
        public void onError(CameraDevice device, int error) {
            if (cameraLock.availablePermits() == 0) cameraLock.release();
            Logger.logDebug("onError");
            closeCamera();
        }
    };

    // 摩斯码
    MorsePlayer player = MorsePlayer.getInstance();
    /**
     * Made in onCreate, released in onDestroy, and set as the player's output only between
     * onResume and onPause.
     */
    AudioMorse audioMorse;
    @BindView(R.id.userEt)
    EditText userEt;

    @BindView(R.id.morseEt)
    EditText morseEt;

    @BindView(R.id.pauseBtn)
    Button pauseBtn;
    @BindView(R.id.translateBtn)
    Button translateBtn;
    String text;
    String morseCode;
    SpannableString userSpan;
    SpannableString morseSpan;
    ForegroundColorSpan inputColorSpan;
    ForegroundColorSpan whiteSpan;
    /**
     * Moves work from the player callbacks onto the looper of the thread that built the fragment,
     * where the text fields may be changed; for what 2 and 3, arg1 carries an index.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                int index = msg.arg1;
                // Calling setSpan with a span already attached moves it, so the text keeps one
                // colored part and one white part. For text SOS and index 1, characters 0 to 1
                // take the input color and character 2 turns white.
                userSpan.setSpan(inputColorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userSpan.setSpan(whiteSpan, index + 1, userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userEt.setText(userSpan);
                userEt.setSelection(userSpan.length());
            } else if (msg.what == 3) {
                // arg1 is the position given to onUnitStart, used here as an index into the Morse
                // string.
                int index = msg.arg1;
                morseSpan.setSpan(inputColorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                morseSpan.setSpan(whiteSpan, index + 1, morseSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                morseEt.setText(morseSpan);
            } else if (msg.what == 4) {
                // Queued by onTextEnd; this starts the same text again, so playback loops until
                // paused or stopped.
                player.restart();
            }
        }
    };
    /**
     * Both flags change only in toggleTranslate and the pause branch of onClick; paused is true
     * whenever translating is false.
     */
    boolean paused = true;
    boolean translating = false;
    private long textStartTime;

    void pauseFlashing() {
        player.pause();
    }

    void resumeFlashing() {
        player.resume();
    }

    /**
     * Needs the CAMERA permission and a camera id, and without either it shows a toast and opens
     * nothing. If the permit does not come free within 2500 ms, it returns without a message and
     * the camera stays closed.
     */
    void openCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showToastResId(R.string.camera_permission_denied_message);
            return;
        }
        String cameraId = CameraIdFinder.findCameraId(getActivity());
        if (cameraId == null) {
            showToast(getString(R.string.can_not_open_flash_light));
            return;
        }
        CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            if (cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                // Cleared before the open so that a close asked for during an earlier open cannot
                // end this one.
                closePending = false;
                // With a null handler, cameraStateCallback runs on this thread's looper.
                cameraManager.openCamera(cameraId, cameraStateCallback, null);
            }
        } catch (CameraAccessException e) {
            showToast(getString(R.string.can_not_open_flash_light));
            Logger.logThrowable(e);
        } catch (InterruptedException e) {
            showToast(getString(R.string.can_not_open_flash_light));
            Logger.logThrowable(e);
        }
    }

    void closeCamera() {
        // A pending open holds the permit and its callback comes on this thread, so instead of
        // waiting for it the teardown is left to onOpened.
        if (!cameraLock.tryAcquire()) {
            closePending = true;
            return;
        }
        try {
            cameraController.release();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != previewSurface) {
                previewSurface.release();
            }
            if (null != surfaceTexture) {
                surfaceTexture.release();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            // Runs even after an exception, so the next openCamera can take the permit.
            cameraLock.release();
        }
    }

    /**
     * Spans are built before the player restarts, so the first highlight messages find them in
     * place; the player is given the plain text, not the Morse string.
     */
    void translate(String str) {
        EventLogger.logMorseTranslate();
        text = str;
        userSpan = new SpannableString(text);
        morseCode = MorseEncoder.encode(text);
        morseSpan = new SpannableString(morseCode);
        morseEt.setText(morseCode);
        player.setText(text);
        player.restart();
    }

    void stopPlayback() {
        player.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inputColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.morse_input_text_color));
        whiteSpan =
                new ForegroundColorSpan(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context and lives until onDestroy, across any number of resume and
        // pause cycles.
        audioMorse = new AudioMorse(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.morse_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        player.setOutput(audioMorse);
        player.setListener(this);
    }

    @Override
    public void onPause() {
        // Ends a running translation, resetting labels and removing a queued restart; if the input
        // field was emptied meanwhile, toggleTranslate does nothing and translating stays true.
        if (translating) {
            toggleTranslate();
        }
        player.stop();
        // The player is a shared instance, so output and listener are cleared to keep it from
        // reaching this fragment or its sound output after the pause.
        player.setOutput(null);
        player.setListener(null);
        // If an open is still pending, this only sets closePending and onOpened does the teardown.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        audioMorse.release();
        audioMorse = null;
        super.onDestroy();
    }

    /**
     * Does nothing when the input is empty. Starting: translating is false, so the first branch
     * sets the stop label, starts playback and clears paused; the second test still sees false and
     * is skipped; then translating becomes true. Stopping runs only the second branch, then sets
     * translating false.
     */
    void toggleTranslate() {
        if (!TextUtils.isEmpty(userEt.getText())) {
            if (!translating) {
                translateBtn.setText(getString(R.string.morse_stop));
                translate(userEt.getText().toString());
                paused = false;
            }

            if (translating) {
                translateBtn.setText(getString(R.string.morse_translate));
                paused = true;
                stopPlayback();
            }
            translating = !translating;
            if (paused) {
                // Drops a restart that onTextEnd already queued, so a stopped text does not start
                // again.
                handler.removeMessages(4);
                pauseBtn.setText(getString(R.string.morse_off));
            } else {
                pauseBtn.setText(getString(R.string.morse_on));
            }
        }
    }

    @OnClick({R.id.pauseBtn, R.id.translateBtn, R.id.backIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                getActivity().finish();
                break;
            case R.id.translateBtn:
                toggleTranslate();
                break;
            case R.id.pauseBtn:
                // The pause button does nothing unless a translation is running.
                if (translating) {
                    paused = !paused;
                    if (paused) {
                        pauseBtn.setText(getString(R.string.morse_off));
                        pauseFlashing();
                        // Otherwise a restart queued just before the pause would start the text
                        // again.
                        handler.removeMessages(4);
                    } else {
                        pauseBtn.setText(getString(R.string.morse_on));
                        resumeFlashing();
                    }
                }
                break;
        }
    }

    @Override
    public void onCharStart(int pos) {
        handler.sendMessage(handler.obtainMessage(2, pos, 0));
    }

    @Override
    public void onCharEnd(int pos) {

    }

    @Override
    public void onUnitStart(int pos) {
        // Each Morse unit lights the torch and highlights its symbol; onUnitEnd switches it off.
        cameraController.setTorch(true);
        handler.sendMessage(handler.obtainMessage(3, pos, 0));
    }

    @Override
    public void onUnitEnd(int pos) {
        cameraController.setTorch(false);
    }

    @Override
    public void onTextStart() {
        textStartTime = System.currentTimeMillis();
    }

    @Override
    public void onTextEnd() {
        // Queues a restart only while a translation runs unpaused; pausing or stopping removes it
        // again.
        if (!paused && translating) {
            handler.sendEmptyMessage(4);
        }
    }
}
