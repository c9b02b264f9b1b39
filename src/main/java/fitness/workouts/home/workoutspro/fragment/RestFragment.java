/*
 * onCreateView shows the coming exercise through showExercise and counts down from the SECONDS
 * argument, one tick a second. Each tick reports the seconds left to the host, and at 0 the
 * fragment calls onReadyRequested. The start button calls onReadyRequested early and the skip
 * button calls onRestFinished. Both buttons cancel the countdown and call stopCue first.
 * showExercise is shared with ReadyFragment and PauseFragment, which store the same EXERCISE and
 * NEXT keys.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.PlannedExercise;

// The rest before an exercise: counts the seconds down while showing the exercise to come.
public class RestFragment extends Fragment implements View.OnClickListener {

    public interface RestFragmentListener {
        void onSecondCount(int seconds);

        void onReadyRequested();

        void onRestFinished();

        void stopCue();
    }

    private RestFragmentListener listener;

    /**
     * Seconds left of the rest. A resume continues from this value.
     */
    private int seconds;

    private TextView timerText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable, so removeCallbacks(tick) cancels exactly the tick that was posted.
     */
    private final Runnable tick = this::onTick;

    public static RestFragment newInstance(PlannedExercise exercise, int seconds, String nextLabel) {
        RestFragment fragment = new RestFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXERCISE", exercise);
        args.putInt("SECONDS", seconds);
        args.putString("NEXT", nextLabel);
        fragment.setArguments(args);
        return fragment;
    }

    // Shows the exercise of the arguments (EXERCISE, NEXT) in a step of the workout.
    static void showExercise(Fragment fragment, View view) {
        PlannedExercise planned = fragment.getArguments().getParcelable("EXERCISE");
        ((TextView) view.findViewById(R.id.txt_exercise_name)).setText(planned.exercise.name);
        ((TextView) view.findViewById(R.id.txt_next)).setText(fragment.getArguments().getString("NEXT"));
        // The animation is a raw resource named v plus imageName, looked up by its name at
        // runtime.
        int rawId = fragment.getResources().getIdentifier("v" + planned.exercise.imageName, "raw", view.getContext().getPackageName());
        // Glide.with(fragment) ties the load to the fragment's lifecycle.
        Glide.with(fragment).load(rawId).into((ImageView) view.findViewById(R.id.img_exercise));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (RestFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest, container, false);
        showExercise(this, view);
        seconds = getArguments().getInt("SECONDS");
        timerText = view.findViewById(R.id.txt_timer);
        // The full rest shows first, and the first tick lowers it one second later.
        timerText.setText(String.valueOf(seconds));
        view.findViewById(R.id.btn_start).setOnClickListener(this);
        view.findViewById(R.id.btn_skip).setOnClickListener(this);
        resumeTimer();
        return view;
    }

    private void onTick() {
        seconds--;
        timerText.setText(String.valueOf(seconds));
        listener.onSecondCount(seconds);
        // Example: 30 seconds shows 29 down to 0, and at 0 the fragment calls onReadyRequested.
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            listener.onReadyRequested();
        }
    }

    public void pauseTimer() {
        handler.removeCallbacks(tick);
    }

    public void resumeTimer() {
        // Cancelling first stops repeated resumes from stacking ticks.
        pauseTimer();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onClick(View v) {
        // The countdown stops before the host is told, so no tick fires after the user's choice.
        pauseTimer();
        listener.stopCue();
        // Any clicked view other than btn_start is treated as skip.
        if (v.getId() == R.id.btn_start) {
            listener.onReadyRequested();
        } else {
            listener.onRestFinished();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No tick may run once the view and timerText are gone.
        pauseTimer();
    }
}
