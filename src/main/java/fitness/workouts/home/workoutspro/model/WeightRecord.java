package fitness.workouts.home.workoutspro.model;

// The weight (kg) and height (cm) stored for one day since the epoch.
public class WeightRecord {
    public int day;
    public float weight;
    public float height;

    public float getWeightInPounds() {
        // 65 kg gives 143.3 lb.
        return weight * 2.20462f;
    }
}
