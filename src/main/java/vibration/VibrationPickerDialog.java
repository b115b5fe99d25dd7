/*
 * Loads all vibration patterns from the database into a VibrationSummaryAdapter and passes the
 * tapped pattern to an optional listener. In onStop it writes every adapter row back with one
 * update call, so title edits made in the list persist. The adapter field is set in onCreateView,
 * so onStop relies on the view having been created.
 */
package vibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.notice.vibration.VibrationSummaryAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.Vibration;

/**
 * Lists the vibration patterns; a tap reports the pattern to the listener. Title edits are saved
 * when leaving.
 */
public class VibrationPickerDialog extends ToolbarFragment {
    VibrationSummaryAdapter adapter;
    private VibrationSelectedListener listener;

    @Override
    public String getTitle() {
        return "选择震动";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        Vibration[] all = AppDatabase.getInstance().vibrationDao().getAll();
        // Copied into an ArrayList so the adapter holds a growable list rather than the fixed-size
        // Arrays.asList view.
        adapter = new VibrationSummaryAdapter(new ArrayList<>(Arrays.asList(all)), this, false);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) listener.onVibrationSelected(adapter.getItem(position));
        });
        rv.setAdapter(adapter);
        return rv;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates every row, edited or not; rows no longer in the adapter are not deleted here.
        AppDatabase.getInstance().vibrationDao().update(adapter.getData().toArray(new Vibration[]{}));
    }

    public interface VibrationSelectedListener {
        void onVibrationSelected(Vibration vibration);
    }

    public void setOnVibrationSelectedListener(VibrationSelectedListener listener) {
        this.listener = listener;
    }
}
