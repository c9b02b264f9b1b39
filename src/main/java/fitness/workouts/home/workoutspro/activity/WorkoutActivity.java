/*
 * Runs one workout day as a sequence of fragments in a single container, tracking the current
 * exercise, how far each has progressed and how long was spent paused, then saving the session to
 * the database. It starts on a RestFragment for the first exercise. Callbacks from the fragments
 * move it on: onReadyRequested shows a ReadyFragment for the current exercise, and nextExercise
 * records that exercise and then shows a RestFragment for the following one, or opens DoneActivity
 * after the last. Going into onPause, back presses and the demo dialog suspend timers and note
 * phaseStart, and the resume callbacks add the gap to pauseTotal, which recordExercise subtracts
 * from each exercise's time. Audio cues come from bundled raw clips or text-to-speech, chosen by
 * language and TTS readiness, and background music loops on a separate player.
 */
package fitness.workouts.home.workoutspro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import fitness.workouts.home.workoutspro.MainActivity;
import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.utils.AppPrefs;
import fitness.workouts.home.workoutspro.utils.DataSeeder;
import fitness.workouts.home.workoutspro.utils.LocaleWrapper;
import fitness.workouts.home.workoutspro.utils.WorkoutDatabase;
import fitness.workouts.home.workoutspro.customui.DemoDialog;
import fitness.workouts.home.workoutspro.customui.SegmentProgressDrawable;
import fitness.workouts.home.workoutspro.fragment.PauseFragment;
import fitness.workouts.home.workoutspro.fragment.ReadyFragment;
import fitness.workouts.home.workoutspro.fragment.RestFragment;
import fitness.workouts.home.workoutspro.model.Exercise;
import fitness.workouts.home.workoutspro.model.HistoryWorkoutObject;
import fitness.workouts.home.workoutspro.model.PlannedExercise;
import fitness.workouts.home.workoutspro.model.WorkoutDay;
import fitness.workouts.home.workoutspro.model.WorkoutPlan;
import fitness.workouts.home.workoutspro.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WorkoutActivity extends AppCompatActivity implements RestFragment.RestFragmentListener, ReadyFragment.ReadyFragmentListener, PauseFragment.PauseFragmentListener, View.OnClickListener, DemoDialog.DemoDialogListener {
    ImageView imgWorkout;
    WorkoutPlan plan;
    WorkoutDay day;
    Bundle extras;
    int exerciseCount;
    int currentIndex = 0;
    /**
     * One fill value per exercise, indexed like day.exercises; nextExercise sets a finished entry
     * to 1 and previousExercise resets entries to 0. A new SegmentProgressDrawable is built from
     * it after every change.
     */
    List<Float> progress;
    View progressView;
    /**
     * Last value reported by a countdown callback, or the planned amount when an exercise starts,
     * so onReadyFinished can rebuild a fragment that continues from that point after a pause.
     */
    int currentReps;
    MediaPlayer musicPlayer, cuePlayer;
    TextToSpeech tts;
    /**
     * Set only inside the TTS init callback, so every speak call checks it along with the null
     * check on tts.
     */
    boolean ttsReady = false;
    List<String> phrases;
    String language;
    AppPrefs prefs;
    WorkoutDatabase database;
    HistoryWorkoutObject history;
    /**
     * Time at which a pause or demo began; onExercisePaused and onReadyFinished add the gap from
     * it to pauseTotal.
     */
    long phaseStart;
    long exerciseStart, exerciseEnd, pauseStart, pauseTotal;
    Dialog quitDialog;
    /**
     * True once the exercise phase has begun (onReadyRequested, onCountdown) and false during rest
     * (onSecondCount) or after nextExercise. It decides whether onReadyFinished restores a Ready
     * or a Rest fragment and whether recordExercise records anything.
     */
    boolean exerciseActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        // Keeps the display awake for the whole session, since the timers run in the foreground
        // without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initContent();
    }

    private void initContent() {
        database = WorkoutDatabase.getInstance(this, "workout.db");
        prefs = new AppPrefs(this);
        extras = getIntent().getExtras();

        if (extras != null) {
            day = extras.getParcelable("DAY");
            plan = extras.getParcelable("PLAN");
        }
        // Only for the plan with id 11, scalable exercises get their amount scaled by the stored
        // push level. Multiplication comes before the integer division, so amount 20 with level 15
        // gives 300 / 10 = 30.
        if (plan.id == 11) {
            for (int i = 0; i < day.exercises.size(); i++) {
                if (day.exercises.get(i).exercise.scalable == 1) {
                    day.exercises.get(i).amount = day.exercises.get(i).amount * prefs.getPushLevel() / 10;
                }
            }
        }
        // Taken after scaling, and used as the size of progress and as the bound for every index
        // check below.
        exerciseCount = day.exercises.size();
        currentReps = 0;
        progressView = findViewById(R.id.workout_progress);
        imgWorkout = findViewById(R.id.img_workout);
        Glide.with(getApplicationContext()).load(R.drawable.img_rest).into(imgWorkout);
        findViewById(R.id.img_back_activity).setOnClickListener(this);
        progress = new ArrayList<>();
        for (int i = 0; i < exerciseCount; i++) {
            progress.add(0f);
        }
        progress.set(0, 0f);
        progressView.setBackgroundDrawable(new SegmentProgressDrawable(exerciseCount, currentIndex, progress));
        language = prefs.getLanguage();
        // The listener runs later and asynchronously, so nothing may speak until ttsReady is set.
        // An empty language setting leaves the engine's default locale in place.
        try {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        if (!language.isEmpty()) {
                            tts.setLanguage(new Locale(language));
                        }
                        ttsReady = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataSeeder seeder = new DataSeeder(this);
        // Spoken templates are fetched by position: 0 and 1 during rest, and 3 and 4 when
        // announcing an exercise.
        phrases = seeder.getPhrases();
        // Formats the position as one-based with the total, so the first of 8 exercises is passed
        // as 1 and 8.
        String next = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        RestFragment restFragment = RestFragment.newInstance(day.exercises.get(currentIndex), prefs.getRestSeconds(), next);
        transaction.replace(R.id.content_workout, restFragment, "Rest");
        transaction.commit();
        // Music starts here and again in onReadyFinished, because onPause releases the player.
        playMusic();
        startHistory();
        setupQuitDialog();

    }

    /**
     * Opens the session record with its start time, plan details and prefs.today(). recordExercise
     * later appends exercises to it, and the end time and calories are filled in on finish or
     * quit. The start timestamp is also stored per plan as a string.
     */
    private void startHistory() {
        history = new HistoryWorkoutObject();
        history.day = prefs.today();
        history.type = plan.type;
        history.start = Calendar.getInstance().getTimeInMillis();
        history.plan = prefs.getCurrentPlan();
        history.namePlan = plan.name;
        prefs.setLastStarted(plan.id, Calendar.getInstance().getTimeInMillis() + "");
    }

    /**
     * Both dialog buttons route to onClick. The dismiss listener resumes whichever Rest or Ready
     * timer is attached, and it fires on every dismissal, including the one just before quitting.
     */
    private void setupQuitDialog() {
        quitDialog = new Dialog(WorkoutActivity.this, R.style.CustomDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_quit_workout, null);
        view.findViewById(R.id.btn_quit).setOnClickListener(this);
        view.findViewById(R.id.btn_no_quit).setOnClickListener(this);
        quitDialog.setContentView(view);
        quitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    RestFragment restFragment = (RestFragment) getSupportFragmentManager().findFragmentByTag("Rest");
                    if (restFragment != null) {
                        restFragment.resumeTimer();
                    }
                    ReadyFragment readyFragment = (ReadyFragment) getSupportFragmentManager().findFragmentByTag("Ready");
                    if (readyFragment != null) {
                        readyFragment.resumeTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callers are expected to request this only when currentIndex is at least 1. It clears the
     * fill of both the current and the previous exercise, then returns to a rest screen for the
     * earlier one without recording anything.
     */
    private void previousExercise() {
        progress.set(currentIndex, 0f);
        currentIndex--;
        progress.set(currentIndex, 0f);
        progressView.setBackgroundDrawable(new SegmentProgressDrawable(exerciseCount, currentIndex, progress));
        PlannedExercise nextExercise = day.exercises.get(currentIndex);
        String next = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        RestFragment restFragment = RestFragment.newInstance(nextExercise, prefs.getRestSeconds(), next);
        transaction.replace(R.id.content_workout, restFragment, "Rest");
        transaction.commit();
    }

    @Override
    public void speakExercise(String label) {
        // Picks template 4 for exercises whose type contains "s" and template 3 otherwise, each
        // filled with the exercise name and amount. QUEUE_FLUSH cuts off any speech already
        // playing.
        PlannedExercise next = day.exercises.get(currentIndex);
        if (tts != null && prefs.isSoundOn() && ttsReady) {
            if (next.exercise.type.contains("s")) {
                tts.speak(String.format(phrases.get(4), next.exercise.name, next.amount), TextToSpeech.QUEUE_FLUSH, null);
            } else {
                tts.speak(String.format(phrases.get(3), next.exercise.name, next.amount), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    @Override
    public void onPauseRequested() {
        // Mirrors the pause handling in onPause. commitAllowingStateLoss lets the swap go through
        // even if the callback arrives after state has been saved, where a plain commit would
        // throw.
        if (currentIndex < exerciseCount) {
            phaseStart = Calendar.getInstance().getTimeInMillis();
            PlannedExercise nextExercise = day.exercises.get(currentIndex);
            String next = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            PauseFragment pauseFragment = PauseFragment.newInstance(nextExercise, next);
            transaction.replace(R.id.content_workout, pauseFragment, "Pause");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPreviousRequested() {
        previousExercise();
    }

    @Override
    public void stopCue() {
        // The cue clip is released only when sound is switched off. With sound on, the current
        // clip is left to finish.
        if (!prefs.isSoundOn()) {
            if (cuePlayer != null) {
                cuePlayer.release();
            }
        }
    }

    @Override
    public void playMusic() {
        // Any existing player is released before a new one is created, so only one music player is
        // held at a time. Turning music off releases it.
        if (prefs.isMusicOn()) {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = MediaPlayer.create(this, R.raw.l2);
            musicPlayer.setVolume(30f, 30f);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        } else {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
        }
    }

    @Override
    public void onCountdown(int countdown) {
        exerciseActive = true;
        // Bundled number clips are used when the language code contains "en" or TTS is not ready
        // yet; otherwise TTS speaks the number.
        if (prefs.isSoundOn() && (language.contains("en") || !ttsReady)) {
            if (countdown < 100 && countdown > 0) {
                // Clips exist for 3, 2, 1 and multiples of ten below 100. A countdown of 50, for
                // example, loads the raw resource named "n_50" by name lookup.
                if (countdown == 3 || countdown == 2 || countdown == 1 || countdown % 10 == 0) {
                    if (cuePlayer != null) {
                        // The previous clip is released first so overlapping cues don't each hold
                        // a player.
                        cuePlayer.release();
                    }
                    int sound_res = getResources().getIdentifier("n_" + countdown, "raw", getPackageName());
                    cuePlayer = MediaPlayer.create(this, sound_res);
                    cuePlayer.setLooping(false);
                    cuePlayer.start();
                }
            }
        } else {
            if (prefs.isSoundOn() && ttsReady) {
                if (countdown > 0) {
                    if (countdown % 10 == 0) {
                        tts.speak("" + countdown, TextToSpeech.QUEUE_FLUSH, null);
                    } else if (countdown <= 3) {
                        tts.speak("" + countdown, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        }
        // Saved so a resumed ReadyFragment restarts from the remaining count.
        currentReps = countdown;
    }

    /**
     * Starts timing a new exercise: pauseTotal is reset and exerciseStart noted, and the Ready
     * screen gets the full planned amount.
     */
    @Override
    public void onReadyRequested() {
        exerciseActive = true;
        pauseTotal = 0;
        exerciseStart = Calendar.getInstance().getTimeInMillis();
        PlannedExercise nextExercise = day.exercises.get(currentIndex);
        currentReps = nextExercise.amount;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ReadyFragment readyFragment = ReadyFragment.newInstance(nextExercise, nextExercise.amount, currentIndex, exerciseCount);
        transaction.replace(R.id.content_workout, readyFragment, "Ready");
        transaction.commit();
    }

    @Override
    public void onDemoRequested() {
        // Marks the start of the demo as a pause and freezes the Ready timer. onExercisePaused
        // later adds the gap to pauseTotal and resumes it.
        phaseStart = Calendar.getInstance().getTimeInMillis();
        try {
            ReadyFragment readyFragment = (ReadyFragment) getSupportFragmentManager().findFragmentByTag("Ready");
            if (readyFragment != null) {
                readyFragment.pauseTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DemoDialog demo = DemoDialog.newInstance(day, currentIndex);
        demo.show(getSupportFragmentManager(), "DEMO");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the language setting before the activity is created and wraps the context so
        // resources load in that locale. Only the first two characters are kept, so "en_US"
        // becomes "en", and a value shorter than two falls back to the device language.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(newBase);
        String language = sp.getString("ST_LANGUAGE", "");
        if (language.isEmpty() || language.length() < 2) {
            language = Locale.getDefault().getLanguage();
        } else {
            language = language.substring(0, 2);
        }
        super.attachBaseContext(LocaleWrapper.wrap(newBase, language));
    }

    @Override
    public void nextExercise() {
        if (cuePlayer != null) {
            cuePlayer.release();
        }
        // The finished exercise's segment is filled completely before it is recorded, so the bar
        // stays full even if the fragment never reported 1.
        progress.set(currentIndex, 1f);
        progressView.setBackgroundDrawable(new SegmentProgressDrawable(exerciseCount, currentIndex, progress));
        // Must run before exerciseActive is cleared, or recordExercise would skip this exercise.
        recordExercise();
        exerciseActive = false;
        // Moves on while exercises remain; on the last index (exerciseCount - 1) the else branch
        // ends the session instead.
        if (currentIndex < exerciseCount - 1) {
            currentIndex++;
            progress.set(currentIndex, 0f);
            progressView.setBackgroundDrawable(new SegmentProgressDrawable(exerciseCount, currentIndex, progress));
            PlannedExercise nextExercise = day.exercises.get(currentIndex);
            String next = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            RestFragment restFragment = RestFragment.newInstance(nextExercise, prefs.getRestSeconds(), next);
            transaction.replace(R.id.content_workout, restFragment, "Rest");
            transaction.commit();
        } else {
            history.end = Calendar.getInstance().getTimeInMillis();
            // Replaces the per-exercise sum with a time and weight estimate. For example, a
            // getWorkoutTime() of 1800 with weight 65 gives 1800 / 3600 × 500 × 1 = 250.
            float calories = history.getWorkoutTime() / 3600f * 500f * (prefs.getWeight() / 65f);
            history.calories = (int) calories;
            WorkoutRecord record = new WorkoutRecord(history);
            database.save(record);
            int daily = prefs.today();
            int bestDay = prefs.getBestDay(plan.id);
            // The plan's best day is updated only when today() exceeds the stored value.
            if (daily > bestDay) {
                prefs.setBestDay(plan.id, prefs.today());
            }
            Intent intent = new Intent(this, DoneActivity.class);
            // The original extras, DAY and PLAN included, are forwarded with the finished history
            // added.
            extras.putParcelable("HISTORY", history);
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onStateChanged(int state, int seconds) {

    }

    @Override
    public void onProgressChanged(float value) {
        // Updates only the current segment; earlier ones keep their stored values.
        progress.set(currentIndex, value);
        progressView.setBackgroundDrawable(new SegmentProgressDrawable(exerciseCount, currentIndex, progress));
    }

    @Override
    public void onSecondCount(int seconds) {
        // Rest-phase ticks clear the flag so that onReadyFinished after a pause restores a
        // RestFragment.
        exerciseActive = false;
        if (prefs.isSoundOn() && (language.contains("en") || !ttsReady)) {
            // With clips, multiples of ten from 10 to 60 load "next_" plus the number, and 3, 2, 1
            // load "n_" clips.
            if (seconds > 0 && seconds < 70) {
                if (seconds % 10 == 0) {
                    if (cuePlayer != null) {
                        cuePlayer.release();
                    }
                    cuePlayer = MediaPlayer.create(this, getResources().getIdentifier("next_" + seconds, "raw", getPackageName()));
                    cuePlayer.setLooping(false);
                    cuePlayer.start();
                } else if (seconds == 3 || seconds == 2 || seconds == 1) {
                    if (cuePlayer != null) {
                        cuePlayer.release();
                    }
                    cuePlayer = MediaPlayer.create(this, getResources().getIdentifier("n_" + seconds, "raw", getPackageName()));
                    cuePlayer.setLooping(false);
                    cuePlayer.start();
                }
            }
        } else {
            if (ttsReady && prefs.isSoundOn()) {
                if (seconds > 0) {
                    if (seconds % 10 == 0) {
                        // The seconds template is queued behind current speech with QUEUE_ADD,
                        // while the final three seconds flush the queue so they are heard on time.
                        tts.speak(String.format(phrases.get(0), seconds), TextToSpeech.QUEUE_ADD, null);
                    } else if (seconds <= 3) {
                        tts.speak("" + seconds, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        }
        if (tts != null && prefs.isSoundOn() && ttsReady) {
            // At 15 seconds left, template 1 announces the upcoming exercise by name, flushing the
            // queue.
            if (seconds == 15) {
                PlannedExercise next = day.exercises.get(currentIndex);
                tts.speak(String.format(phrases.get(1), next.exercise.name), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        currentReps = seconds;
    }

    @Override
    public void onRestFinished() {
        nextExercise();
    }

    @Override
    public void onExercisePaused() {
        // Adds the time since phaseStart to pauseTotal and resumes the Ready timer frozen in
        // onDemoRequested.
        try {
            pauseStart = Calendar.getInstance().getTimeInMillis();
            pauseTotal += pauseStart - phaseStart;
            ReadyFragment readyFragment = (ReadyFragment) getSupportFragmentManager().findFragmentByTag("Ready");
            if (readyFragment != null) {
                readyFragment.resumeTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReadyFinished() {
        playMusic();
        PlannedExercise next = day.exercises.get(currentIndex);
        // During an exercise, the pause gap is added to pauseTotal and a ReadyFragment resumes at
        // currentReps. During rest, a RestFragment is rebuilt with currentReps as its seconds.
        if (exerciseActive) {
            pauseStart = Calendar.getInstance().getTimeInMillis();
            pauseTotal += pauseStart - phaseStart;
            // Both markers are zeroed once the gap is counted.
            pauseStart = 0;
            phaseStart = 0;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            ReadyFragment readyFragment = ReadyFragment.newInstance(next, currentReps, currentIndex, exerciseCount);
            transaction.replace(R.id.content_workout, readyFragment, "Ready");
            transaction.commit();
        } else {
            String next_of_count = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            RestFragment restFragment = RestFragment.newInstance(next, currentReps, next_of_count);
            transaction.replace(R.id.content_workout, restFragment, "Rest");
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause starts here. A PauseFragment replaces the current screen, so the paused state
        // is visible when the user returns.
        phaseStart = Calendar.getInstance().getTimeInMillis();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (currentIndex < exerciseCount) {
            PlannedExercise nextExercise = day.exercises.get(currentIndex);
            String next = String.format(getString(R.string.txt_next_of_exercise), currentIndex + 1, exerciseCount);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            PauseFragment pauseFragment = PauseFragment.newInstance(nextExercise, next);
            transaction.replace(R.id.content_workout, pauseFragment, "Pause");
            transaction.commitAllowingStateLoss();
        }
    }

    private void recordExercise() {
        if (exerciseActive) {
            exerciseEnd = Calendar.getInstance().getTimeInMillis();
            // A paused total above 10,000,000 ms is dropped to zero with a toast, so it doesn't
            // swallow the exercise's duration.
            if (pauseTotal > 10000000) {
                pauseTotal = 0;
                Toast.makeText(this, "pause invalid", Toast.LENGTH_SHORT).show();
            }
            Exercise exercise = new Exercise(exerciseStart, exerciseEnd, pauseTotal);
            PlannedExercise current = day.exercises.get(currentIndex);
            // Net active time in milliseconds. For example, start 0, end 45,500 and pause 5,000
            // give 40,500.
            long duration = (exerciseEnd - exerciseStart - pauseTotal);
            if (current.exercise.type.contains("s")) {
                //duration
                float time = duration / 1000;
                int pts = (int) (time * current.exercise.caloriesPerUnit);
                history.calories += pts;
            } else {
                // Rep-based exercises add amount times caloriesPerUnit whatever the time taken.
                history.calories += current.amount * current.exercise.caloriesPerUnit;
            }
            history.exercises.add(exercise);
            // Pause tracking is reset so the next exercise starts from zero.
            pauseStart = 0;
            phaseStart = 0;
            pauseTotal = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Both timers are frozen while the quit dialog is open; the dialog's dismiss listener
        // resumes them.
        try {
            RestFragment restFragment = (RestFragment) getSupportFragmentManager().findFragmentByTag("Rest");
            if (restFragment != null) {
                restFragment.pauseTimer();
            }

            ReadyFragment readyFragment = (ReadyFragment) getSupportFragmentManager().findFragmentByTag("Ready");
            if (readyFragment != null) {
                readyFragment.pauseTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        quitDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_no_quit:
                quitDialog.dismiss();
                break;
            case R.id.btn_quit:
                // On quit, the partially done exercise is recorded, calories are recomputed from
                // total time and weight, and the session is saved before returning to
                // MainActivity.
                quitDialog.dismiss();
                history.end = Calendar.getInstance().getTimeInMillis();
                recordExercise();
                float calories = history.getWorkoutTime() / 3600f * 500f * (prefs.getWeight() / 65f);
                history.calories = (int) calories;
                WorkoutRecord record = new WorkoutRecord(history);
                database.save(record);
                startActivity(new Intent(WorkoutActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.img_back_activity:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech and releases the engine, which onCreate created for this activity.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }
}
