/*
 * Seeds the workout database with saved records and checks HistoryActivity's month view. It checks
 * the month title, the row count, the summed duration and calories, the row text and the month
 * boundary used by loadWorkouts. save builds a HistoryWorkoutObject with one 90 s exercise and
 * stores it through WorkoutDatabase, and ReportActivityTest reuses it. Most dates are built
 * relative to the current month, while the boundary test uses fixed ones.
 */
package fitness.workouts.home.workoutspro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.Exercise;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    // Saves a 90 s workout of the Abs challenge's day 2 as WorkoutActivity does.
    static void save(Calendar start, int calories) {
        HistoryWorkoutObject workout = new HistoryWorkoutObject();
        workout.start = start.getTimeInMillis();
        workout.namePlan = "Abs";
        workout.day = 2;
        workout.calories = calories;
        // A third argument of 0 takes nothing off the 90 000 ms span, so each saved workout counts
        // 90 s: two give 03:00 and one gives 01:30.
        workout.exercises.add(new Exercise(workout.start, workout.start + 90_000, 0));
        // This is the same database name the other tests read back through getInstance.
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication(), "workout.db").save(new WorkoutRecord(workout));
    }

    /**
     * Moves monthsAgo months back from now, then sets the day and the hour; minutes and seconds
     * keep the current time's values.
     */
    private static Calendar day(int monthsAgo, int dayOfMonth, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsAgo);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar;
    }

    private static String month(Calendar calendar) {
        // Builds the expected title for either month with the JVM default locale.
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void showsTheMonthsWorkoutsAndReloadsOnAMonthChange() {
        // Two workouts on the 1st of this month at 10:00 and 12:00 and one on the 5th of last
        // month. For this month the test expects 2 rows, 250 + 100 = 350 kcal and 2 x 90 s =
        // 03:00.
        save(day(0, 1, 10), 250);
        save(day(0, 1, 12), 100);
        save(day(1, 5, 10), 80);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ST_LANGUAGE", "fr").commit();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling runs the loading and layout work posted to the main looper before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(month(day(0, 1, 10)), activity.monthText.getText().toString());
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("03:00", activity.durationText.getText().toString());
        assertEquals("350 kcal", activity.caloriesText.getText().toString());
        // Child 0 is the 12:00 workout with 100 kcal, so the list is expected newest first.
        TextView newest = activity.recyclerView.getChildAt(0).findViewById(R.id.txt_calories);
        assertEquals("100 kcal", newest.getText().toString());
        TextView plan = activity.recyclerView.getChildAt(0).findViewById(R.id.txt_plan_name);
        // The row joins the plan name, "DAY" and the saved day number 2.
        assertEquals("Abs - DAY 2", plan.getText().toString());

        // Going back one month is expected to reload the list and totals for last month: 1 row, 90
        // s shown as 01:30, and 80 kcal.
        activity.calendarView.goToPrevious();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(month(day(1, 5, 10)), activity.monthText.getText().toString());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("01:30", activity.durationText.getText().toString());
        assertEquals("80 kcal", activity.caloriesText.getText().toString());
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aWorkoutOverAnHourShowsAllItsMinutes() {
        HistoryWorkoutObject workout = new HistoryWorkoutObject();
        workout.start = day(0, 1, 10).getTimeInMillis();
        // 3 700 000 ms is 3700 s, or 61 min 40 s; the total and the row are both expected to print
        // 61:40 rather than roll over into hours.
        workout.exercises.add(new Exercise(workout.start, workout.start + 3_700_000, 0));
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication(), "workout.db").save(new WorkoutRecord(workout));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("61:40", activity.durationText.getText().toString());
        TextView row = activity.recyclerView.getChildAt(0).findViewById(R.id.txt_duration);
        assertEquals("61:40", row.getText().toString());
    }

    @Test
    public void aMonthHoldsItsLastDayButNotTheNextMonthsFirst() {
        Calendar lastDay = Calendar.getInstance();
        // Saves at 23:00 on a month's last day and at noon on the next month's first day; each
        // month's query is expected to return only its own record.
        lastDay.set(2026, Calendar.MARCH, 31, 23, 0, 0);
        Calendar nextFirst = Calendar.getInstance();
        nextFirst.set(2026, Calendar.APRIL, 1, 12, 0, 0);
        save(lastDay, 10);
        save(nextFirst, 20);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        // loadWorkouts takes a Calendar month constant and a year, and as the next assertion
        // expects, it also sets totalCalories, here 10.
        List<WorkoutRecord> march = activity.loadWorkouts(Calendar.MARCH, 2026);
        assertEquals(1, march.size());
        assertEquals(10, activity.totalCalories);
        assertEquals(1, activity.loadWorkouts(Calendar.APRIL, 2026).size());
    }
}
