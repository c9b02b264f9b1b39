/*
 * Holds one workout session's record (type and plan numbers, start and end times, calories, day,
 * plan name and exercises) and passes it between Android components as a Parcel. The Parcel
 * constructor rebuilds each field in the same order that writeToParcel writes them. getWorkoutTime
 * derives active seconds from each exercise's timestamps.
 */
package fitness.workouts.home.workoutspro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistoryWorkoutObject implements Parcelable {
    public int type = 1;
    public int plan = 0;
    public long start = 0;
    public long end = 0;
    public int calories = 0;
    public int day = 0;
    public String namePlan;
    public List<Exercise> exercises = new ArrayList<>();

    public HistoryWorkoutObject() {
    }

    /**
     * Reads must follow the exact write order, since a swap would shift every later value.
     */
    protected HistoryWorkoutObject(Parcel in) {
        type = in.readInt();
        plan = in.readInt();
        start = in.readLong();
        end = in.readLong();
        calories = in.readInt();
        day = in.readInt();
        namePlan = in.readString();
        exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    public static final Creator<HistoryWorkoutObject> CREATOR = new Creator<HistoryWorkoutObject>() {
        @Override
        public HistoryWorkoutObject createFromParcel(Parcel in) {
            return new HistoryWorkoutObject(in);
        }

        @Override
        public HistoryWorkoutObject[] newArray(int size) {
            return new HistoryWorkoutObject[size];
        }
    };

    // Sums active time in seconds; exercises with an implausible pause count as 30 seconds.
    public int getWorkoutTime() {
        long time = 0;
        for (int i = 0; i < exercises.size(); i++) {
            Exercise exercise = exercises.get(i);
            // For example, start 0, end 90000 and pause 20000 give 90000 - 0 - 20000 = 70000 ms,
            // because the pause is under 3600000 ms and under the 90000 ms span.
            if (exercise.pause < 3600000 && exercise.pause < ( exercise.end - exercise.start)) {
                time = time + (exercise.end - exercise.start - exercise.pause);
            } else {
                time = time + 30000;
            }
        }
        // Milliseconds become whole seconds by integer division, so 70500 ms gives 70.
        return (int) time / 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(plan);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeInt(calories);
        dest.writeInt(day);
        dest.writeString(namePlan);
        // This pairs with createTypedArrayList(Exercise.CREATOR) on the read side.
        dest.writeTypedList(exercises);
    }
}
