package fitness.workouts.home.workoutspro.customui;

// A row that shows when it is being dragged.
public interface SelectableViewHolder {

    /**
     * Called when a drag of the row starts; onItemClear when it ends.
     */
    void onItemSelected();

    void onItemClear();
}
