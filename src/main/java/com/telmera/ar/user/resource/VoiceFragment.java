/*
 * Lists .amr and .slk recordings found under the subclass's root paths, newest first, with play,
 * pause and resume controls on each row. onCreateView builds the list and starts VoiceScanTask,
 * which walks the roots off the main thread and hands the sorted files to VoiceAdapter. Pressing
 * play converts the recording through Jni into an mp3 beside it, or reuses an existing one of at
 * least 1000 bytes. It then prepares the row's MediaPlayer asynchronously and starts it once
 * prepared. Error toasts from the conversion path are posted through the fragment's handler.
 */
package com.telmera.ar.user.resource;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.utils.Jni;
import com.telmera.ar.widget.ToolbarFragment;

import app.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class VoiceFragment extends ToolbarFragment {
    /**
     * Created on the main thread in onCreateView; VoiceAdapter posts its error toasts through it
     * from the conversion callback.
     */
    Handler handler;
    VoiceAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    abstract public String[] getPaths();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resource, container, false);
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // Must exist before any row can start a conversion, because the conversion result posts
        // through it.
        handler = new Handler();
        recyclerView = v.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new VoiceAdapter(null, context);
        recyclerView.setAdapter(adapter);
        progressBar = v.findViewById(R.id.progress_bar);
        // Hidden at first; the scan task's onPreExecute shows it and its onPostExecute hides it
        // again.
        progressBar.setVisibility(View.GONE);
        new VoiceScanTask(this).execute(getPaths());

        return v;
    }

    /**
     * Walks every root on each run and keeps no cache of results.
     */
    public static class VoiceScanTask extends AsyncTask<String, Integer, ArrayList<File>> {

        WeakReference<VoiceFragment> fragmentRef;

        public VoiceScanTask(VoiceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void collectFiles(String path, ArrayList<File> audios) {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                // The suffix check is case-sensitive, so "rec.AMR" is not listed.
                if (file.getName().endsWith(".amr") || file.getName().endsWith(".slk")) {
                    audios.add(file);
                }
                return;
            }
            /* isDirectory */
            String[] fileList = file.list();
            if (fileList == null) {
                return;
            }
            for (String child : fileList) {
                collectFiles(path + File.separator + child, audios);
                Logger.debug(path + File.separator + child);
            }
        }

        @Override
        protected ArrayList<File> doInBackground(String... paths) {
            // Every root adds into one list that starts empty for each scan.
            ArrayList<File> amrs = new ArrayList<>();
            for (String path : paths) {
                collectFiles(path, amrs);
            }
            return amrs;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            VoiceFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList<File> amrs) {
            VoiceFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // If the fragment is gone by this point, the result is dropped.
            if(fragment.progressBar!=null){
                fragment.progressBar.setVisibility(View.GONE);
            }
            // With nothing found, the adapter keeps its empty list and a toast is shown.
            if (amrs.size() == 0) {
                Toast.makeText(ArApp.appContext, "无内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Nulls go last and the rest by descending modification time, so the newest recording
            // is first.
            Collections.sort(amrs, (a, b) -> {
                if (a == null) {
                    return 1;
                }
                if (b == null) {
                    return -1;
                }
                return Long.compare(b.lastModified(), a.lastModified());
            });
            fragment.adapter.setNewData(amrs);
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
    }

    /**
     * An inner class, so its conversion path can reach the enclosing fragment's handler.
     */
    public class VoiceAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
        Context context;
        /**
         * One formatter is shared by all rows and is used only from convert.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        public VoiceAdapter(@Nullable List<File> data, Context context) {
            super(R.layout.item_amr, data);
            this.context = context;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, File item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.time, dateFormat.format(new Date(item.lastModified())));
            // File size in bytes divided by 1000 with integer division. For example, 25,600 bytes
            // shows "25s".
            helper.setText(R.id.duration, item.length() / 1000 + "s");
            ImageButton btnRingPlay = helper.itemView.findViewById(R.id.btn_ring_play);
            ImageButton btnRingPause = helper.itemView.findViewById(R.id.btn_ring_pause);
            ImageButton btnRingResume = helper.itemView.findViewById(R.id.btn_ring_resume);
            ProgressBar progressBar = helper.itemView.findViewById(R.id.progress_bar);
            // Each bind creates its own player, owned by that row's listeners; the row keeps it in
            // the play button's tag, and the player of its earlier bind is released.
            if (btnRingPlay.getTag() instanceof MediaPlayer) ((MediaPlayer) btnRingPlay.getTag()).release();
            // At rest the row shows only play. While converting or preparing it shows only the
            // progress bar, while playing only pause, and while paused only resume.
            MediaPlayer mediaPlayer = new MediaPlayer();
            btnRingPlay.setTag(mediaPlayer);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            progressBar.setVisibility(View.GONE);
            btnRingPlay.setVisibility(View.VISIBLE);
            btnRingPause.setVisibility(View.GONE);
            btnRingResume.setVisibility(View.GONE);
            // These listeners and the buttons' click listeners all close over this bind's player,
            // so a rebound row never drives the player of its earlier bind.
            mediaPlayer.setOnCompletionListener(mp -> {
                onPlayComplete(btnRingPlay, btnRingPause, btnRingResume, mediaPlayer, mp);
            });
            mediaPlayer.setOnPreparedListener(mp -> {
                onPrepared(btnRingPlay, progressBar, btnRingPause, btnRingResume, mediaPlayer, mp);
            });
            btnRingPlay.setOnClickListener(v -> {
                onPlayClick(item, btnRingPlay, progressBar, btnRingPause, btnRingResume, mediaPlayer, v);
            });
            btnRingPause.setOnClickListener(v -> onPauseClick(btnRingPlay, btnRingPause, btnRingResume, mediaPlayer, v));
            btnRingResume.setOnClickListener(v -> onResumeClick(btnRingPlay, btnRingPause, btnRingResume, mediaPlayer, v));
        }

        /**
         * Shows pause again and continues the paused player from where it stopped.
         */
        private static void onResumeClick(ImageButton btnRingPlay, ImageButton btnRingPause, ImageButton btnRingResume, MediaPlayer mediaPlayer, View v) {
            Logger.info("on resume click");
            btnRingPlay.setVisibility(View.GONE);
            btnRingPause.setVisibility(View.VISIBLE);
            btnRingResume.setVisibility(View.GONE);
            mediaPlayer.start();
        }

        /**
         * Swaps pause for resume and pauses the player.
         */
        private static void onPauseClick(ImageButton btnRingPlay, ImageButton btnRingPause, ImageButton btnRingResume, MediaPlayer mediaPlayer, View v) {
            Logger.info("on pause click");
            btnRingPlay.setVisibility(View.GONE);
            btnRingPause.setVisibility(View.GONE);
            btnRingResume.setVisibility(View.VISIBLE);
            mediaPlayer.pause();
        }

        /**
         * Re-enables the play button that onPlayClick disabled, shows pause and starts playback.
         */
        private static void onPrepared(ImageButton btnRingPlay, ProgressBar progressBar, ImageButton btnRingPause, ImageButton btnRingResume, MediaPlayer mediaPlayer, MediaPlayer player) {
            Logger.info("on prepared");
            btnRingPlay.setClickable(true);
            progressBar.setVisibility(View.GONE);
            btnRingPlay.setVisibility(View.GONE);
            btnRingPause.setVisibility(View.VISIBLE);
            btnRingResume.setVisibility(View.GONE);
            mediaPlayer.start();
        }

        /**
         * reset returns the player to its idle state, so the next play can set a data source on it
         * again.
         */
        private static void onPlayComplete(ImageButton btnRingPlay, ImageButton btnRingPause, ImageButton btnRingResume, MediaPlayer mediaPlayer, MediaPlayer player) {
            Logger.info("on complete");
            btnRingPlay.setVisibility(View.VISIBLE);
            btnRingPause.setVisibility(View.GONE);
            btnRingResume.setVisibility(View.GONE);
            mediaPlayer.reset();
        }

        /**
         * Disables play and shows the progress bar until onPrepared runs. The recording is then
         * either converted or its existing mp3 played.
         */
        private void onPlayClick(File item, ImageButton btnRingPlay, ProgressBar progressBar, ImageButton btnRingPause, ImageButton btnRingResume, MediaPlayer mediaPlayer, View v) {
            Logger.info("play: " + item);
            btnRingPlay.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            btnRingPlay.setVisibility(View.GONE);
            btnRingPause.setVisibility(View.GONE);
            btnRingResume.setVisibility(View.GONE);

            // same name as the recording, with an mp3 extension
            String mp3File = item.getParent() + File.separator + item.getName().substring(0, item.getName().length() - 3) + "mp3";
            File mp3 = new File(mp3File);
            if (mp3.exists()) {
                // An mp3 under 1000 bytes is deleted and converted again; a larger one is played
                // without conversion.
                if (mp3.length() < 1000) {
                    mp3.delete();
                    Jni.convertToMp3(item.getPath(), mp3File, createConvertCallback(item, mediaPlayer, mp3File));
                } else {
                    playAudio(mediaPlayer, mp3File);
                }
            } else {
                Jni.convertToMp3(item.getPath(), mp3File, createConvertCallback(item, mediaPlayer, mp3File));
                Logger.info("converted: " + mp3File);
            }
        }

        /**
         * Binds the row's player and both paths, so the result plays on the player of the row that
         * was tapped.
         */
        private Jni.ConvertCallback createConvertCallback(File item, MediaPlayer mediaPlayer, String mp3File) {
            return result -> onConvertResult(mediaPlayer, mp3File, item, result);
        }

        /**
         * A result of 1 plays the original recording, 0 plays the converted mp3, and -1 shows an
         * error. Any other value does nothing.
         */
        private void onConvertResult(MediaPlayer mediaPlayer, String mp3File, File item, int result) {
            Logger.error("result: " + result);
            switch (result) {
                case 1:
                    playAudio(mediaPlayer, item.getPath());
                    break;
                case 0:
                    playAudio(mediaPlayer, mp3File);
                    break;
                case -1:
                    // Posted so that the toast is shown on the thread that created the handler.
                    handler.post(VoiceAdapter::showPlayError);
                    break;
                default:
                    break;
            }
        }

        private void playAudio(MediaPlayer mediaPlayer, String mp3File) {
            try {
                File mp3 = new File(mp3File);
                // A zero-length file is deleted, and an error toast is posted instead of playing
                // it.
                if (mp3.length() == 0) {
                    mp3.delete();
                    handler.post(VoiceAdapter::showEmptyFileError);
                    return;
                }
                // prepareAsync returns at once; the prepared listener set in convert then starts
                // playback. Any exception here is only printed.
                mediaPlayer.setDataSource(mp3File);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shown when the file chosen for playback is empty.
         */
        private static void showEmptyFileError() {
            Toast.makeText(ArApp.appContext, "播放错误", Toast.LENGTH_SHORT).show();
        }

        /**
         * Shown when the conversion reports -1.
         */
        private static void showPlayError() {
            Toast.makeText(ArApp.appContext, "播放错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
