/*
 * newInstance stores one exercise of a day in the arguments. onCreateDialog shows that exercise's
 * name, description and animation in an alert dialog. When the dialog goes away, the hosting
 * activity is cast to DemoDialogListener and called through onExercisePaused.
 */
package fitness.workouts.home.workoutspro.customui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import fitness.workouts.home.workoutspro.model.PlannedExercise;
import fitness.workouts.home.workoutspro.model.WorkoutDay;

// Shows how the current exercise is done while the exercise timer waits.
public class DemoDialog extends DialogFragment {

    /**
     * The hosting activity must implement this, or the cast in onDismiss throws a
     * ClassCastException.
     */
    public interface DemoDialogListener {
        void onExercisePaused();
    }

    public static DemoDialog newInstance(WorkoutDay day, int index) {
        DemoDialog dialog = new DemoDialog();
        Bundle args = new Bundle();
        // Only the chosen exercise is stored, not the day. index must be a valid position in
        // day.exercises.
        args.putParcelable("EXERCISE", day.exercises.get(index));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PlannedExercise planned = getArguments().getParcelable("EXERCISE");
        ImageView image = new ImageView(getActivity());
        // The animation is a raw resource named v plus imageName, found by its name at runtime.
        int rawId = getResources().getIdentifier("v" + planned.exercise.imageName, "raw", getActivity().getPackageName());
        // At its own size: the dialog gives the image no height of its own to wait for.
        Glide.with(this).load(rawId).override(Target.SIZE_ORIGINAL).into(image);
        return new AlertDialog.Builder(getActivity())
                .setTitle(planned.exercise.name)
                .setMessage(planned.exercise.description)
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for OK, for back and for any other dismissal, since each of them dismisses the
        // dialog.
        super.onDismiss(dialog);
        ((DemoDialogListener) getActivity()).onExercisePaused();
    }
}
