package fitness.workouts.home.workoutspro.model;

// A saved workout: when it started, its active time in seconds and its calories.
public class WorkoutRecord {
    public long timestamp;
    public int duration;
    public int calories;
    private final HistoryWorkoutObject workout;

    public WorkoutRecord(HistoryWorkoutObject workout) {
        // Taken once here; later changes to the workout's fields don't reach these copies.
        this.workout = workout;
        timestamp = workout.start;
        // Active seconds, the same value DoneActivity shows.
        duration = workout.getWorkoutTime();
        calories = workout.calories;
    }

    public HistoryWorkoutObject getWorkoutObject() {
        return workout;
    }
}
