/*
 * Lets the user browse image files found under the root paths that a subclass returns from
 * getPaths, shown newest first in a three-column grid. onCreateView builds the grid and starts
 * ImageScanTask. The task reads a serialized list of earlier results, walks the roots for files at
 * least as new as the newest cached one, and on the main thread sorts the merged list, hands it to
 * ImageAdapter and writes it back as the new cache. The adapter decodes thumbnails per row, and a
 * tap opens a full-size preview whose long press offers save or delete.
 */
package com.telmera.ar.user.resource;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.widget.PinchImageView;
import com.telmera.ar.widget.ToolbarFragment;

import app.util.MediaUtils;
import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户图片浏览窗口
 */
public abstract class ImageFragment extends ToolbarFragment {

    /**
     * These three views are set in onCreateView and read by ImageScanTask on the main thread
     * through its weak reference to the fragment.
     */
    ImageAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Reads the cached file list stored in the app's private files directory, without the files
     * deleted since. It always returns a list and never null: empty when the cache file is
     * missing, or when reading or class resolution fails.
     */
    private static ArrayList<File> loadCachedFiles(Context context, String cacheFileName) {
        long startTime = System.currentTimeMillis();
        try {
            File cacheFile = new File(context.getFilesDir(), cacheFileName);
            if (!cacheFile.exists()) {
                return new ArrayList<>();
            }
            try (FileInputStream in = new FileInputStream(cacheFile); ObjectInputStream listStream = new ObjectInputStream(in)) {
                Logger.error(System.currentTimeMillis() - startTime);
                ArrayList<File> cachedFiles = (ArrayList<File>) listStream.readObject();
                cachedFiles.removeIf(f -> !f.exists());
                return cachedFiles;
            }
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Serializes the list into the app's private files directory, deleting any existing cache
     * first so the write starts from an empty file. Failures are only printed. A later load then
     * finds a missing or unreadable cache, gets an empty list and rescans every file.
     */
    private static void saveCachedFiles(Context context, String cacheFileName, ArrayList<File> files) {
        long startTime = System.currentTimeMillis();
        ObjectOutputStream listStream = null;
        try {
            File cacheFile = new File(context.getFilesDir(), cacheFileName);
            if (cacheFile.exists()) {
                cacheFile.delete();
                cacheFile.createNewFile();
            }
            cacheFile.createNewFile();
            listStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
            listStream.writeObject(files);
            listStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (listStream != null) {
                    listStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.error(System.currentTimeMillis() - startTime);
    }

    /**
     * Each returned root is walked, and the roots joined in order also form the cache file name,
     * so the same paths in the same order reuse one cache.
     */
    abstract public String[] getPaths();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resource, container, false);
        Context context = getContext();
        if (context == null) {
            return null;
        }

        recyclerView = v.findViewById(R.id.recycler_view);
        // Three vertical columns; ImageAdapter scales each thumbnail to a third of the screen
        // width so that it fills one column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter starts with no data and is filled once the scan finishes.
        adapter = new ImageAdapter(null, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        progressBar = v.findViewById(R.id.progress_bar);
        // progressBar must already be found here, because the task's onPreExecute makes it visible
        // before the background walk starts.
        new ImageScanTask(this).execute(getPaths());

        return v;
    }

    /**
     * Merges the cached list with files found on disk. Its first and last steps depend on each
     * other: doInBackground takes the newest time from element 0 of the cache, and onPostExecute
     * saves the list sorted newest first so that element 0 stays the newest.
     */
    public static class ImageScanTask extends AsyncTask<String, Integer, ArrayList<File>> {

        /**
         * Held weakly so a running scan does not keep a destroyed fragment alive; each callback
         * returns early once it is cleared.
         */
        private final WeakReference<ImageFragment> fragmentRef;
        /**
         * Set in doInBackground and read in onPostExecute, so the save goes to the same file the
         * load read.
         */
        String cacheFileName;
        /**
         * Time of the newest cached file. It stays 0 when the cache is empty, so every file passes
         * the age check.
         */
        long lastModified;

        public ImageScanTask(ImageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Recursive walk. The age check applies to files only: a directory's time does not change
         * when a file is added further down, so every directory is walked. Files are added
         * whatever their type.
         */
        public void collectFiles(String path, ArrayList<File> files) {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                // files older than the newest cached file are already in the list
                if (file.lastModified() < lastModified) {
                    return;
                }
                // A file with exactly the newest cached time may already be in the list from the
                // cache, so only then is contains checked; newer files are appended without the
                // lookup. Example: newest cached time 1000; a listed file at 1000 is skipped, and
                // a file at 1200 is appended.
                if (file.lastModified() != lastModified || !files.contains(file)) {
                    files.add(file);
                }
                Logger.warning(file);
                return;
            }
            /* isDirectory */
            String[] fileList = file.list();
            // list returns null when the directory cannot be read, and that branch is then
            // skipped.
            if (fileList == null) {
                return;
            }
            for (String child : fileList) {
                collectFiles(path + File.separator + child, files);
                Logger.verbose(path + File.separator + child);
            }
        }

        @Override
        protected ArrayList<File> doInBackground(String... paths) {
            long startTime = System.currentTimeMillis();
            Context context;
            ImageFragment fragment;
            {
                // The fragment is read once; if it or its context is gone, the scan returns null
                // without touching the disk.
                fragment = fragmentRef.get();
                if (fragment == null || fragment.getContext() == null) {
                    return null;
                }
                context = fragment.getContext();
            }
            // Example: roots {"/sdcard/a", "/sdcard/b"} build "ImageFragment/sdcard/a/sdcard/b",
            // which becomes "ImageFragment_sdcard_a_sdcard_b" below.
            StringBuilder cacheFileNameBuilder = new StringBuilder("ImageFragment");
            for (String path : paths) {
                cacheFileNameBuilder.append(path);
            }
            // The name is capped at 127 characters before slashes are replaced, which keeps the
            // length unchanged. Root sets that share their first 127 characters share one cache
            // file.
            String cacheFileName = cacheFileNameBuilder.length() > 127
                    ? cacheFileNameBuilder.substring(0, 127)
                    : cacheFileNameBuilder.toString();
            cacheFileName = cacheFileName.replaceAll("/", "_");
            this.cacheFileName = cacheFileName;
            Logger.error("cacheFileName: " + cacheFileName);
            ArrayList<File> images = loadCachedFiles(context, cacheFileName);
            // Relies on the saved list being sorted newest first, which onPostExecute ensures
            // before saving.
            if (images.size() > 0) {
                this.lastModified = images.get(0).lastModified();
            }
            // Every root adds into the same list, so files under overlapping roots are subject to
            // the same age and contains checks.
            for (String path : paths) {
                long pathStartTime = System.currentTimeMillis();
                collectFiles(path, images);
                Logger.error("addFiles: " + (System.currentTimeMillis() - pathStartTime) + " mm");
            }
            Logger.error(System.currentTimeMillis() - startTime);
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            long startTime = System.currentTimeMillis();
            Context context;
            ImageFragment fragment;
            {
                fragment = fragmentRef.get();
                if (fragment == null || fragment.getContext() == null) {
                    return;
                }
                context = fragment.getContext();
            }
            // This runs on the main thread, so the views can be changed here.
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
            // With nothing found, the adapter keeps its earlier data and the cache is not
            // rewritten.
            if (files.size() == 0) {
                Toast.makeText(ArApp.appContext, "无内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Nulls go last and the rest by descending time. Example: a at 1000 and b at 2000 give
            // compare(2000, 1000) = 1, so b comes first.
            Collections.sort(files, (a, b) -> {
                if (a == null) {
                    return 1;
                }
                if (b == null) {
                    return -1;
                }
                return Long.compare(b.lastModified(), a.lastModified());
            });
            // setNewData replaces the adapter's list, and the adapter is set on the grid again.
            fragment.adapter.setNewData(files);
            fragment.recyclerView.setAdapter(fragment.adapter);
            // Saved only after sorting, so the next doInBackground finds the newest file at index
            // 0.
            saveCachedFiles(context, cacheFileName, files);
            Logger.error(System.currentTimeMillis() - startTime);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ImageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Runs on the main thread before doInBackground. Unlike the other callbacks, it does
            // not check progressBar for null.
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one File per item_photo row. A tap opens a full-size preview, and a long press in the
     * preview offers save or delete.
     */
    public static class ImageAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
        Context context;

        public ImageAdapter(@Nullable List<File> data, Context context) {
            super(R.layout.item_photo, data);
            this.context = context;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, File item) {
            // Null entries, files that no longer exist and files that fail to decode leave the row
            // empty, without the picture or tap of the file it showed before.
            ImageView image = helper.itemView.findViewById(R.id.image);
            image.setImageDrawable(null);
            image.setOnClickListener(null);
            if (item == null) {
                return;
            }
            if (!item.exists()) {
                return;
            }
            // Decoded near a third of the screen width and then scaled to exactly that width. For
            // example, a 1080 px screen gives 360 px tiles that match the three grid columns.
            Bitmap bitmap = MediaUtils.decodeScaledBitmap(item.getPath(), ArApp.screenWidth / 3f);
            if (bitmap == null) {
                return;
            }
            bitmap = MediaUtils.scaleToWidth(bitmap, ArApp.screenWidth / 3f);
            image.setImageBitmap(bitmap);
            image.setOnClickListener(v -> showPreviewDialog(item, helper, v));
        }

        /**
         * Decodes the whole file without scaling, unlike the thumbnails. A tap on the image
         * dismisses the dialog and a long press opens the options. The dialog is shown only when
         * it has a window.
         */
        private void showPreviewDialog(File file, BaseViewHolder helper, View v) {
            final Dialog dialog = new Dialog(context);
            final PinchImageView imageView = new PinchImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(view -> hideDialog(dialog, view));
            imageView.setOnLongClickListener(view -> showOptionsDialog(file, helper, view));
            dialog.setContentView(imageView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A transparent, full-screen window lets the pinch view use the whole screen
                // around the picture.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
            }
        }

        /**
         * The view is not used; it only matches the click listener's parameters.
         */
        private static void hideDialog(Dialog dialog, View view) {
            dialog.dismiss();
        }

        private boolean showOptionsDialog(File file, BaseViewHolder helper, View view) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(new CharSequence[]{"保存到相册", "删除图片"}, (dialog1, which) -> onSaveOrDeleteClick(file, helper, dialog1, which))
                    .create();
            dialog.show();
            // Returning true consumes the long press, so the image's click listener does not also
            // fire and close the preview.
            return true;

        }

        /**
         * Index 0 saves and index 1 deletes, matching the order of the option labels. The row is
         * removed only while the holder is still bound. A deleted file can remain in the saved
         * cache until the next load leaves it out, and convert skips it because it no longer
         * exists.
         */
        private void onSaveOrDeleteClick(File file, BaseViewHolder helper, DialogInterface dialog, int which) {
            if (which == 0) {
                MediaUtils.saveToGallery(file);
                Toast.makeText(ArApp.appContext, "图片已保存", Toast.LENGTH_SHORT).show();
            } else if (which == 1) {
                file.delete();
                Toast.makeText(ArApp.appContext, "图片已删除", Toast.LENGTH_SHORT).show();
                if (helper.getAdapterPosition() >= 0) {
                    remove(helper.getAdapterPosition());
                }
            }
        }
    }
}
