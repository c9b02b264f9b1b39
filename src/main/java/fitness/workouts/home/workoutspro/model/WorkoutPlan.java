/*
 * Carries the five plan fields through a Parcel, which lets MainActivity pass a plan to
 * DemoActivity as the PLAN extra. The Parcel constructor reads id, name, type, level and image in
 * the order writeToParcel writes them. The only constructor takes a Parcel.
 */
package fitness.workouts.home.workoutspro.model;

import android.os.Parcel;
import android.os.Parcelable;

// A bundled plan. name is a string resource's name, type 1 a challenge by day, level 0..2, image an asset in demo/.
public class WorkoutPlan implements Parcelable {
    /**
     * Passed to DataSeeder.getDays, and used to key per-plan progress in AppPrefs as BEST_ plus
     * this id.
     */
    public int id;
    public String name;
    public int type;
    public int level;
    public String image;

    protected WorkoutPlan(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        level = in.readInt();
        image = in.readString();
    }

    public static final Creator<WorkoutPlan> CREATOR = new Creator<WorkoutPlan>() {
        @Override
        public WorkoutPlan createFromParcel(Parcel in) {
            return new WorkoutPlan(in);
        }

        @Override
        public WorkoutPlan[] newArray(int size) {
            return new WorkoutPlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeString(image);
    }
}
