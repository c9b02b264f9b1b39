/*
 * Gives a context whose resources resolve in the given language, built from a copy of the base
 * context's configuration with its locale set to that language.
 */
package fitness.workouts.home.workoutspro.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleWrapper {

    // A context whose resources are in the given language.
    public static Context wrap(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
