/*
 * Shows one workout day before it starts. The plan and day come from the launching intent, and the
 * screen is titled by the plan's type and level. A header shows the day label, exercise count,
 * weight-scaled calories and a banner, above a list of the day's exercises that can be reordered.
 * The adapter is handed the day's own exercise list, so dragged swaps and reps picked in the
 * dialog change that day object directly. For plan id 11, a push-level selector scales some
 * counts. The goto button passes the same plan and day on to WorkoutActivity.
 */
package fitness.workouts.home.workoutspro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.utils.LocaleWrapper;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.customui.AdapterTouchCallback;
import fitness.workouts.home.workoutspro.customui.ItemTouchAdapter;
import fitness.workouts.home.workoutspro.customui.RepsPickerDialog;
import fitness.workouts.home.workoutspro.customui.SelectableViewHolder;
import fitness.workouts.home.workoutspro.customui.WorkoutDemoListener;
import fitness.workouts.home.workoutspro.model.PlannedExercise;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the drag-start listener for its adapter, the receiver for picked reps and the click
 * handler for the three push-level buttons.
 */
public class DemoActivity extends AppCompatActivity
        implements WorkoutDemoListener, RepsPickerDialog.OnRepsSelectedListener, View.OnClickListener{

    TextView
            levelText, exerciseCountText, kcalText;

    ImageView
            bannerImage;

    View
            levelLayout;

    Button
            push4Button, push6Button, push10Button;

    /**
     * Set only from the intent extras; while it or day is null, the whole list and header setup
     * below is skipped.
     */
    private WorkoutPlan
            plan;

    private WorkoutDay
            day;

    private ItemTouchHelper
            itemTouchHelper;

    Button
            gotoButton;

    RecyclerView
            demoList;

    DemoAdapter
            adapter;

    AppPrefs
            settings;

    Bundle
            extras;

    /**
     * Push-level buttons are wired before the extras are checked, so they get listeners even when
     * no plan arrives.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void setupViews() {

        settings = new AppPrefs(this);
        extras = getIntent().getExtras();

        levelLayout = findViewById(R.id.ln_push_level);
        push4Button = findViewById(R.id.btn_push4);
        push6Button = findViewById(R.id.btn_push6);
        push10Button = findViewById(R.id.btn_push10);

        push4Button.setOnClickListener(this);
        push6Button.setOnClickListener(this);
        push10Button.setOnClickListener(this);

        if (extras != null) {

            plan = extras.getParcelable("PLAN");
            day = extras.getParcelable("DAY");

            // Looks up the string resource whose name equals the plan's name field, to use as the
            // title's first word.
            int planTitleId = getResources().getIdentifier(plan.name, "string", getPackageName());

            String title = " ";
            // Type 1 always gets the challenge suffix whatever its level; otherwise level 0 is
            // beginner, 1 intermediate and 2 advanced, and any other level keeps the single-space
            // title.
            if (plan.type == 1) {

                title = getString(planTitleId) + " " + getString(R.string.txt_challenge);

            } else if (plan.level != 0) {

                if(plan.level == 1)
                    title = getString(planTitleId) + " " + getString(R.string.txt_intermediate);
                else if(plan.level == 2)
                    title = getString(planTitleId) + " " + getString(R.string.txt_advanced);

            } else {

                title = getString(planTitleId) + " " + getString(R.string.txt_beginner);
            }

            setTitle(title.toUpperCase());
        }

        // Any exception here is printed and swallowed, so views after the failing step stay unset.
        try {
            if (plan != null && day != null) {

                gotoButton = findViewById(R.id.btn_goto);
                demoList = findViewById(R.id.rc_demo);
                exerciseCountText = findViewById(R.id.txt_exercise_count);
                levelText = findViewById(R.id.txt_level);
                if(plan.type == 1) {

                    // Challenge plans show the day number from settings.today() in place of the
                    // day's name.
                    levelText.setText(String.format(getString(R.string.txt_day_num), settings.today()));

                } else {

                    levelText.setText(day.name);
                }

                kcalText = findViewById(R.id.txt_kcal);
                bannerImage = findViewById(R.id.img_banner);

                Glide.with(getApplicationContext())
                            .load(Uri.parse("file:///android_asset/demo/" + plan.image))
                            .into(bannerImage);

                exerciseCountText.setText(day.exercises.size() + "");
                // calories are scaled by the user's weight relative to 65
                kcalText.setText(String.format("%.1f", day.getKcal() * (settings.getWeight() / 65.0f)));

                // A one-column grid lays the rows out as a plain vertical list.
                demoList.setLayoutManager(new GridLayoutManager(this, 1));
                demoList.setNestedScrollingEnabled(false);

                adapter = new DemoAdapter(this);
                demoList.setAdapter(adapter);
                // The adapter keeps this exact list object, so later swaps and reps edits land in
                // day.exercises, which the goto button sends on.
                adapter.setExercises(day.exercises);

                // The callback drives the adapter through ItemTouchAdapter, so a drag ends up in
                // onItemMove.
                AdapterTouchCallback callback = new AdapterTouchCallback(adapter);
                this.itemTouchHelper = new ItemTouchHelper(callback);
                this.itemTouchHelper.attachToRecyclerView(this.demoList);

                DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(getResources().getDrawable(R.drawable.custom_divider));
                demoList.addItemDecoration(itemDecoration);

                gotoButton.setOnClickListener(new GotoClickListener(this));

                // Only plan id 11 shows the push-level selector and has its counts scaled in the
                // adapter.
                if(plan.id == 11) {

                    levelLayout.setVisibility(View.VISIBLE);
                    updatePushLevelButtons();

                } else {

                    levelLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Highlights the stored push level, with any value other than 4 or 6 highlighting the 10
     * button. It then hands the list back to the adapter so every row is rebound with counts for
     * the new level; adapter and day must already be set.
     */
    void updatePushLevelButtons() {

        switch (settings.getPushLevel()) {
            case 4: {
                push4Button.setBackgroundResource(R.drawable.background_button_bound);
                push6Button.setBackgroundResource(R.drawable.background_diet_none);
                push10Button.setBackgroundResource(R.drawable.background_diet_none);
                break;
            }
            case 6: {
                push4Button.setBackgroundResource(R.drawable.background_diet_none);
                push6Button.setBackgroundResource(R.drawable.background_button_bound);
                push10Button.setBackgroundResource(R.drawable.background_diet_none);
                break;
            }
            default: {
                push4Button.setBackgroundResource(R.drawable.background_diet_none);
                push6Button.setBackgroundResource(R.drawable.background_diet_none);
                push10Button.setBackgroundResource(R.drawable.background_button_bound);
                break;
            }
        }

        adapter.setExercises(day.exercises);
    }

    @Override
    public void onRepsChanged(int position, int reps) {

        // The position comes from the picker; notifying that one row rebinds it with the new
        // amount.
        day.exercises.get(position).amount = reps;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {

        // Reached from DragTouchListener through the adapter's listener field.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Inner class that reads the activity's plan and settings while binding each row.
     */
    class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.DemoViewHolder>
            implements ItemTouchAdapter {

        /**
         * Starts empty and is replaced, not copied, by setExercises.
         */
        List<PlannedExercise> exercises = new ArrayList<>();

        final WorkoutDemoListener listener;

        DemoAdapter(WorkoutDemoListener listener) { this.listener = listener; }


        @Override
        public int getItemCount() { return exercises.size(); }

        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public void onBindViewHolder(DemoViewHolder holder, @SuppressLint("RecyclerView") final int i) {

            PlannedExercise exercise = exercises.get(i);
            int count = exercise.amount;

            // scalable exercises of plan 11 follow the selected push level
            if(exercise.exercise.scalable == 1 && plan.id == 11) {

                // Integer arithmetic: amount 20 at level 6 gives 20 × 6 / 10 = 12, amount 15 at
                // level 4 gives 60 / 10 = 6, and level 10 leaves the amount unchanged.
                count = exercise.amount * settings.getPushLevel() / 10;
            }

            // The unit string follows the number with no space, e.g. "x 12" plus the unit.
            holder.countText.setText("x " + count + exercise.exercise.unit);

            // The demo animation is the raw resource named "v" followed by the exercise's image
            // name.
            int rawId = getResources().getIdentifier("v"+exercise.exercise.imageName, "raw", getPackageName());
            Glide.with(holder.itemView).load(rawId).into(holder.demoImage);

            holder.nameText.setText(exercise.exercise.description);

            // A fresh listener is set on each bind, so the handle always starts a drag on the
            // holder now showing this row.
            holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));

        }

        /**
         * Stores the caller's list reference and redraws all rows.
         */
        public void setExercises(List<PlannedExercise> exercises) {

            this.exercises = exercises;
            notifyDataSetChanged();
        }

        @Override
        public DemoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.demo_item_layout, null);
            return new DemoViewHolder(view);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Exchanges only the two given positions and returns true so the helper accepts the
            // move.
            Collections.swap(exercises, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        class DemoViewHolder extends RecyclerView.ViewHolder implements SelectableViewHolder, View.OnClickListener {

            ImageView
                    demoImage, dragHandle;

            TextView
                    nameText, countText;

            DemoViewHolder(View v) {

                super(v);

                demoImage = v.findViewById(R.id.img_demo);
                dragHandle = v.findViewById(R.id.img_drag);
                nameText = v.findViewById(R.id.txt_exercise_name);
                countText = v.findViewById(R.id.txt_exercise_count);
                v.setOnClickListener(this);
            }

            @Override
            public void onItemSelected() {

                // Marks the row being dragged; onItemClear restores the transparent background.
                itemView.setBackgroundColor(Color.YELLOW);
            }

            @Override
            public void onItemClear() {

                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onClick(View v) {

                // Opens the reps picker for the whole day at this row's current adapter position,
                // so a reordered row still maps to the right exercise.
                RepsPickerDialog
                        .newInstance(day, getAdapterPosition())
                        .show(getSupportFragmentManager(),"DEMO");
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Takes the first two characters of the saved language, e.g. "pt_BR" becomes "pt"; an
        // empty or one-character value falls back to the device language.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang = prefs.getString("ST_LANGUAGE", "");

        if(!lang.isEmpty() && lang.length() >= 2) {

            lang = lang.substring(0, 2);

        } else {

            lang = Locale.getDefault().getLanguage();
        }

        // The wrapped context is in place before any resources are loaded, so titles and labels
        // use the chosen language.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, lang));
    }

    @Override
    public void refreshList() {

        // Rebinds every row, picking up changes made directly to the shared exercise list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Each push button stores its level and then refreshes the highlight and counts; any other
        // view id returns without refreshing.
        switch (v.getId()) {

            case R.id.btn_push4: {

                settings.setPushLevel(4);
                break;
            }

            case R.id.btn_push6: {

                settings.setPushLevel(6);
                break;
            }

            case R.id.btn_push10: {

                settings.setPushLevel(10);
                break;
            }

            default: return;
        }

        updatePushLevelButtons();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and toolbar must exist before setupViews, which looks up views and sets the
        // title.
        setContentView(R.layout.activity_demo);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {

            case android.R.id.home: {

                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            }

            default: return super.onOptionsItemSelected(item);
        }
    }

    // Starts the workout with the plan and the day as edited here.
    static class GotoClickListener implements View.OnClickListener {

        /**
         * Reads plan and day only at click time, so reorders and reps edits made after setup are
         * included.
         */
        final DemoActivity activity;

        GotoClickListener(DemoActivity activity) { this.activity = activity; }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(activity, WorkoutActivity.class);
            intent.putExtra("PLAN", activity.plan);
            intent.putExtra("DAY", activity.day);
            activity.startActivity(intent);
        }
    }

    // Touching a row's handle starts dragging the row.
    class DragTouchListener implements View.OnTouchListener {

        final DemoAdapter adapter;

        final DemoAdapter.DemoViewHolder holder;

        DragTouchListener(DemoAdapter adapter, DemoAdapter.DemoViewHolder holder) {

            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the first touch-down starts a drag; returning false leaves the event to other
            // handlers.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                adapter.listener.startDrag(holder);
            }
            return false;
        }
    }
}
