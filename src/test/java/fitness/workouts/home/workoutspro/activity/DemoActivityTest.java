/*
 * Drives the plan-day screen under Robolectric with intents built from the bundled catalogue. It
 * checks the header, the count on each row, the push-up level switch, the edit dialog, drag
 * reordering and the day handed on to the workout screen. planIntent reads plans and days through
 * DataSeeder, and WorkoutActivityTest reuses it. counts idles the main looper before reading rows,
 * so work posted there has run first. The last test checks WorkoutDay.getKcal against the
 * catalogue figures.
 */
package fitness.workouts.home.workoutspro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.customui.AdapterTouchCallback;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.DataSeeder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    // The extras the start screen gives: the plan and one of its days.
    static Intent planIntent(int planId, int dayIndex) {
        // A new seeder parses catalogue.json again, since each DataSeeder keeps its own parsed
        // copy.
        DataSeeder seeder = new DataSeeder(RuntimeEnvironment.getApplication());
        Intent intent = new Intent();
        // If no plan matches planId, PLAN stays unset; getDays(planId) then returns null from the
        // map, and the get call throws NullPointerException.
        for (WorkoutPlan plan : seeder.getPlans()) {
            if (plan.id == planId) {
                intent.putExtra("PLAN", plan);
            }
        }
        // dayIndex indexes the plan's list of days, and an index past its end throws
        // IndexOutOfBoundsException.
        intent.putExtra("DAY", seeder.getDays(planId).get(dayIndex));
        return intent;
    }

    private static List<String> counts(DemoActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> counts = new ArrayList<>();
        // getChildCount counts attached child views, not adapter items, so only rows laid out on
        // screen are read.
        for (int i = 0; i < activity.demoList.getChildCount(); i++) {
            counts.add(((TextView) activity.demoList.getChildAt(i).findViewById(R.id.txt_exercise_count)).getText().toString());
        }
        return counts;
    }

    @Test
    public void showsThePushDayAndStartsItAsEdited() {
        // Plan 11, day 0: three rows of 10 and 12 reps and 30 s are expected, with 11.6 kcal,
        // which the last test derives as 10 x 0.5 + 12 x 0.3 + 30 x 0.1 = 5 + 3.6 + 3.
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, planIntent(11, 0)).setup().get();

        assertEquals("PUSH-UPS BEGINNER", activity.getTitle().toString());
        assertEquals("Push-ups", activity.levelText.getText().toString());
        assertEquals("3", activity.exerciseCountText.getText().toString());
        assertEquals("11.6", activity.kcalText.getText().toString());
        assertEquals(View.VISIBLE, activity.levelLayout.getVisibility());
        assertEquals(List.of("x 10", "x 12", "x 30s"), counts(activity));

        // After level 6 is chosen, the test expects it stored in AppPrefs, 10 and 12 reps to
        // become 6 and 7, and the 30 s row to stay as it is.
        activity.push6Button.performClick();
        assertEquals(6, new AppPrefs(activity).getPushLevel());
        assertEquals(List.of("x 6", "x 7", "x 30s"), counts(activity));

        // Clicking the timed row opens the edit dialog under the fragment tag DEMO; the looper is
        // idled so the fragment transaction has committed before the lookup.
        activity.demoList.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DEMO")).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_reps)).setValue(45);
        // The positive button applies the picker's 45 to the row, shown as "x 45s", and the
        // started intent below carries amount 45 for that exercise.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("x 45s", counts(activity).get(2));

        // The day passed to WorkoutActivity is expected to carry the edit, so the change must live
        // in the day object and not only in the row text.
        activity.gotoButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), started.getComponent().getClassName());
        WorkoutDay day = started.getParcelableExtra("DAY");
        assertEquals(45, day.exercises.get(2).amount);
        assertEquals(11, ((WorkoutPlan) started.getParcelableExtra("PLAN")).id);
    }

    @Test
    public void draggingAHandleMovesTheRowInTheDay() {
        // The language preference is written before the activity is built, and the French resource
        // configuration is checked below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ST_LANGUAGE", "fr").commit();
        // Plan 1, day index 1 is not a push-up day, so the level row is expected to be hidden and
        // the header shows the day name.
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, planIntent(1, 1)).setup().get();
        assertEquals("ABS CHALLENGE", activity.getTitle().toString());
        assertEquals("Day 1", activity.levelText.getText().toString());
        assertEquals(View.GONE, activity.levelLayout.getVisibility());
        assertEquals(List.of("x 14", "x 30s"), counts(activity));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        RecyclerView.ViewHolder first = activity.demoList.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = activity.demoList.findViewHolderForAdapterPosition(1);
        // A down event on the first row's drag handle is expected to turn that row yellow.
        first.itemView.findViewById(R.id.img_drag).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Color.YELLOW, ((ColorDrawable) first.itemView.getBackground()).getColor());

        // onMove and clearView are called directly instead of simulating a drag gesture; clearView
        // is expected to reset the background colour to 0.
        AdapterTouchCallback callback = new AdapterTouchCallback(activity.adapter);
        // Moving row 0 onto row 1 is expected to swap the two exercises, which the started day
        // then lists as Plank before Crunches.
        callback.onMove(activity.demoList, first, second);
        callback.clearView(activity.demoList, first);
        assertEquals(0, ((ColorDrawable) first.itemView.getBackground()).getColor());

        activity.gotoButton.performClick();
        WorkoutDay day = shadowOf(activity).getNextStartedActivity().getParcelableExtra("DAY");
        assertEquals("Plank", day.exercises.get(0).exercise.name);
        assertEquals("Crunches", day.exercises.get(1).exercise.name);
    }

    @Test
    public void dayKcalSumsAmountsTimesCaloriesPerUnit() {
        WorkoutDay day = new DataSeeder(RuntimeEnvironment.getApplication()).getDays(11).get(0);
        // This is the same 11.6 kcal as the header: each amount times its exercise's calories per
        // unit, with a 0.001 tolerance for float rounding.
        assertEquals(10 * 0.5f + 12 * 0.3f + 30 * 0.1f, day.getKcal(), 0.001f);
    }
}
