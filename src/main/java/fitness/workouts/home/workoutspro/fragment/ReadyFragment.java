/*
 * onCreateView reads the exercise and its remaining amount, then starts through resumeTimer. For a
 * timed exercise, onTick runs once a second on the main thread. Each tick lowers amount and
 * reports the countdown and progress to the host, until amount reaches 0 and onTick calls
 * nextExercise. A reps exercise posts no ticks and moves on only from the done button. pauseTimer
 * and resumeTimer cancel or repost the tick and report the state with the amount left, and
 * onDestroyView cancels the tick.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.PlannedExercise;

// The exercise itself: a timed one counts its seconds down, a reps one waits for its done button.
public class ReadyFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to onStateChanged together with the amount left.
     */
    public static final int STATE_RUNNING = 0;

    public static final int STATE_PAUSED = 1;

    public interface ReadyFragmentListener {
        void speakExercise(String label);

        void onCountdown(int countdown);

        void onProgressChanged(float value);

        void nextExercise();

        void onPauseRequested();

        void onPreviousRequested();

        void onDemoRequested();

        void onStateChanged(int state, int seconds);
    }

    private ReadyFragmentListener listener;

    private PlannedExercise exercise;

    /**
     * The reps or seconds still to do. Only onTick lowers it, so it changes only for timed
     * exercises.
     */
    private int amount;

    private boolean timed;

    private TextView timerText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable instance, so removeCallbacks(tick) cancels exactly what postDelayed
     * queued.
     */
    private final Runnable tick = this::onTick;

    // amount: the reps or seconds left of the exercise; index of count: its place in the day.
    public static ReadyFragment newInstance(PlannedExercise exercise, int amount, int index, int count) {
        ReadyFragment fragment = new ReadyFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXERCISE", exercise);
        args.putInt("AMOUNT", amount);
        args.putInt("INDEX", index);
        // Shown 1-based: index 0 of 12 gives 1/12.
        args.putString("NEXT", (index + 1) + "/" + count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ReadyFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready, container, false);
        RestFragment.showExercise(this, view);
        exercise = getArguments().getParcelable("EXERCISE");
        amount = getArguments().getInt("AMOUNT");
        // Any type containing s counts as timed, and every other type is done by reps.
        timed = exercise.exercise.type.contains("s");
        timerText = view.findViewById(R.id.txt_timer);
        // Timed exercises show the amount followed by the unit string, and reps exercises show x
        // then the amount, e.g. x 15.
        timerText.setText(timed ? amount + exercise.exercise.unit : "x " + amount);
        view.findViewById(R.id.btn_done).setVisibility(timed ? View.GONE : View.VISIBLE);
        // The exercise at index 0 has no previous exercise to go back to.
        view.findViewById(R.id.btn_previous).setVisibility(getArguments().getInt("INDEX") > 0 ? View.VISIBLE : View.GONE);
        // All four buttons go to onClick, which tells them apart by id. An id that matches none of
        // the first three is treated as the demo button.
        for (int id : new int[]{R.id.btn_done, R.id.btn_pause, R.id.btn_previous, R.id.btn_demo}) {
            view.findViewById(id).setOnClickListener(this);
        }
        listener.speakExercise(exercise.exercise.name);
        // resumeTimer also reports STATE_RUNNING, so the host gets the state as soon as the view
        // is created.
        resumeTimer();
        return view;
    }

    private void onTick() {
        amount--;
        timerText.setText(amount + exercise.exercise.unit);
        listener.onCountdown(amount);
        // Measured against the planned amount: planned 30 with 10 left gives 20 / 30 ≈ 0.67.
        listener.onProgressChanged((exercise.amount - amount) / (float) exercise.amount);
        // The next tick is posted only while time remains. At 0, control passes to the host
        // instead.
        if (amount > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            listener.nextExercise();
        }
    }

    public void pauseTimer() {
        // Cancels the pending tick, while amount keeps the seconds left so a resume continues from
        // there.
        handler.removeCallbacks(tick);
        listener.onStateChanged(STATE_PAUSED, amount);
    }

    public void resumeTimer() {
        // Removing the pending tick first stops a repeated resume from queueing two ticks that
        // would count twice as fast.
        handler.removeCallbacks(tick);
        if (timed) {
            // The first tick comes a full second later, so the starting amount stays on screen for
            // that second.
            handler.postDelayed(tick, 1000);
        }
        listener.onStateChanged(STATE_RUNNING, amount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_done) {
            listener.nextExercise();
        } else if (id == R.id.btn_pause) {
            listener.onPauseRequested();
        } else if (id == R.id.btn_previous) {
            listener.onPreviousRequested();
        } else {
            listener.onDemoRequested();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any tick that would otherwise update timerText after the view is gone.
        handler.removeCallbacks(tick);
    }
}
