/*
 * Two callbacks: one starts dragging a given row, the other refreshes a list.
 */
package fitness.workouts.home.workoutspro.customui;

import androidx.recyclerview.widget.RecyclerView;

public interface WorkoutDemoListener {

    void startDrag(RecyclerView.ViewHolder viewHolder);

    void refreshList();
}
