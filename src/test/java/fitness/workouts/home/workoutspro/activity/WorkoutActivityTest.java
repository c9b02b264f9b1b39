/*
 * Plays whole workouts through WorkoutActivity's fragments on Robolectric's main looper. It moves
 * time forward with idleFor and finds each step by its fragment tag: Rest, Ready, Pause and the
 * DEMO dialog. Intents come from DemoActivityTest.planIntent, using day 0 of the given plan.
 * Looper time is simulated, so the tests move exerciseStart back by hand to count time spent on an
 * exercise. Results are read from the activity's history object, workout.db and AppPrefs, and the
 * last test checks HistoryWorkoutObject.getWorkoutTime on its own.
 */
package fitness.workouts.home.workoutspro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import fitness.workouts.home.workoutspro.MainActivity;
import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.Exercise;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {

    @Before
    public void sounds() {
        // The host's media: every sound lasts ten minutes (a short looping one makes the shadow post forever).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    // A little more than the seconds: under Robolectric each tick lands some 15 ms after the last second.
    private static void wait(int seconds) {
        // For 10 s this is 10 x 1030 + 100 = 10 400 ms of looper time, enough for ten ticks
        // despite the drift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1030L + 100));
    }

    private static Fragment step(WorkoutActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static WorkoutActivity start(int planId) {
        return Robolectric.buildActivity(WorkoutActivity.class, DemoActivityTest.planIntent(planId, 0)).setup().get();
    }

    @Test
    public void runsATwoExerciseDayToTheDoneScreen() {
        WorkoutActivity activity = start(2);
        // The workout is expected to open on a rest step that names the first of its two
        // exercises, "Next 1/2".
        Fragment rest = step(activity, "Rest");
        assertEquals("Jumping jacks", text(rest, R.id.txt_exercise_name));
        assertEquals("Next 1/2", text(rest, R.id.txt_next));
        wait(1);
        // One waited second takes the rest timer from 30 to 29, and the start button then cuts the
        // rest short.
        assertEquals("29", text(rest, R.id.txt_timer));
        rest.getView().findViewById(R.id.btn_start).performClick();

        Fragment ready = step(activity, "Ready");
        activity.exerciseStart -= 40_000; // Calendar keeps the machine's time: 40 s spent on the exercise
        wait(10);
        // After 10 s, the 30 s exercise reads 20s and progress entry 0 is 10 / 30.
        assertEquals("20s", text(ready, R.id.txt_timer));
        assertEquals(10 / 30f, activity.progress.get(0), 0.001f);
        // The pause and the open demo dialog are each expected to hold the timer: after 10 s
        // paused and 5 s with the dialog open, it still reads 20s.
        ready.getView().findViewById(R.id.btn_pause).performClick();
        Fragment pause = step(activity, "Pause");
        wait(10);
        pause.getView().findViewById(R.id.btn_resume).performClick();
        ready = step(activity, "Ready");
        ready.getView().findViewById(R.id.btn_demo).performClick();
        DialogFragment demo = (DialogFragment) step(activity, "DEMO");
        wait(5);
        assertEquals("20s", text(ready, R.id.txt_timer));
        demo.dismiss();
        // The remaining 20 s end the exercise, which is expected to add one history entry and move
        // to a rest step before Squats.
        wait(20);

        assertEquals(1, activity.history.exercises.size());
        assertEquals(8, activity.history.calories); // 40 s x 0.2 kcal
        rest = step(activity, "Rest");
        assertEquals("Squats", text(rest, R.id.txt_exercise_name));
        // A full 30 s rest is expected to lead into the rep exercise by itself, shown as "x 15"
        // with no countdown.
        wait(30);
        ready = step(activity, "Ready");
        assertEquals("x 15", text(ready, R.id.txt_timer));
        activity.exerciseStart -= 40_000;
        // Done on the last exercise is expected to save one record with both exercises, lasting at
        // least 40 + 40 = 80 s, and to open DoneActivity.
        ready.getView().findViewById(R.id.btn_done).performClick();

        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        List<WorkoutRecord> saved = WorkoutDatabase.getInstance(activity, "workout.db").getHistory();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getWorkoutObject().exercises.size());
        assertTrue(saved.get(0).duration >= 80);
        assertTrue(saved.get(0).calories > 0);
        // getBestDay(2) should read 1 after day index 0 of plan 2 is finished.
        assertEquals(1, new AppPrefs(activity).getBestDay(2));

        // DoneActivity is built from the started intent, so it shows what WorkoutActivity passed
        // on: two exercises and the saved calories.
        DoneActivity screen = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
        assertEquals("2 exercises", ((TextView) screen.findViewById(R.id.txt_exercise_count)).getText().toString());
        assertEquals(saved.get(0).calories + " kcal", ((TextView) screen.findViewById(R.id.txt_calories)).getText().toString());
    }

    @Test
    public void quittingSavesTheWorkoutSoFarAndOpensTheStart() {
        WorkoutActivity activity = start(2);
        step(activity, "Rest").getView().findViewById(R.id.btn_start).performClick();
        step(activity, "Ready");
        activity.exerciseStart -= 20_000;
        activity.findViewById(R.id.img_back_activity).performClick();
        // Quitting from the back dialog is expected to save the partial workout, with its one 20 s
        // exercise, and to go to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<WorkoutRecord> saved = WorkoutDatabase.getInstance(activity, "workout.db").getHistory();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getWorkoutObject().exercises.size());
        assertTrue(saved.get(0).duration >= 20);
    }

    @Test
    public void pushLevelScalesTheRepsAndTheirCalories() {
        // Push level 6 and French are stored before the start, so the activity picks both up while
        // it is created.
        new AppPrefs(RuntimeEnvironment.getApplication()).setPushLevel(6);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ST_LANGUAGE", "fr").commit();
        WorkoutActivity activity = start(11);
        assertEquals("fr", activity.language);
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        step(activity, "Rest").getView().findViewById(R.id.btn_start).performClick();
        Fragment ready = step(activity, "Ready");
        // Plan 11's first exercise has 10 reps in the catalogue and is expected to show 6 at level
        // 6.
        assertEquals("x 6", text(ready, R.id.txt_timer));
        ready.getView().findViewById(R.id.btn_done).performClick();
        assertEquals(3, activity.history.calories); // 6 reps x 0.5 kcal
    }

    @Test
    public void workoutTimeCountsAnImplausiblePauseAsThirtySeconds() {
        HistoryWorkoutObject workout = new HistoryWorkoutObject();
        // 60 000 − 10 000 ms = 50 s, so the third argument is taken off the span.
        workout.exercises.add(new Exercise(0, 60_000, 10_000));
        assertEquals(50, workout.getWorkoutTime());
        workout.exercises.add(new Exercise(0, 20_000, 25_000));
        workout.exercises.add(new Exercise(0, 5_000_000, 4_000_000));
        // 110 − 50 = 60: the exercise whose pause exceeds its span and the one with 5 000 000 − 4
        // 000 000 ms = 1000 s left are each expected to count 30 s.
        assertEquals(110, workout.getWorkoutTime());
    }
}
