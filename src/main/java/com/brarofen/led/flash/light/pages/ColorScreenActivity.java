/*
 * Shows a full-screen colored view whose color the user picks with a wheel and linked saturation
 * and value bars, and keeps that color across visits. onCreate seeds oldColor and currentColor
 * from the stored preference, paints the view and links the bars to the picker. Every picker or
 * bar change ends in updateScreenColor, which keeps currentColor equal to the picker's color.
 * onPause saves currentColor and turns the screen light off, and onResume fades it back in over
 * 1000 ms. Tapping the screen shows or hides the controls and the banner, and the back icon closes
 * the activity.
 */
package com.brarofen.led.flash.light.pages;

import app.PrefsStore;
import app.ScreenBrightness;
import app.torch.ScreenLight;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.roky.flashlight.R;

public class ColorScreenActivity extends DefaultBannerAdActivity {

    @BindView(R.id.screenV) View screenV;
    @BindView(R.id.backIv) ImageView backIv;
    @BindView(R.id.pickerLl) LinearLayout pickerLl;
    @BindView(R.id.picker) ColorPicker picker;
    @BindView(R.id.saturationbar) SaturationBar saturationbar;
    @BindView(R.id.valuebar) ValueBar valuebar;

    ScreenLight screenLight = new ScreenLight();
    ScreenBrightness screenBrightness;

    int oldColor;
    int currentColor;

    /**
     * The picker's old-center color is set to the previous selection before oldColor is updated.
     * For example, with red stored and blue chosen, the center shows red and oldColor becomes blue
     * for the next choice.
     */
    void rememberOldColor(){
        picker.setOldCenterColor(oldColor);
        oldColor = picker.getColor();
    }

    /**
     * currentColor is the value onPause persists, so it must follow every change shown on screen.
     */
    void updateScreenColor(){
        screenV.setBackgroundColor(picker.getColor());
        currentColor = picker.getColor();
    }

    /**
     * isShown also returns false when an ancestor is hidden. The banner, back icon and picker
     * panel always switch together.
     */
    void toggleControls(){
        if(pickerLl.isShown()){
            bannerAdFl.setVisibility(View.GONE);
            backIv.setVisibility(View.GONE);
            pickerLl.setVisibility(View.GONE);
        }
        else{
            bannerAdFl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            pickerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_screen_fragment);

        // The guard creates the brightness control only once per activity instance and hands it to
        // the screen light.
        if(null == screenBrightness){
            screenBrightness = new ScreenBrightness(this);
            screenLight.setBrightnessControl(screenBrightness);
        }

        screenLight.setView(screenV);

        //setup color picker
        oldColor = currentColor = PrefsStore.getInstance().getScreenLightColor();
        // Old and current colors start equal, so the picker's two halves match until the first
        // selection.
        screenV.setBackgroundColor(currentColor);
        picker.setOldCenterColor(oldColor);
        picker.setColor(currentColor);
        // Linking the bars makes them change the picker's color. Their listeners then repaint from
        // picker.getColor().
        picker.addSaturationBar(saturationbar);
        picker.addValueBar(valuebar);

        picker.setOnColorSelectedListener(color -> onPickerColorChanged(color));
        saturationbar.setOnSaturationChangedListener(color -> onSaturationChanged(color));
        valuebar.setOnValueChangedListener(color -> onValueChanged(color));
    }

    /**
     * The color argument is ignored; the helpers read the picker directly.
     */
    final void onPickerColorChanged(int color){
        rememberOldColor();
        updateScreenColor();
    }

    final void onSaturationChanged(int color){
        updateScreenColor();
    }

    final void onValueChanged(int color){
        updateScreenColor();
    }

    @Override
    protected void onResume() {
        super.onResume();

        screenLight.fadeIn(1000L);
    }

    @Override
    protected void onPause() {
        // The color is saved before the light is switched off and before the base pause runs.
        PrefsStore.getInstance().setScreenLightColor(currentColor);

        screenLight.setTorch(false);

        super.onPause();
    }

    @Override
    protected ViewGroup getAdContainer() {
        return bannerAdFl;
    }

    @OnClick({R.id.screenV, R.id.backIv})
    public void onClick(View view){
        // Ids other than these two do nothing.
        switch (view.getId()){
            case R.id.screenV:
                toggleControls();
                break;
            case R.id.backIv:

                finish();
                break;
        }
    }

}
