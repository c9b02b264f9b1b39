/*
 * Checks the report screen's workout totals, its weight chart and weight figures, and the save
 * form. The chart is read through the LineChart class under stubs, which keeps only its data and
 * the x it was moved to. Workouts are seeded with HistoryActivityTest.save and weights with weigh,
 * both into workout.db, before the activity is built. TODAY is the current day number since the
 * epoch, the unit the weight records' day field and the chart's x values are expected to share.
 */
package fitness.workouts.home.workoutspro.activity;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.WeightRecord;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * TimeUnit counts whole UTC days in the millisecond time, so near midnight this can differ
     * from the local calendar day.
     */
    private static final int TODAY = (int) TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().getTimeInMillis());

    private static void weigh(int day, float kg) {
        WeightRecord record = new WeightRecord();
        record.day = day;
        record.weight = kg;
        record.height = 175;
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication(), "workout.db").saveWeight(record);
    }

    private static String text(ReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LineDataSet weights(ReportActivity activity) {
        // Data set 0 is the weight line: each entry's x is a day number and its y is the weight in
        // the display unit.
        return activity.<LineChart>findViewById(R.id.line_chart).getData().getDataSetByIndex(0);
    }

    private static void enter(ReportActivity activity, String kg, String cm) {
        ((EditText) activity.findViewById(R.id.edt_weight)).setText(kg);
        ((EditText) activity.findViewById(R.id.edt_height)).setText(cm);
        activity.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void showsTotalsAndWeightsAndRecordsTodaysWeight() {
        // Two 90 s workouts today should give a count of 2, a total time of 00:03:00s and 250 +
        // 100 = 350 kcal.
        HistoryActivityTest.save(Calendar.getInstance(), 250);
        HistoryActivityTest.save(Calendar.getInstance(), 100);
        weigh(TODAY - 10, 80);
        weigh(TODAY - 5, 78);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        assertEquals("2", text(activity, R.id.txt_workout_n));
        assertEquals("00:03:00s", text(activity, R.id.txt_minute));
        assertEquals("350", text(activity, R.id.txt_calories));
        assertEquals(2, weights(activity).getEntryCount());
        assertEquals(TODAY - 5, weights(activity).getEntryForIndex(1).getX(), 0);
        assertEquals(78, weights(activity).getEntryForIndex(1).getY(), 0);
        assertEquals("Good weight: 70.1 kg", text(activity, R.id.txt_good_weight));
        assertEquals("Recent: 78.0 kg", text(activity, R.id.txt_recent_weight));
        // Lowest and highest come from the two stored weights, 78 and 80, and recent is the later
        // day's 78.
        assertEquals("Lowest: 78.0 kg", text(activity, R.id.txt_lowest_weight));
        assertEquals("Highest: 80.0 kg", text(activity, R.id.txt_highest_weight));

        // An empty weight and then a non-numeric height are both expected to be rejected: no new
        // chart entry, and the AppPrefs weight stays at 65, as the imperial test sees with nothing
        // stored.
        enter(activity, "", "180");
        enter(activity, "72.5", "a lot");
        assertEquals(2, weights(activity).getEntryCount());
        assertEquals(65f, new AppPrefs(activity).getWeight(), 0);

        // A valid entry adds a point at TODAY and moves the chart there; BMI is 72.5 / 1.8² = 72.5
        // / 3.24 ≈ 22.38, shown as 22.4, and the height is kept as 1.8 m.
        enter(activity, "72.5", "180");
        assertEquals(3, weights(activity).getEntryCount());
        assertEquals(TODAY, weights(activity).getEntryForIndex(2).getX(), 0);
        assertEquals(TODAY, activity.<LineChart>findViewById(R.id.line_chart).getLowestVisibleX(), 0);
        assertEquals("Recent: 72.5 kg", text(activity, R.id.txt_recent_weight));
        assertEquals("BMI 22.4", text(activity, R.id.txt_bmi));
        assertEquals(1.8f, new AppPrefs(activity).getHeight(), 0.001f);
    }

    @Test
    public void imperialShowsPoundsAndAFirstPointForToday() {
        // The metric setting is turned off and French is set before the build. With no weights
        // stored, the chart is expected to show one point today from the AppPrefs weight: 65 x
        // 2.20462 ≈ 143.3 lb.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("ST_METRIC", false).putString("ST_LANGUAGE", "fr").commit();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        assertEquals("lb", text(activity, R.id.txt_chart_y));
        assertEquals(1, weights(activity).getEntryCount());
        assertEquals(TODAY, weights(activity).getEntryForIndex(0).getX(), 0);
        assertEquals(65 * 2.20462f, weights(activity).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("Recent: 143.3 lb", text(activity, R.id.txt_recent_weight));
        // This is the metric test's good weight converted: about 70.1 kg x 2.20462 ≈ 154.6 lb.
        assertEquals("Good weight: 154.6 lb", text(activity, R.id.txt_good_weight));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
