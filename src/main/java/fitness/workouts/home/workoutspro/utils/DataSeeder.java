package fitness.workouts.home.workoutspro.utils;

import android.content.Context;

import com.google.gson.Gson;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.PlannedExercise;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// The bundled catalogue (assets/catalogue.json) and the spoken phrases.
public class DataSeeder {

    private final Context context;

    private Catalogue catalogue;

    // The days of a plan name their exercises by the catalogue's key, in exercise.name.
    private static class Catalogue {
        Map<String, PlannedExercise.Info> exercises;
        List<WorkoutPlan> plans;
        Map<Integer, List<WorkoutDay>> days;
    }

    public DataSeeder(Context context) {
        this.context = context;
    }

    // Reads the catalogue once for this seeder.
    public void seed() {
        if (catalogue != null) {
            return;
        }
        // An IOException surfaces as an unchecked IllegalStateException, so getPlans and getDays
        // callers need no try.
        try (Reader reader = new InputStreamReader(context.getAssets().open("catalogue.json"))) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json", e);
        }
        // Gson fills each planned exercise with only the name. This loop swaps in the catalogue's
        // Info for that key. A name missing from the catalogue leaves the exercise null.
        for (List<WorkoutDay> days : catalogue.days.values()) {
            for (WorkoutDay day : days) {
                for (PlannedExercise planned : day.exercises) {
                    planned.exercise = catalogue.exercises.get(planned.exercise.name);
                }
            }
        }
    }

    public List<WorkoutPlan> getPlans() {
        seed();
        return catalogue.plans;
    }

    public List<WorkoutDay> getDays(int planId) {
        seed();
        // Null when the catalogue has no days for this plan id.
        return catalogue.days.get(planId);
    }

    // 0: seconds of rest left (%d), 1: next exercise (%s), 3: name and reps, 4: name and seconds (%s %d).
    public List<String> getPhrases() {
        // Needs no seed. The phrases come from the resources of this seeder's context, so they
        // follow its locale.
        return Arrays.asList(context.getResources().getStringArray(R.array.tts_phrases));
    }
}
