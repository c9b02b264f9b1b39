/*
 * newInstance stores the day and a position in the arguments. onCreateDialog shows a NumberPicker
 * set to that exercise's amount. OK sends the position and the picked value to the hosting
 * activity, which must implement OnRepsSelectedListener. Cancel sends nothing.
 */
package fitness.workouts.home.workoutspro.customui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.PlannedExercise;
import fitness.workouts.home.workoutspro.model.WorkoutDay;

// Picks the reps (or seconds) of one exercise of a day.
public class RepsPickerDialog extends DialogFragment {

    public interface OnRepsSelectedListener {
        void onRepsChanged(int position, int reps);
    }

    public static RepsPickerDialog newInstance(WorkoutDay day, int position) {
        RepsPickerDialog dialog = new RepsPickerDialog();
        Bundle args = new Bundle();
        args.putParcelable("DAY", day);
        args.putInt("POSITION", position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int position = getArguments().getInt("POSITION");
        WorkoutDay day = getArguments().getParcelable("DAY");
        PlannedExercise planned = day.exercises.get(position);
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setId(R.id.picker_reps);
        picker.setMinValue(1);
        // The top is 100 or twice the amount, whichever is larger: amount 30 allows 1 to 100, and
        // amount 80 allows 1 to 160.
        picker.setMaxValue(Math.max(100, planned.amount * 2));
        // NumberPicker keeps the value between its min and max, so an amount below 1 is shown as
        // 1.
        picker.setValue(planned.amount);
        return new AlertDialog.Builder(getActivity())
                .setTitle(planned.exercise.name)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ((OnRepsSelectedListener) getActivity()).onRepsChanged(position, picker.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
