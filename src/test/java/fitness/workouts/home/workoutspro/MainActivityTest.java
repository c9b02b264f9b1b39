/*
 * Runs the launcher screen under Robolectric and checks both its plan list and what a tap on a
 * plan starts. The activity class comes from the package manager's launch intent rather than being
 * named directly, so the test follows whatever the manifest marks as launcher and then casts it to
 * MainActivity. After the list is checked, a best day is stored through AppPrefs before the click,
 * and the started intent and the prefs are read back.
 */
package fitness.workouts.home.workoutspro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import fitness.workouts.home.workoutspro.activity.DemoActivity;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;
import fitness.workouts.home.workoutspro.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: opens the launcher activity of the manifest and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Silences the unchecked cast of the Class.forName result; a launcher that is not a
     * MainActivity makes the cast to MainActivity below throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void listsThePlansAndOpensTheDayAfterTheBestOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // The list is taken as the first child of the content frame, so the test relies on the
        // ListView being the root of the activity's content view.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListAdapter adapter = list.getAdapter();
        System.out.println(activity.getTitle());
        // The printed title and rows are only for reading the test output; the assertions below
        // decide the result.
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  " + adapter.getItem(i));
        }
        assertEquals(3, adapter.getCount());
        assertEquals("Abs", adapter.getItem(1));

        // setBestDay(1, 1) is stored before the click, and the test then expects the day named
        // "Day 2" to open and today() to read 2.
        new AppPrefs(activity).setBestDay(1, 1);
        // Position 1 is the "Abs" row asserted above, with plan id 1; a null view still reaches
        // the list's item-click listener.
        list.performItemClick(null, 1, 1);

        // Robolectric records started intents instead of launching them, so the next one is read
        // back from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        WorkoutPlan plan = started.getParcelableExtra("PLAN");
        WorkoutDay day = started.getParcelableExtra("DAY");
        assertEquals(1, plan.id);
        assertEquals("Day 2", day.name);
        assertEquals(2, new AppPrefs(activity).today());
        assertEquals(1, new AppPrefs(activity).getCurrentPlan());
    }
}
