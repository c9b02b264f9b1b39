/*
 * Reads the finished workout from the HISTORY extra and fills three text views: its time as
 * minutes and seconds, its calories and how many exercises it held.
 */
package fitness.workouts.home.workoutspro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;

// The finished workout: its time, calories and number of exercises.
public class DoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        HistoryWorkoutObject history = getIntent().getParcelableExtra("HISTORY");
        // getWorkoutTime is in seconds: 125 is shown as 2 minutes and 5 seconds through
        // txt_done_time.
        int time = history.getWorkoutTime();
        ((TextView) findViewById(R.id.txt_duration)).setText(getString(R.string.txt_done_time, time / 60, time % 60));
        ((TextView) findViewById(R.id.txt_calories)).setText(getString(R.string.txt_done_calories, history.calories));
        ((TextView) findViewById(R.id.txt_exercise_count)).setText(getString(R.string.txt_done_exercises, history.exercises.size()));
    }
}
