/*
 * Shows lifetime workout totals and a weight chart with weight statistics. onCreate first runs
 * loadData, which reads the settings, database and views, fills the totals from the full history
 * and sets up the chart axes. It then runs updateChart, which rebuilds the chart data and the
 * weight texts from the stored weights. updateChart depends on the fields loadData sets, so
 * loadData must run first. The BMI fragment's refresh callback calls updateChart again so newly
 * stored weights appear. The language preference is applied in attachBaseContext, the same way as
 * in the history screen.
 */
package fitness.workouts.home.workoutspro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.LocaleWrapper;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;
import fitness.workouts.home.workoutspro.fragment.BMIFragment;
import fitness.workouts.home.workoutspro.model.WeightRecord;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReportActivity extends AppCompatActivity implements BMIFragment.DataRefreshListener {

    AppPrefs userSettings;
    WorkoutDatabase database;
    List<WeightRecord> weightRecords;
    List<WorkoutRecord> workouts;
    private LineChart chart;
    private TextView yAxisLabel, highestWeightText, lowestWeightText, goodWeightText, recentWeightText;

    private void setupChart() {
        chart = findViewById(R.id.line_chart);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        // Dragging stays on but zooming is off; the visible width is fixed later by
        // setVisibleXRangeMaximum.
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setViewPortOffsets(10, 10, 10, 10);
        chart.invalidate();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.RED);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(getResources().getColor(R.color.Black));
        xAxis.setCenterAxisLabels(true);
        // A granularity of 1 keeps axis labels at least one day apart, since one x unit is one
        // day.
        xAxis.setGranularity(1f);
        // X values are days since the epoch.
        xAxis.setValueFormatter(new ValueFormatter() {

            private SimpleDateFormat mFormat = new SimpleDateFormat("dd/M", Locale.getDefault());

            @Override
            public String getAxisLabel(float value, AxisBase axis) {

                // The float is truncated to whole days and multiplied by 86,400,000 ms per day;
                // the label shows that day as day/month.
                long millis = TimeUnit.DAYS.toMillis((long) value);
                return mFormat.format(new Date(millis));
            }

        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(getResources().getColor(R.color.Black));

        chart.getAxisRight().setEnabled(false);
    }

    private void updateChart() {
        if (chart.getData() != null) {
            // Removes the previous data so a refresh replaces the line rather than building on
            // stale data.
            chart.clear();
        }
        yAxisLabel.setText(userSettings.getWeightUnit());
        weightRecords = database.getWeights();
        // With no stored weight, a single record for today with weight 65 and height 175 is added
        // to the list. This guarantees the chart and the texts below always have a last entry to
        // read.
        if (weightRecords.size() == 0) {
            WeightRecord weightRecord = new WeightRecord();
            weightRecord.day = (int) TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().getTimeInMillis());
            weightRecord.weight = 65.0f;
            weightRecord.height = 175.0f;
            weightRecords.add(weightRecord);

        }

        // Any value below 1000 replaces the starting min, and any positive value replaces the
        // starting max. For 70 and 72 in metric units this gives min 70 and max 72.
        float max = 0, min = 1000;
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < weightRecords.size(); i++) {
            float val = weightRecords.get(i).weight;
            // Stored weights are kilograms; in imperial mode each point and the min/max use
            // pounds, for example 70 * 2.20462 ≈ 154.3.
            if (!userSettings.isMetric()) {
                val = weightRecords.get(i).weight * 2.20462f;
            }
            if (val > max) {
                max = val;
            }
            if (val < min) {
                min = val;
            }
            // The x value is the record's day count since the epoch, which the axis formatter
            // turns back into a date.
            float x = weightRecords.get(i).day;
            values.add(new Entry(x, val));
        }

        LineDataSet dataSet = new LineDataSet(values, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(getResources().getColor(R.color.colorWorkout));
        dataSet.setValueTextColor(getResources().getColor(R.color.Red));
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawValues(true);
        dataSet.setFillAlpha(100);
        dataSet.setFillColor(getResources().getColor(R.color.Red));
        dataSet.setHighLightColor(getResources().getColor(R.color.DarkGreen));
        dataSet.setDrawFilled(true);
        LineData data = new LineData(dataSet);

        data.setValueTextColor(Color.RED);
        data.setValueTextSize(9f);

        chart.setData(data);
        // The chart shows at most 20 days at a time and scrolls to the last record in the list.
        chart.setVisibleXRangeMaximum(20);
        chart.moveViewToX(weightRecords.get(weightRecords.size() - 1).day);
        float height = userSettings.getHeight();
        // Weight at a BMI of 22.9 for the stored height.
        float goodWeight = height * height * 22.9f;
        float recentWeight = weightRecords.get(weightRecords.size() - 1).weight;
        // The recent weight in imperial mode comes from the record's own pound conversion, while
        // the good weight is multiplied here.
        if (!userSettings.isMetric()) {
            goodWeight *= 2.20462f;
            recentWeight = weightRecords.get(weightRecords.size() - 1).getWeightInPounds();
        }
        goodWeightText.setText(String.format(getString(R.string.txt_good_weight), goodWeight, userSettings.getWeightUnit()));
        recentWeightText.setText(String.format(getString(R.string.txt_recent_weight), recentWeight, userSettings.getWeightUnit()));
        lowestWeightText.setText(String.format(getString(R.string.txt_lowest_weight), min, userSettings.getWeightUnit()));
        highestWeightText.setText(String.format(getString(R.string.txt_highest_weight), max, userSettings.getWeightUnit()));
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void loadData() {
        userSettings = new AppPrefs(this);
        database = WorkoutDatabase.getInstance(this, "workout.db");
        yAxisLabel = findViewById(R.id.txt_chart_y);
        highestWeightText = findViewById(R.id.txt_highest_weight);
        lowestWeightText = findViewById(R.id.txt_lowest_weight);
        goodWeightText = findViewById(R.id.txt_good_weight);
        recentWeightText = findViewById(R.id.txt_recent_weight);
        TextView timeText = findViewById(R.id.txt_minute);
        TextView workoutCountText = findViewById(R.id.txt_workout_n);
        TextView caloriesText = findViewById(R.id.txt_calories);
        int n = 0, totalTime = 0, caloriesBurned = 0;
        workouts = database.getHistory();
        for (WorkoutRecord workout : workouts) {
            // Workout time is summed in seconds and calories from each record, while n counts the
            // records.
            totalTime += workout.getWorkoutObject().getWorkoutTime();
            caloriesBurned += workout.calories;
            n++;
        }
        // For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and shows as
        // "01:02:05s".
        int hours = totalTime / 3600;
        int minutes = (totalTime % 3600) / 60;
        int seconds = totalTime % 60;
        timeText
                .setText(String.format("%02d:%02d:%02ds", hours, minutes, seconds));
        caloriesText.setText(String.format("%d", caloriesBurned));
        workoutCountText.setText(n + "");
        // The chart view is bound here, so updateChart must not run before loadData.
        setupChart();
    }

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String s = prefs.getString("ST_LANGUAGE", "");
        // A stored value such as "pt_BR" is cut to "pt". An empty or one-character value falls
        // back to the device's language.
        if (s.isEmpty() || s.length() < 2) {
            s = Locale.getDefault().getLanguage();
        } else {
            s = s.substring(0, 2);
        }
        super.attachBaseContext(LocaleWrapper.wrap(base, s));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        loadData();
        updateChart();
    }

    @Override
    public void onDataRefresh() {
        // Rereads the weights from the database and redraws the chart and the weight texts. The
        // lifetime workout totals are not recomputed.
        updateChart();
    }
}
