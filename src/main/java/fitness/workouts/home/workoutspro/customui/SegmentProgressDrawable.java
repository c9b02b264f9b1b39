/*
 * Splits its bounds into count equal bars with GAP pixels between them. Each bar is painted grey,
 * then red over the fraction fill gives it. current is fixed when the drawable is constructed, and
 * the paint is shared by all bars.
 */
package fitness.workouts.home.workoutspro.customui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

// One segment per exercise: those done full, the current one by its fraction, the rest empty.
public class SegmentProgressDrawable extends Drawable {

    private static final int GAP = 4;

    private final int count;

    private final int current;

    /**
     * Only the entry at index current is read, so the list needs at least current + 1 entries
     * while current is below count.
     */
    private final List<Float> progress;

    private final Paint paint = new Paint();

    public SegmentProgressDrawable(int count, int current, List<Float> progress) {
        this.count = count;
        this.current = current;
        this.progress = progress;
    }

    // The filled fraction of segment i.
    float fill(int i) {
        // Example: with current 2 the fractions are 1, 1, progress.get(2), then 0 for each later
        // segment.
        return i < current ? 1f : i == current ? progress.get(i) : 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: 300 px across with 5 segments leaves 300 - 16 = 284 px, so each bar is 56.8 px
        // wide.
        float width = (bounds.width() - GAP * (count - 1)) / (float) count;
        for (int i = 0; i < count; i++) {
            float left = bounds.left + i * (width + GAP);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(left, bounds.top, left + width, bounds.bottom, paint);
            paint.setColor(Color.RED);
            // Painted over the grey bar. A fill of 0 gives a zero-width rectangle, so the grey
            // stays.
            canvas.drawRect(left, bounds.top, left + width * fill(i), bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT because setAlpha can make the bars see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
