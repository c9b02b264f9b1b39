/*
 * Shows the workout history one month at a time: a calendar marks every day that has a workout,
 * and a list plus two totals show the workouts of the displayed month. onCreate binds the views,
 * reads the whole history into `workouts`, reverses it, then builds the calendar and the list from
 * it. loadWorkouts filters `workouts` by month, and as a side effect writes the month title and
 * the `totalDuration` and `totalCalories` fields. Both the first load and every month change must
 * read those totals only after it returns. The interface language comes from a stored preference
 * applied in attachBaseContext.
 */
package fitness.workouts.home.workoutspro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.utils.DataSeeder;
import fitness.workouts.home.workoutspro.utils.LocaleWrapper;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class HistoryActivity extends AppCompatActivity {

    MaterialCalendarView calendarView;
    RecyclerView recyclerView;
    WorkoutAdapter adapter;
    WorkoutDatabase database;
    List<WorkoutRecord> workouts;
    TextView monthText, durationText, caloriesText;
    /**
     * Running sums for the displayed month. loadWorkouts resets and refills them on each call;
     * they are not totals for the whole history.
     */
    int totalDuration;
    int totalCalories;
    /**
     * List rows show day and time; the header shows month and year, both in the device's default
     * locale.
     */
    private SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    // Minutes and seconds, the minutes not wrapped at an hour.
    @SuppressLint("DefaultLocale")
    private static String formatDuration(int seconds) {
        // For example, 3725 seconds gives 3725 / 60 = 62 and 3725 % 60 = 5, so "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void setupCalendar() {
        List<CalendarDay> finishedDays = new ArrayList<>();
        for (WorkoutRecord workout : workouts) {
            Date date = new Date(workout.timestamp);
            // Date.getYear() counts from 1900, so 1900 is added back; the day is taken in the
            // device's local time zone. Several workouts on one day give equal entries here.
            finishedDays.add(CalendarDay.from(date.getYear() + 1900, date.getMonth(), date.getDate()));
        }
        // The decorator is built once, from the history loaded in onCreate, and covers every month
        // the calendar can show.
        FinishedDayDecorator finishedDayDecorator = new FinishedDayDecorator(finishedDays);
        calendarView.addDecorator(finishedDayDecorator);
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay date) {
                // loadWorkouts also recomputes the totals, so the two texts below must be set
                // after it returns.
                List<WorkoutRecord> workoutRecords = loadWorkouts(date.getMonth(), date.getYear());
                if (adapter != null) {
                    adapter.setItems(workoutRecords);
                }
                durationText.setText(formatDuration(totalDuration));
                caloriesText.setText(String.format("%d kcal", totalCalories));
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void setupRecyclerView() {
        DataSeeder dataSeeder = new DataSeeder(this);
        dataSeeder.seed();
        adapter = new WorkoutAdapter();
        recyclerView.setAdapter(adapter);
        // A grid with a span of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);

        Calendar calendar = Calendar.getInstance();

        // Starts on the current month; the calendar's own month-change callback handles later
        // months.
        List<WorkoutRecord> workoutRecords = loadWorkouts(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        adapter.setItems(workoutRecords);

        // These totals were just written by the loadWorkouts call above.
        durationText.setText(formatDuration(totalDuration));
        caloriesText.setText(String.format("%d kcal", totalCalories));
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
        // The views must be bound before setupRecyclerView, because loadWorkouts writes to
        // monthText.
        setContentView(R.layout.activity_history);
        calendarView = findViewById(R.id.calendarView);
        recyclerView = findViewById(R.id.rc_history);
        recyclerView.setNestedScrollingEnabled(false);
        monthText = findViewById(R.id.txt_month);
        durationText = findViewById(R.id.txt_duration);
        caloriesText = findViewById(R.id.txt_calories);
        database = WorkoutDatabase.getInstance(this, "workout.db");
        workouts = database.getHistory();
        // Reverses, in place, the order in which the database returned the history. Both the
        // calendar and the list read this reversed list.
        Collections.reverse(workouts);
        setupCalendar();
        setupRecyclerView();
    }

    // Collects the workouts of the given month and sums their duration and calories.
    List<WorkoutRecord> loadWorkouts(int monthOfYear, int year) {
        List<WorkoutRecord> recordList = new ArrayList<>();
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.YEAR, year);
        monthStart.set(Calendar.MONTH, monthOfYear);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);

        monthText.setText(monthFormat.format(new Date(monthStart.getTimeInMillis())));

        // Exclusive upper bound of the month. For monthOfYear 11, the month is set to 12; a
        // default (lenient) Calendar rolls this over to January of the next year.
        Calendar nextMonthStart = Calendar.getInstance();
        nextMonthStart.set(Calendar.YEAR, year);
        nextMonthStart.set(Calendar.MONTH, monthOfYear + 1);
        nextMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        nextMonthStart.set(Calendar.HOUR_OF_DAY, 0);
        nextMonthStart.set(Calendar.MINUTE, 0);
        nextMonthStart.set(Calendar.SECOND, 0);

        // Reset so the totals only cover the month being loaded.
        totalDuration = 0;
        totalCalories = 0;

        for (WorkoutRecord workout : workouts) {
            Calendar workoutTime = Calendar.getInstance();
            workoutTime.setTimeInMillis(workout.timestamp);
            // Keeps a workout when monthStart <= time < nextMonthStart. The kept records stay in
            // the same order as `workouts`.
            if (workoutTime.compareTo(monthStart) >= 0 && workoutTime.compareTo(nextMonthStart) < 0) {
                totalDuration += workout.duration;
                totalCalories += workout.calories;
                recordList.add(workout);
            }
        }
        return recordList;
    }

    // Marks the days on which a workout was finished.
    private class FinishedDayDecorator implements DayViewDecorator {

        private final HashSet<CalendarDay> dates;

        FinishedDayDecorator(Collection<CalendarDay> dates) {
            // Copying into a set makes each lookup in shouldDecorate constant-time and merges days
            // that had more than one workout.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.setBackgroundDrawable(HistoryActivity.this.getResources().getDrawable(R.drawable.bg_finish));
        }
    }

    class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {

        List<WorkoutRecord> items;

        WorkoutAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Copies the records into the adapter's own list, then redraws every row.
         */
        void setItems(List<WorkoutRecord> records) {
            items.clear();
            items.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void onBindViewHolder(WorkoutViewHolder workoutViewHolder, int i) {
            WorkoutRecord workout = items.get(i);
            HistoryWorkoutObject object = workout.getWorkoutObject();
            // The row shows the start time stored in the workout object, not the record's
            // timestamp.
            workoutViewHolder.timeText.setText(dayTimeFormat.format(new Date(object.start)));
            workoutViewHolder.durationText.setText(formatDuration(workout.duration));
            workoutViewHolder.caloriesText.setText(String.format("%d kcal", workout.calories));
            // Type 1 appends the plan day to the name and type 2 shows the name alone. Any other
            // value leaves the plan name text as it was.
            switch (object.type) {
                case 1:
                    workoutViewHolder.planNameText.setText(object.namePlan + " - DAY " + object.day);
                    break;
                case 2:
                    workoutViewHolder.planNameText.setText(object.namePlan);
                    break;
            }
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item_layout, viewGroup, false);
            return new WorkoutViewHolder(view);
        }

        class WorkoutViewHolder extends RecyclerView.ViewHolder {
            TextView timeText, planNameText, caloriesText, durationText;

            WorkoutViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.txt_time);
                durationText = itemView.findViewById(R.id.txt_duration);
                planNameText = itemView.findViewById(R.id.txt_plan_name);
                caloriesText = itemView.findViewById(R.id.txt_calories);
            }
        }
    }
}
