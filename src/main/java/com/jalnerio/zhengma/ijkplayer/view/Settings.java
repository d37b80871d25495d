/*
 * Reads the chosen media player from the app's default shared preferences, using the application
 * context so the object holds no Activity.
 */
package com.jalnerio.zhengma.ijkplayer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    public static final int PV_PLAYER_ANDROID_MEDIA_PLAYER = 1;
    public static final int PV_PLAYER_IJK_MEDIA_PLAYER = 2;

    private static final String KEY_PLAYER = "ijkplayer.player";

    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public int getPlayer() {
        // With no stored value this returns 2, which is PV_PLAYER_IJK_MEDIA_PLAYER.
        return mSharedPreferences.getInt(KEY_PLAYER, PV_PLAYER_IJK_MEDIA_PLAYER);
    }
}
