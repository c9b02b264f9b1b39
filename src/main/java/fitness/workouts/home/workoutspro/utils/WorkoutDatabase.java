package fitness.workouts.home.workoutspro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.WeightRecord;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.List;

// The saved workouts and weights.
public class WorkoutDatabase extends SQLiteOpenHelper {

    private static WorkoutDatabase instance;

    private final Context context;

    private final Gson gson = new Gson();

    private WorkoutDatabase(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
    }

    // One database for the application.
    public static synchronized WorkoutDatabase getInstance(Context context, String name) {
        Context application = context.getApplicationContext();
        // Rebuilt when another application context asks, so each application gets its own helper.
        // The name counts only when the helper is built: a later call with another name for the
        // same application returns the first database.
        if (instance == null || instance.context != application) {
            instance = new WorkoutDatabase(application, name);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key, so saving the same record twice stores two rows.
        db.execSQL("CREATE TABLE history (timestamp INTEGER, workout TEXT)");
        // The day is the key, so a day holds one weight row, which saveWeight's replace relies on.
        db.execSQL("CREATE TABLE weight (day INTEGER PRIMARY KEY, weight REAL, height REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(WorkoutRecord record) {
        ContentValues values = new ContentValues();
        values.put("timestamp", record.timestamp);
        // The record is kept whole as JSON. getHistory rebuilds it from this text alone, and the
        // timestamp column only orders the rows.
        values.put("workout", gson.toJson(record.getWorkoutObject()));
        getWritableDatabase().insert("history", null, values);
    }

    // Oldest first.
    public List<WorkoutRecord> getHistory() {
        List<WorkoutRecord> records = new ArrayList<>();
        // The try closes the cursor even when a row's JSON fails to parse.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT workout FROM history ORDER BY timestamp", null)) {
            while (cursor.moveToNext()) {
                records.add(new WorkoutRecord(gson.fromJson(cursor.getString(0), HistoryWorkoutObject.class)));
            }
        }
        return records;
    }

    // Stores the record of its day, replacing what that day had.
    public void saveWeight(WeightRecord record) {
        ContentValues values = new ContentValues();
        values.put("day", record.day);
        values.put("weight", record.weight);
        values.put("height", record.height);
        // replace inserts, or first deletes the row with the same day key, so a second weight on
        // one day overwrites the first.
        getWritableDatabase().replace("weight", null, values);
    }

    // Ordered by day.
    public List<WeightRecord> getWeights() {
        List<WeightRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT day, weight, height FROM weight ORDER BY day", null)) {
            while (cursor.moveToNext()) {
                WeightRecord record = new WeightRecord();
                record.day = cursor.getInt(0);
                record.weight = cursor.getFloat(1);
                record.height = cursor.getFloat(2);
                records.add(record);
            }
        }
        return records;
    }
}
