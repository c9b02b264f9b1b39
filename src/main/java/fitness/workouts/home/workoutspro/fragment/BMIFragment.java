/*
 * onCreateView and every save call showBmi, which divides the stored weight by the square of the
 * stored height. The save button parses both fields and writes a WeightRecord for the current
 * epoch day to the database. It then stores the weight, and the height in metres, in AppPrefs and
 * notifies the host through DataRefreshListener.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.model.WeightRecord;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

// Shows the BMI and records today's weight (kg) and height (cm).
public class BMIFragment extends Fragment implements View.OnClickListener {

    public interface DataRefreshListener {
        void onDataRefresh();
    }

    private DataRefreshListener listener;

    private AppPrefs prefs;

    private TextView bmiText;

    private EditText weightEdit, heightEdit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DataRefreshListener, or this cast throws.
        listener = (DataRefreshListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi, container, false);
        prefs = new AppPrefs(getContext());
        bmiText = view.findViewById(R.id.txt_bmi);
        weightEdit = view.findViewById(R.id.edt_weight);
        heightEdit = view.findViewById(R.id.edt_height);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        showBmi();
        return view;
    }

    private void showBmi() {
        float height = prefs.getHeight();
        // Height is stored in metres: 65 kg at 1.75 m gives 65 / 3.0625 ≈ 21.2.
        bmiText.setText(getString(R.string.txt_bmi, prefs.getWeight() / (height * height)));
    }

    @Override
    public void onClick(View v) {
        WeightRecord record = new WeightRecord();
        try {
            record.weight = Float.parseFloat(weightEdit.getText().toString());
            record.height = Float.parseFloat(heightEdit.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-numeric field saves nothing and leaves the shown BMI unchanged.
            return;
        }
        // Whole days since the epoch, counted in UTC milliseconds, so near midnight this can
        // differ from the local date.
        record.day = (int) TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().getTimeInMillis());
        WorkoutDatabase.getInstance(getContext(), "workout.db").saveWeight(record);
        prefs.setWeight(record.weight);
        // The field is in centimetres and the preference in metres: 175 is stored as 1.75.
        prefs.setHeight(record.height / 100f);
        showBmi();
        listener.onDataRefresh();
    }
}
