/*
 * Builds the list rows from the plans DataSeeder returns, turning each plan's name into the string
 * resource of that name. A tap hands the plan to openPlan. openPlan picks the day from AppPrefs,
 * saves it as the current plan and day, and starts DemoActivity with the plan and that WorkoutDay.
 * The two options menu items are added in code and matched by id in onOptionsItemSelected.
 */
package fitness.workouts.home.workoutspro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import fitness.workouts.home.workoutspro.activity.DemoActivity;
import fitness.workouts.home.workoutspro.activity.HistoryActivity;
import fitness.workouts.home.workoutspro.activity.ReportActivity;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.DataSeeder;

import java.util.ArrayList;
import java.util.List;

// The start screen: the bundled plans by name; the menu opens the history and the report.
public class MainActivity extends AppCompatActivity {

    /**
     * Kept in the same order as the list rows, so a tapped position is also an index into this
     * list.
     */
    List<WorkoutPlan> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plans = new DataSeeder(this).getPlans();
        List<String> names = new ArrayList<>();
        for (WorkoutPlan plan : plans) {
            // getIdentifier finds the resource by its name at runtime and returns 0 when none
            // matches, and getString throws for id 0.
            names.add(getString(getResources().getIdentifier(plan.name, "string", getPackageName())));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> openPlan(plans.get(position)));
        setContentView(list);
    }

    // Opens the plan at the day after its best one, its last day at most.
    void openPlan(WorkoutPlan plan) {
        AppPrefs prefs = new AppPrefs(this);
        List<WorkoutDay> days = new DataSeeder(this).getDays(plan.id);
        // Example: best day 3 of a 30-day plan opens day 4, and best day 30 stays at 30. With no
        // best day stored, getBestDay gives 0 and day 1 opens.
        int day = Math.min(prefs.getBestDay(plan.id) + 1, days.size());
        // Saved as the current plan with the same 1-based day whose WorkoutDay is sent below.
        prefs.setCurrentPlan(plan.id, day);
        Intent intent = new Intent(this, DemoActivity.class);
        intent.putExtra("PLAN", plan);
        // day is 1-based and the list 0-based, hence day - 1. An empty list makes day 0, and
        // get(-1) throws.
        intent.putExtra("DAY", days.get(day - 1));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are added in code with ids from R.id, and onOptionsItemSelected matches on
        // those ids.
        menu.add(Menu.NONE, R.id.mn_history, Menu.NONE, R.string.mn_history);
        menu.add(Menu.NONE, R.id.mn_report, Menu.NONE, R.string.mn_report);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mn_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (item.getItemId() == R.id.mn_report) {
            startActivity(new Intent(this, ReportActivity.class));
        } else {
            // Any other item goes to the default handling. The two matched items return true to
            // mark the selection handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
