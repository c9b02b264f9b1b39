/*
 * Each getter reads one key of the default SharedPreferences with a fixed default. Every setter
 * saves with apply, which writes in the background and returns at once. Weight is kept in
 * kilograms and height in metres, the two values BMIFragment divides. Best days and last-start
 * times are keyed per plan id.
 */
package fitness.workouts.home.workoutspro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

// The user's settings and progress, kept in the default SharedPreferences.
public class AppPrefs {

    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // kg
    public float getWeight() {
        // The defaults of 65 kg and 1.75 m let a BMI show before anything is saved.
        return prefs.getFloat("WEIGHT", 65f);
    }

    public void setWeight(float kg) {
        prefs.edit().putFloat("WEIGHT", kg).apply();
    }

    // metres
    public float getHeight() {
        return prefs.getFloat("HEIGHT", 1.75f);
    }

    public void setHeight(float metres) {
        prefs.edit().putFloat("HEIGHT", metres).apply();
    }

    public boolean isMetric() {
        return prefs.getBoolean("ST_METRIC", true);
    }

    public String getWeightUnit() {
        return isMetric() ? "kg" : "lb";
    }

    // The language the activities use: ST_LANGUAGE's first two letters, else the device's.
    public String getLanguage() {
        String language = prefs.getString("ST_LANGUAGE", "");
        // Example: pt_BR gives pt. An empty or one-letter value falls back to the device language.
        return language.length() >= 2 ? language.substring(0, 2) : Locale.getDefault().getLanguage();
    }

    public int getRestSeconds() {
        // Rest length in seconds, 30 when nothing is stored.
        return prefs.getInt("ST_REST", 30);
    }

    public boolean isSoundOn() {
        return prefs.getBoolean("ST_SOUND", true);
    }

    public boolean isMusicOn() {
        return prefs.getBoolean("ST_MUSIC", true);
    }

    // Push level of plan 11: 4, 6 or 10 (tenths of the planned reps).
    public int getPushLevel() {
        // Stored under the DIET key, and 10 when nothing is stored.
        return prefs.getInt("DIET", 10);
    }

    public void setPushLevel(int level) {
        prefs.edit().putInt("DIET", level).apply();
    }

    // The current plan day, 1-based.
    public int today() {
        return prefs.getInt("DAY", 1);
    }

    public int getCurrentPlan() {
        return prefs.getInt("PLAN", 0);
    }

    public void setCurrentPlan(int planId, int day) {
        // The plan and the day go in one edit, so they are saved together.
        prefs.edit().putInt("PLAN", planId).putInt("DAY", day).apply();
    }

    public int getBestDay(int planId) {
        // 0 when the plan has no best day yet, which makes MainActivity open day 1.
        return prefs.getInt("BEST_" + planId, 0);
    }

    public void setBestDay(int planId, int day) {
        prefs.edit().putInt("BEST_" + planId, day).apply();
    }

    /**
     * The time is stored as given, under LAST_ plus the plan id.
     */
    public void setLastStarted(int planId, String time) {
        prefs.edit().putString("LAST_" + planId, time).apply();
    }
}
