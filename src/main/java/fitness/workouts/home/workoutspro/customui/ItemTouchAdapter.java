package fitness.workouts.home.workoutspro.customui;

// An adapter whose rows can be dragged or swiped.
public interface ItemTouchAdapter {

    /**
     * Returns whether the row moved from the one position to the other.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the position of a row swiped away.
     */
    void onItemDismiss(int position);
}
