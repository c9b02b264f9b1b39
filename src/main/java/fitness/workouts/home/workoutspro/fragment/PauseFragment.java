/*
 * newInstance stores the exercise and a label under the keys that RestFragment.showExercise reads,
 * so this screen shows the same name, label and animation. Its one button calls onReadyFinished on
 * the host, which must implement PauseFragmentListener.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.PlannedExercise;

// The paused workout: shows the exercise and resumes it, or its rest, with what was left.
public class PauseFragment extends Fragment {

    public interface PauseFragmentListener {
        // Resumes the exercise or rest; it plays the music again.
        void onReadyFinished();

        void playMusic();
    }

    private PauseFragmentListener listener;

    /**
     * nextLabel is shown unchanged in txt_next.
     */
    public static PauseFragment newInstance(PlannedExercise exercise, String nextLabel) {
        PauseFragment fragment = new PauseFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXERCISE", exercise);
        args.putString("NEXT", nextLabel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PauseFragmentListener makes this cast throw a
        // ClassCastException.
        listener = (PauseFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pause, container, false);
        RestFragment.showExercise(this, view);
        view.findViewById(R.id.btn_resume).setOnClickListener(v -> listener.onReadyFinished());
        return view;
    }
}
