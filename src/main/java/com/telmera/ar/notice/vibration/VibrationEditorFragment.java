/*
 * Edits a vibration pattern shown as a column of duration fields, with one field per entry of a
 * long array. The durations list mirrors the fields by index: addDurationField appends a view and
 * a value together, removeLastDuration drops the last of each, and a field's text watcher finds
 * its own index through the container. The toolbar menu adds or removes a pair of entries or plays
 * the pattern while a pointer view slides down the column. In onStop the list is turned back into
 * an array, passed to the listener and stored in the arguments.
 */
package com.telmera.ar.notice.vibration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.widget.ToolbarFragment;

import app.data.Vibration;

import java.util.ArrayList;

public class VibrationEditorFragment extends ToolbarFragment {
    View pointerView;
    LinearLayout vibrationContainer;
    /**
     * Holds one value per field, in the same order as the children of vibrationContainer; the text
     * watchers rely on that order.
     */
    ArrayList<Long> durations = new ArrayList<>();
    /**
     * Saved by onCreateView; addDurationField uses it, so fields can only be added after the view
     * exists.
     */
    LayoutInflater inflater;
    private VibrationChangeListener listener;

    /**
     * Clicking a field's row toggles the keyboard: it is hidden if the field already has focus and
     * shown otherwise.
     */
    private void onDurationClicked(EditText et_duration, View container) {
        if (et_duration.isFocused()) {
            hideKeyboard(et_duration);
        } else {
            showKeyboard(et_duration);
        }
    }

    /**
     * A click on the background hides the keyboard for every row.
     */
    private void onContainerClicked(View v) {
        for (int i = 0; i < vibrationContainer.getChildCount(); i++) {
            View child = vibrationContainer.getChildAt(i);
            hideKeyboard(child);
        }
    }

    public static VibrationEditorFragment newInstance(long[] vibeList) {
        Bundle args = new Bundle();
        args.putLongArray("ARG_VIBE_LIST", vibeList);

        VibrationEditorFragment fragment = new VibrationEditorFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        return "编辑震动";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // durations come in pairs, so entries are added and removed two at a time
        switch (item.getItemId()) {
            case R.id.action_remove_2:
                removeLastDuration();
                removeLastDuration();
                break;
            case R.id.action_add_2:
                // Each new value copies the entry two places back, so the added pair repeats the
                // last pair. For example [100, 200, 200, 100] takes 200 and then 100 and becomes
                // [100, 200, 200, 100, 200, 100]; with fewer than two entries 100 is used.
                addDurationField(durations.size() >= 2 ? durations.get(durations.size() - 2) : 100);
                addDurationField(durations.size() >= 2 ? durations.get(durations.size() - 2) : 100);
                break;
            case R.id.action_play:
                playVibration();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The array is built even when no listener is set, because it is also stored in the
        // arguments below.
        long[] vibeList = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            vibeList[i] = durations.get(i);
        }
        if (listener != null) listener.onVibrationChanged(vibeList);
        // a view made again for this fragment shows the edited pattern
        if (getArguments() != null) getArguments().putLongArray("ARG_VIBE_LIST", vibeList);
    }

    /**
     * The background and text colours follow the index the new entry will take: with two entries
     * already present the new one has index 2 and is white on primary text, while odd indices get
     * the primary colour.
     */
    public void addDurationField(long value) {
        View container = inflater.inflate(R.layout.item_vibration_length, vibrationContainer, false);

        EditText et_duration = container.findViewById(R.id.et_duration);
        TextView tv_unit = container.findViewById(R.id.tv_unit);
        et_duration.setText(String.valueOf(value));
        // All fields share one id, so a view made again takes its values from the pattern, not
        // from saved view state.
        et_duration.setSaveEnabled(false);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.width = ArApp.screenWidth / 2;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The layout weight follows the duration, so a longer entry takes a larger share of the
        // container's spare space.
        lp.weight = value;

        if (durations.size() % 2 == 1) {
            container.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            et_duration.setTextColor(getResources().getColor(android.R.color.white));
            tv_unit.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            container.setBackgroundColor(getResources().getColor(android.R.color.white));
            et_duration.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_unit.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // Without a container the field is neither shown nor recorded, which keeps the list and
        // the views the same length.
        if (vibrationContainer == null) return;

        vibrationContainer.addView(container, lp);
        durations.add(value);
        container.setOnClickListener(v -> onDurationClicked(et_duration, v));
        et_duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field counts as 0 rather than removing the entry; text that is no
                // number keeps the last value.
                if (s.length() == 0) {
                    lp.weight = 0;
                } else {
                    try {
                        lp.weight = Long.parseLong(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                // The index is looked up at each change rather than captured, so it stays correct
                // after later fields are added or removed. Typing 250 sets both the weight and
                // durations[index] to 250.
                int index = vibrationContainer.indexOfChild(container);
                durations.set(index, (long) lp.weight);
            }
        });
    }

    public void playVibration() {
        Context context = getContext();
        if (context == null) return;

        long[] vibeList = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            vibeList[i] = durations.get(i);
        }
        // Vibration.vibrate returns the length used for the pointer animation, so the pointer
        // reaches the bottom of the column when that time has passed.
        long duration = Vibration.vibrate(context, vibeList);

        Animation animation = new TranslateAnimation(0, 0, 0, vibrationContainer.getHeight());
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pointerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pointerView.setVisibility(View.VISIBLE);
        pointerView.startAnimation(animation);
    }

    /**
     * Views and values are removed together; when either one is empty the call does nothing, so
     * removing a pair from a single entry removes just that entry.
     */
    public void removeLastDuration() {
        if (vibrationContainer == null) return;

        if (vibrationContainer.getChildCount() > 0 && durations.size() > 0) {
            vibrationContainer.removeViewAt(vibrationContainer.getChildCount() - 1);
            durations.remove(durations.size() - 1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_vibration_editor, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vibration_editor, container, false);

        pointerView = view.findViewById(R.id.vibration_pointer);
        vibrationContainer = view.findViewById(R.id.vibration_container);
        this.inflater = inflater;

        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        long[] vibeList = args.getLongArray("ARG_VIBE_LIST");

        // With no pattern in the arguments, a four-entry default is shown.
        if (vibeList == null) vibeList = new long[]{100, 200, 200, 100};
        // The fields are made again with the view, so the list starts empty as well.
        durations.clear();
        for (long value : vibeList) addDurationField(value);

        view.setOnClickListener(this::onContainerClicked);

        return view;
    }

    /**
     * Receives the edited pattern from onStop.
     */
    public interface VibrationChangeListener {
        void onVibrationChanged(long[] newVibe);
    }

    public void setOnVibrationChangedListener(VibrationChangeListener listener) {
        this.listener = listener;
    }
}
