/*
 * Builds a plain ListView of ring choices in a fixed order: an empty name meaning no ring, every
 * .mp3 in the root of the app assets, then every file in MessageProcessor's ring folder. Labels
 * run parallel to the names, so a tapped position indexes both lists. A non-empty name is played
 * on the music stream before the listener, if one is set, receives it.
 */
package ring;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmera.ar.widget.ToolbarFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.monitor.MessageProcessor;

/**
 * Lists the rings: none (""), the built-in ones in the assets and those in the rings folder. A
 * tap plays the ring and reports its name to the listener.
 */
public class InputDialogFragment extends ToolbarFragment {
    private RingSelectedListener listener;

    @Override
    public String getTitle() {
        return "选择铃声";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> rings = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Index 0 is always the empty name, which gets its own fixed label below.
        rings.add("");
        // If listing the assets fails, only the empty entry and the folder's files remain.
        try {
            for (String name : inflater.getContext().getAssets().list("")) {
                if (name.endsWith(".mp3")) rings.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // File.list returns null when the folder is missing or unreadable; names from the folder
        // are taken whatever their extension.
        String[] own = MessageProcessor.getRingFolder().list();
        if (own != null) for (String name : own) rings.add(name);
        for (String name : rings) {
            labels.add(name.length() == 0 ? "无" : name);
        }

        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, labels));
        // The empty entry plays nothing but is still reported, so the listener can clear a ring.
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = rings.get(position);
            if (name.length() > 0) MessageProcessor.playRing(name, AudioManager.STREAM_MUSIC);
            if (listener != null) listener.onRingSelected(name);
        });
        return list;
    }

    public interface RingSelectedListener {
        void onRingSelected(String ringName);
    }

    public void setOnRingSelectedListener(RingSelectedListener listener) {
        this.listener = listener;
    }
}
