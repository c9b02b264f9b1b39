/*
 * Holds three longs and passes them through a Parcel. The Parcel constructor reads start, end and
 * pause in the order writeToParcel writes them, so the two methods must change together.
 */
package fitness.workouts.home.workoutspro.model;

import android.os.Parcel;
import android.os.Parcelable;

// One performed exercise of a workout: when it started and ended, and how long it was paused (ms).
public class Exercise implements Parcelable {
    public long start;
    public long end;
    public long pause;

    public Exercise(long start, long end, long pause) {
        this.start = start;
        this.end = end;
        this.pause = pause;
    }

    protected Exercise(Parcel in) {
        // Java evaluates the arguments left to right, so the three reads keep the order
        // writeToParcel uses.
        this(in.readLong(), in.readLong(), in.readLong());
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(pause);
    }
}
