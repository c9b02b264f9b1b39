/*
 * Shows workout history as a calendar with marked workout days, plus a list of the workouts in a
 * chosen range and their total duration and calories. The records from getWorkoutHistory are
 * loaded once into workoutRecords when the view is set up. Each day that has a record is marked on
 * the calendar, and the list first shows the current month. Changing the month or selecting a day
 * cancels any running LoadWorkoutsTask and starts a new one with (first day, last day, 0-based
 * month, year). The task's background step filters workoutRecords and writes totalDuration and
 * totalCalories, and its UI step then shows them beside the filtered list.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.i;
import com.prolificinteractive.materialcalendarview.j;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.database.DatabaseHelper;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends Fragment {
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.rc_history)
    RecyclerView mHistoryRc;
    @BindView(R.id.txt_month)
    TextView mMonth;
    @BindView(R.id.txt_duration)
    TextView mDuration;
    @BindView(R.id.txt_calories)
    TextView mCalories;
    @BindView(R.id.prg_loading)
    ProgressBar mLoadingPrg;
    DatabaseHelper database;
    /**
     * Holds the history in reversed database order. It is filled in F0 and read by setupCalendar
     * and by every load, so F0 must fill it before either runs.
     */
    List<WorkoutRecord> workoutRecords;
    HistoryAdapter adapter;
    /**
     * Keeps at most one load. Each new request cancels a running one first, and a cancelled
     * AsyncTask skips onPostExecute, so a slow older result cannot overwrite a newer one.
     */
    private LoadWorkoutsTask loadTask;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    /**
     * Totals for the range last filtered by loadWorkouts; the formatting in onPostExecute treats
     * duration as seconds.
     */
    private int totalDuration, totalCalories;




    @Override
    public void F0(View view, Bundle bundle) {
        super.F0(view, bundle);
        // The history is loaded and reversed before the calendar and list are set up, because both
        // setups read workoutRecords.
        database = DatabaseHelper.getInstance(r(), "workout.db");
        workoutRecords = database.getWorkoutHistory();
        Collections.reverse(workoutRecords);
        mHistoryRc.setNestedScrollingEnabled(false);
        setupCalendar();
        setupRecyclerView();
    }

    @Override
    public void g0(Bundle savedInstanceState) {
        super.g0(savedInstanceState);
        k().setTitle(R.string.mn_history);
    }

    @Override
    public View k0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.b(this, view);
        return view;
    }

    @Override
    public void l0() {
        super.l0();
        // Cancels a load that is still running so that its UI step, which writes to the bound
        // views, is skipped.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Sets up a one-column grid with a custom divider, then loads the whole current month. For a
     * 30-day month the task gets (1, 30, month, year), with the month 0-based as Calendar returns
     * it.
     */
    @SuppressLint("DefaultLocale")
    private void setupRecyclerView() {
        adapter = new HistoryAdapter();
        mHistoryRc.setAdapter(adapter);
        mHistoryRc.setLayoutManager(new GridLayoutManager(r(), 1));
        d_2 itemDecoration = new d_2(r(), 1);
        itemDecoration.n(E().getDrawable(R.drawable.custom_divider));
        mHistoryRc.h(itemDecoration);
        mHistoryRc.setNestedScrollingEnabled(false);
        Calendar calendar = Calendar.getInstance();
        int max = calendar.getActualMaximum(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadWorkoutsTask();
        loadTask.execute(1, max, month, year);
    }

    private void setupCalendar() {
        List<b_2> list = new ArrayList<>();
        for (WorkoutRecord r : workoutRecords) {
            Date moment = new Date(Long.valueOf(r.time));
            try {
                int y = moment.getYear() + 1900;
                // Date months run 0 to 11 and years count from 1900, so both are shifted: a record
                // in March gives m = 3.
                int m = moment.getMonth() + 1;
                int d = moment.getDate();
                // Only plausible dates are marked on the calendar
                if (y < 3000 && m > 0 && m <= 12 && d > 0 && d < 32) {
                    b_2 day = b_2.e(y, m, d);
                    list.add(day);
                } else {
                    // A toast is shown for each rejected record, so several bad records give
                    // several toasts.
                    Toast.makeText(r(), "Invalid date", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(r(), "Invalid date", Toast.LENGTH_SHORT).show();
            }
        }
        MarkedDayDecorator markedDayDecorator = new MarkedDayDecorator(list);
        calendarView.G(b_2.p(), true);
        calendarView.H(b_2.p(), true);
        calendarView.j(markedDayDecorator);
        // A month change reloads that whole month, while tapping a date reloads only that day.
        calendarView.setOnMonthChangedListener((widget, date) -> onMonthChanged(widget, date));
        calendarView.setOnDateChangedListener((widget, date, selected) -> onDateSelected(widget, date, selected));
    }

    private void onMonthChanged(MaterialCalendarView calendarView, b_2 date) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadWorkoutsTask();
        // The date's j() value minus one is passed as the 0-based month and k() as the year. This
        // matches the order (from, to, month, year) that doInBackground hands to loadWorkouts, and
        // the last day comes from getActualMaxDay.
        loadTask.execute(1, getActualMaxDay(date.k(), date.j() - 1), date.j() - 1, date.k());

    }

    private void onDateSelected(MaterialCalendarView widget, b_2 date, boolean selected) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadWorkoutsTask();
        // The same day is passed as both from and to, so the load covers just that day, from
        // 00:00:00 to 23:59:59.
        loadTask.execute(date.i(), date.i(), date.j() - 1, date.k());
    }

    private int getActualMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // The day is set to 1 so that, when the fields are resolved, today's day number cannot
        // exceed the target month's length. Otherwise a 31 against a 30-day month would roll into
        // the next month and change the maximum.
        calendar.set(Calendar.DATE, 1);
        int max = calendar.getActualMaximum(Calendar.DATE);
        return max;
    }

    // Collects the records between the given days of a month and sums their duration and calories
    List<WorkoutRecord> loadWorkouts(int from, int to, int month, int year) {
        List<WorkoutRecord> result = new ArrayList<>();
        // The window runs from 00:00:00 on day from to 23:59:59 on day to, and the compareTo
        // checks below include both ends.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, year);
        start.set(Calendar.MONTH, month);
        start.set(Calendar.DATE, from);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.YEAR, year);
        end.set(Calendar.MONTH, month);
        end.set(Calendar.DATE, to);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // Totals are reset on every call, so they only hold the sums for the latest range;
        // onPostExecute reads them after doInBackground returns.
        totalDuration = 0;
        totalCalories = 0;
        for (WorkoutRecord r : workoutRecords) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.valueOf(r.time));
            if (c.compareTo(start) >= 0 && c.compareTo(end) <= 0) {
                totalDuration += r.getWorkout().getWorkoutTime();
                totalCalories += r.calories;
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Marks the days built in setupCalendar. The list is copied into a HashSet so each check in
     * a() is a set lookup, and repeated days collapse into one entry.
     */
    private class MarkedDayDecorator implements i {

        private final HashSet<b_2> markedDates;

        MarkedDayDecorator(List<b_2> dates) {
            markedDates = new HashSet<>(dates);
        }

        @Override
        public boolean a(b_2 day) {
            return markedDates.contains(day);
        }

        @Override
        public void b(j view) {
            // Supplies the bg_finish drawable to the view it is given.
            view.h(HistoryFragment.this.E().getDrawable(R.drawable.bg_finish));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadWorkoutsTask extends AsyncTask<Integer, Void, Void> {
        List<WorkoutRecord> workouts = new ArrayList<>();
        /**
         * Used only for the month label. It is set to day 1 of the requested month, so the label
         * shows that month even when a single day was loaded.
         */
        Calendar calendar = Calendar.getInstance();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress bar until onPostExecute swaps them back.
            mHistoryRc.setVisibility(View.GONE);
            mLoadingPrg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            calendar.set(Calendar.YEAR, integers[3]);
            calendar.set(Calendar.MONTH, integers[2]);
            calendar.set(Calendar.DATE, 1);
            workouts = loadWorkouts(integers[0], integers[1], integers[2], integers[3]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.replaceItems(workouts);
            // Splits the seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as
            // 01:02:05s.
            int h = totalDuration / 3600;
            int m = (totalDuration % 3600) / 60;
            int s = (totalDuration % 60);
            String duration = String.format("%02d:%02d:%02ds", h, m, s);
            mDuration.setText(duration);
            // %4d pads the calories to four characters, so 85 shows as two spaces then 85 kcal.
            mCalories.setText(String.format("%4d kcal", totalCalories));
            mMonth.setText(monthFormat.format(new Date(calendar.getTimeInMillis())));
            mHistoryRc.setVisibility(View.VISIBLE);
            mLoadingPrg.setVisibility(View.GONE);
        }
    }

    class HistoryAdapter extends RecyclerView.g<HistoryAdapter.WorkoutViewHolder> {
        List<WorkoutRecord> items = new ArrayList<>();

        /**
         * Copies the data into the adapter's own list rather than keeping the given list, then
         * calls d0().
         */
        void replaceItems(List<WorkoutRecord> data) {
            items.clear();
            items.addAll(data);
            d0();
        }

        @Override
        public int Y() {
            return items.size();
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void n0(WorkoutViewHolder holder, int position) {
            // A position of -1 returns before items.get can be reached.
            if (position == -1)
                return;
            WorkoutRecord record = items.get(position);
            HistoryWorkoutObject object = record.getWorkout();
            // The row time comes from the workout's start value, not from the record time used for
            // filtering.
            holder.timeText.setText(timeFormat.format(new Date(object.start)));
            // Only minutes and seconds are shown, so a 3725-second workout reads 02:05.
            int m = (record.getWorkout().getWorkoutTime() % 3600) / 60;
            int s = (record.getWorkout().getWorkoutTime() % 60);
            String duration = String.format("%02d:%02d", m, s);
            holder.durationText.setText(duration);
            holder.caloriesText.setText(String.format("%d kcal", record.calories));
            // Types 1 and 3 append the day number and type 2 shows the plan name alone. Any other
            // type leaves the text as this holder last had it.
            if (object.type == 1) {
                holder.planNameText.setText(object.namePlan + " - DAY " + object.day);
            } else if (object.type == 2) {
                holder.planNameText.setText(object.namePlan);
            } else if (object.type == 3) {
                holder.planNameText.setText(object.namePlan + " - DAY " + object.day);
            }
        }

        @Override
        public WorkoutViewHolder p0(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
            return new WorkoutViewHolder(itemView);
        }

        class WorkoutViewHolder extends RecyclerView.d0 {
            TextView timeText, durationText, planNameText, caloriesText;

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
