package fitness.workouts.home.workoutspro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

// One day of a plan: its exercises in the order they are done.
public class WorkoutDay implements Parcelable {
    public String name;
    public List<PlannedExercise> exercises = new ArrayList<>();

    public WorkoutDay() {
    }

    protected WorkoutDay(Parcel in) {
        name = in.readString();
        // Pairs with writeTypedList below; the order of the exercises is kept.
        exercises = in.createTypedArrayList(PlannedExercise.CREATOR);
    }

    public static final Creator<WorkoutDay> CREATOR = new Creator<WorkoutDay>() {
        @Override
        public WorkoutDay createFromParcel(Parcel in) {
            return new WorkoutDay(in);
        }

        @Override
        public WorkoutDay[] newArray(int size) {
            return new WorkoutDay[size];
        }
    };

    // Calories of the day for 65 kg: each exercise's reps or seconds times its calories per unit.
    public float getKcal() {
        float kcal = 0;
        for (PlannedExercise planned : exercises) {
            // 20 reps at 0.5 plus 30 s at 0.2 gives 16; an empty day gives 0.
            kcal += planned.amount * planned.exercise.caloriesPerUnit;
        }
        return kcal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(exercises);
    }
}
