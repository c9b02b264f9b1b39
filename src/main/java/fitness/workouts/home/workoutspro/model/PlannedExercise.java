/*
 * Flattens the amount and all seven Info fields into a Parcel so a planned exercise can travel in
 * Intent extras and fragment arguments. The Parcel constructor builds a new Info from the same
 * fields in the order writeToParcel writes them. A field added to Info has to be written and read
 * at matching places in both methods.
 */
package fitness.workouts.home.workoutspro.model;

import android.os.Parcel;
import android.os.Parcelable;

// An exercise of a plan day with its amount: reps, or seconds when the exercise is timed.
public class PlannedExercise implements Parcelable {
    public int amount;
    public Info exercise;

    // What the catalogue says of an exercise.
    public static class Info {
        public String name;
        public String description;
        public String imageName;
        public String unit;
        /**
         * ReadyFragment treats a type containing s as timed.
         */
        public String type;
        public int scalable;
        /**
         * WorkoutDay.getKcal multiplies this by amount.
         */
        public float caloriesPerUnit;
    }

    protected PlannedExercise(Parcel in) {
        amount = in.readInt();
        // A new Info for each instance, so exercises read from parcels share no Info object.
        exercise = new Info();
        exercise.name = in.readString();
        exercise.description = in.readString();
        exercise.imageName = in.readString();
        exercise.unit = in.readString();
        exercise.type = in.readString();
        exercise.scalable = in.readInt();
        exercise.caloriesPerUnit = in.readFloat();
    }

    public static final Creator<PlannedExercise> CREATOR = new Creator<PlannedExercise>() {
        @Override
        public PlannedExercise createFromParcel(Parcel in) {
            return new PlannedExercise(in);
        }

        @Override
        public PlannedExercise[] newArray(int size) {
            return new PlannedExercise[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // exercise must not be null here, because its fields are read directly.
        dest.writeInt(amount);
        dest.writeString(exercise.name);
        dest.writeString(exercise.description);
        dest.writeString(exercise.imageName);
        dest.writeString(exercise.unit);
        dest.writeString(exercise.type);
        dest.writeInt(exercise.scalable);
        dest.writeFloat(exercise.caloriesPerUnit);
    }
}
