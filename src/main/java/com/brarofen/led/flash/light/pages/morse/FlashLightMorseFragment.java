/*
 * Plays typed text as Morse code through the camera torch, using the older android.hardware.Camera
 * API, and through sound, coloring the played part of the text and of its Morse form in two
 * fields. onResume opens a camera by index and, when one is found, hooks this fragment to the
 * shared MorsePlayer; the player's callbacks switch the torch per unit and post messages that the
 * Handler turns into span updates or a restart at the end of the text. onPause ends any
 * translation, detaches the player, turns the torch off and releases the camera.
 */
package com.brarofen.led.flash.light.pages.morse;

import app.EventLogger;
import app.morse.AudioMorse;
import app.morse.MorseEncoder;
import app.morse.MorsePlayer;
import app.morse.MorsePlayer.PlayListener;
import app.torch.Camera1Torch;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment;
import com.roky.flashlight.R;

import commonlib.util.CameraUtils;

public class FlashLightMorseFragment extends DefaultBannerAdFragment implements PlayListener {
    /**
     * Holds the camera given by setCamera; onPause sets it back to null before the camera is
     * released.
     */
    Camera1Torch lightController = new Camera1Torch();
    Camera camera;

    // 摩斯码
    MorsePlayer player = MorsePlayer.getInstance();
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
     * Runs on the looper of the thread that built the fragment: what 2 recolors the typed text up
     * to character arg1, what 3 the Morse string up to arg1, and what 4 restarts the player.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                int index = msg.arg1;
                // For text HI and arg1 0, character 0 takes the input color and character 1 turns
                // white; the same span objects are moved on each message.
                userSpan.setSpan(inputColorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userSpan.setSpan(whiteSpan, index + 1, userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userEt.setText(userSpan);
                userEt.setSelection(userSpan.length());
            } else if (msg.what == 3) {
                int index = msg.arg1;
                morseSpan.setSpan(inputColorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                morseSpan.setSpan(whiteSpan, index + 1, morseSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                morseEt.setText(morseSpan);
            } else if (msg.what == 4) {
                player.restart();
            }
        }
    };
    boolean paused = true;
    boolean translating = false;
    private long textStartTime;

    void pauseFlashing() {
        player.pause();
    }

    void resumeFlashing() {
        player.resume();
    }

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

    /**
     * A null camera only shows a toast; the previous camera and torch binding are left as they
     * were.
     */
    void setCamera(Camera cmr) {
        if (null == cmr) {
            showToastResId(R.string.can_not_open_flash_light);
        } else {
            camera = cmr;
            lightController.setCamera(camera);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inputColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.morse_input_text_color));
        whiteSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.white));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioMorse = new AudioMorse(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.morse_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A negative index means no suitable camera, and the player is then not attached to this
        // fragment.
        int cameraIndex = CameraUtils.findCameraIndex(false);
        if (cameraIndex < 0) {
            setCamera(null);
        } else {
            // openCamera may return null, which setCamera turns into a toast; the player is
            // attached either way.
            setCamera(CameraUtils.openCamera(cameraIndex));
            player.setOutput(audioMorse);
            player.setListener(this);
        }
    }

    @Override
    public void onPause() {
        // An active translation is ended first, as the translate button would, so the flags,
        // labels and a queued restart do not outlive the pause.
        if (translating) {
            onClick(translateBtn);
        }
        player.stop();
        player.setOutput(null);
        player.setListener(null);
        // The torch is switched off and unbound before the camera it uses is released.
        lightController.setTorch(false);
        lightController.setCamera(null);
        if (camera != null) {
            // Releasing in onPause frees the camera while the screen is away; onResume opens it
            // again.
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        audioMorse.release();
        audioMorse = null;
        super.onDestroy();
    }

    @OnClick({R.id.pauseBtn, R.id.translateBtn, R.id.backIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                getActivity().finish();
                break;
            // Starting runs only the first branch, because translating is still false at the
            // second test, and stopping runs only the second; translating flips after both.
            case R.id.translateBtn:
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
                        // Removes a restart that onTextEnd queued, so stopped text does not start
                        // again.
                        handler.removeMessages(4);
                        pauseBtn.setText(getString(R.string.morse_off));
                    } else {
                        pauseBtn.setText(getString(R.string.morse_on));
                    }
                }
                break;
            case R.id.pauseBtn:
                // Ignored unless a translation is running.
                if (translating) {
                    paused = !paused;
                    if (paused) {
                        pauseBtn.setText(getString(R.string.morse_off));
                        pauseFlashing();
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
        // Each unit lights the torch and highlights its symbol; onUnitEnd turns it off.
        lightController.setTorch(true);
        handler.sendMessage(handler.obtainMessage(3, pos, 0));
    }

    @Override
    public void onUnitEnd(int pos) {
        lightController.setTorch(false);
    }

    @Override
    public void onTextStart() {
        textStartTime = System.currentTimeMillis();
    }

    @Override
    public void onTextEnd() {
        // Restarts only while translating and not paused, which makes playback loop.
        if (!paused && translating) {
            handler.sendEmptyMessage(4);
        }
    }
}
