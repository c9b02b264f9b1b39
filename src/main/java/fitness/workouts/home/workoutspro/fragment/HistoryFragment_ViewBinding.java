/*
 * Fills the six view fields of a HistoryFragment from a source view, and clears them again on
 * unbind.
 */
package fitness.workouts.home.workoutspro.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import fitness.workouts.home.workoutspro.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // Each lookup passes the layout id, a description naming the field, and the class the field
    // expects.
    target.calendarView = butterknife.b.c_2.c(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.mHistoryRc = butterknife.b.c_2.c(source, R.id.rc_history, "field 'mHistoryRc'", RecyclerView.class);
    target.mMonth = butterknife.b.c_2.c(source, R.id.txt_month, "field 'mMonth'", TextView.class);
    target.mDuration = butterknife.b.c_2.c(source, R.id.txt_duration, "field 'mDuration'", TextView.class);
    target.mCalories = butterknife.b.c_2.c(source, R.id.txt_calories, "field 'mCalories'", TextView.class);
    target.mLoadingPrg = butterknife.b.c_2.c(source, R.id.prg_loading, "field 'mLoadingPrg'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // The binding drops its own reference first, then nulls the fragment's six view fields so the
    // fragment keeps no references to those views.
    this.target = null;

    target.calendarView = null;
    target.mHistoryRc = null;
    target.mMonth = null;
    target.mDuration = null;
    target.mCalories = null;
    target.mLoadingPrg = null;
  }
}
