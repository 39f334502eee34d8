/*
 * Stores the screen light color and the flashing speed in the private preferences file "setting".
 * Call init before getInstance, which returns null until then; each init replaces the shared
 * instance.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PrefsStore {

    private SharedPreferences prefs;
    private static PrefsStore instance;

    int flashingSpeed;
    int screenLightColor;

    public static PrefsStore init(Context ctx){
        instance = new PrefsStore(ctx);
        return instance;
    }

    public static PrefsStore getInstance(){
        return instance;
    }

    private PrefsStore(Context context){
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public int getScreenLightColor(){
        // The getters read the preferences on every call rather than the fields. With nothing
        // stored, the color defaults to a fixed parsed value and the speed to 0.
        return prefs.getInt("screenLightColor", Color.parseColor("#463461"));
    }

    public void setScreenLightColor(int color){
        prefs.edit().putInt("screenLightColor",color).apply();
        screenLightColor = color;
    }

    public void setFlashingSpeed(int value){
        prefs.edit().putInt("flashingSpeed",value).apply();
        flashingSpeed = value;
    }

    public int getFlashingSpeed(){
        return prefs.getInt("flashingSpeed", 0);
    }
}
