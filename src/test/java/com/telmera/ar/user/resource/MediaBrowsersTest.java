package com.telmera.ar.user.resource;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmera.ar.R;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.widget.PinchImageView;
import com.telmera.ar.widget.ToolbarFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaBrowsersTest {
    private static final long T0 = 1_600_000_000_000L;

    public static class Voices extends VoiceFragment {
        String[] paths;

        @Override
        public String[] getPaths() {
            return paths;
        }

        @Override
        public String getTitle() {
            return "voices";
        }
    }

    public static class Images extends ImageFragment {
        String[] paths;

        @Override
        public String[] getPaths() {
            return paths;
        }

        @Override
        public String getTitle() {
            return "images";
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // doInBackground runs at execute(); onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <F extends ToolbarFragment> F open(F fragment) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolbarFragment) {
                ((ToolbarFragment) f).pushFragment(fragment, "media");
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    /** Lays the list out 1080 px wide and height px high. */
    private static RecyclerView lay(ToolbarFragment f, int height) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    private static View row(ToolbarFragment f, int position) {
        return lay(f, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    private static File file(File f, byte[] bytes, long time) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        f.setLastModified(time);
        return f;
    }

    private static File png(File f, long time) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(time);
        return f;
    }

    @Test
    public void voiceBrowserListsRecordingsAndPlaysThem() throws IOException {
        File dir = tmp.newFolder("voice");
        byte[] amrBytes = new byte[24000];
        System.arraycopy("#!AMR\n".getBytes(), 0, amrBytes, 0, 6);
        File amr = file(new File(dir, "a.amr"), amrBytes, T0);
        File slk = file(new File(dir, "sub/b.slk"), "#!SILK_V3".getBytes(), T0 + 2_000_000);
        file(new File(dir, "c.txt"), new byte[10], T0 + 3_000_000);
        file(new File(dir, "d.AMR"), amrBytes, T0 + 3_000_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 10));
        Voices voices = new Voices();
        voices.paths = new String[]{dir.getPath()};
        open(voices);

        assertEquals(Arrays.asList(slk, amr), voices.adapter.getData());
        View amrRow = row(voices, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(T0)),
                ((TextView) amrRow.findViewById(R.id.time)).getText().toString());
        assertEquals("24s", ((TextView) amrRow.findViewById(R.id.duration)).getText().toString());

        // The stand-in cannot convert: the AMR plays as it is.
        amrRow.findViewById(R.id.btn_ring_play).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, amrRow.findViewById(R.id.btn_ring_pause).getVisibility());
        assertEquals(View.GONE, amrRow.findViewById(R.id.btn_ring_play).getVisibility());
        assertFalse(new File(dir, "a.mp3").exists());
        amrRow.findViewById(R.id.btn_ring_pause).performClick();
        assertEquals(View.VISIBLE, amrRow.findViewById(R.id.btn_ring_resume).getVisibility());
        amrRow.findViewById(R.id.btn_ring_resume).performClick();
        assertEquals(View.VISIBLE, amrRow.findViewById(R.id.btn_ring_pause).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, amrRow.findViewById(R.id.btn_ring_play).getVisibility());

        // A silk recording cannot be converted here, and the row says so.
        row(voices, 0).findViewById(R.id.btn_ring_play).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("播放错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrolledVoiceRowsLetGoOfTheirEarlierPlayers() throws IOException {
        File dir = tmp.newFolder("voices");
        for (int i = 0; i < 20; i++) file(new File(dir, i + ".amr"), new byte[2000], T0 + i * 1000L);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Voices voices = new Voices();
        voices.paths = new String[]{dir.getPath()};
        open(voices);
        // a list 300 px high uses its rows again as it scrolls
        RecyclerView rv = lay(voices, 300);
        for (int i = 0; i < 10; i++) rv.scrollBy(0, 300);
        long held = players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count();
        assertTrue(players.size() + " made, " + held + " held", players.size() >= 20 && held < 15);
    }

    @Test
    public void imageBrowserAddsOnlyNewerFilesToItsCacheAndPreviews() throws IOException {
        File dir = tmp.newFolder("image");
        File a = png(new File(dir, "a.png"), T0);
        File b = png(new File(dir, "b.png"), T0 + 3_000_000);
        File c = png(new File(dir, "sub/q/c.png"), T0 + 2_000_000);
        Images first = new Images();
        first.paths = new String[]{dir.getPath()};
        open(first);
        assertEquals(Arrays.asList(b, c, a), first.adapter.getData());

        File d = png(new File(dir, "d.png"), T0 + 4_000_000);
        png(new File(dir, "e.png"), T0 - 1_000_000);
        // a new picture further down a folder whose own time stays older than the cache
        File f = png(new File(dir, "sub/q/f.png"), T0 + 5_000_000);
        new File(dir, "sub").setLastModified(T0);
        Images images = new Images();
        images.paths = first.paths;
        open(images);
        // e.png is older than the newest cached file, so the cached list does not take it.
        assertEquals(Arrays.asList(f, d, b, c, a), images.adapter.getData());

        row(images, 0).findViewById(R.id.image).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        View pinch = ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(pinch instanceof PinchImageView);
        assertTrue(((PinchImageView) pinch).getDrawable() != null);

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ContentResolver resolver = images.requireContext().getContentResolver();
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        pinch.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("Pictures/anti-recall/", shadowOf(resolver).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(f.lastModified() / 1000, (long) shadowOf(resolver).getInsertStatements().get(0)
                .getContentValues().getAsLong(MediaStore.Images.Media.DATE_ADDED));
        assertTrue(Arrays.equals(Files.readAllBytes(f.toPath()), gallery.toByteArray()));

        pinch.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(f.exists());
        assertEquals("图片已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(d, b, c, a), images.adapter.getData());
        // a tap closes the preview for good
        pinch.performClick();
        assertTrue(shadowOf(preview).hasBeenDismissed());

        // the next start lists the same pictures once, without the deleted one
        Images again = new Images();
        again.paths = first.paths;
        open(again);
        assertEquals(Arrays.asList(d, b, c, a), again.adapter.getData());
    }

    @Test
    public void scrolledPictureRowWithAnUnreadableFileShowsNothing() throws IOException {
        File dir = tmp.newFolder("many");
        for (int i = 0; i < 30; i++) png(new File(dir, i + ".png"), T0 + i * 1000L);
        File broken = file(new File(dir, "x.png"), "no picture".getBytes(), T0 + 5500);
        Images images = new Images();
        images.paths = new String[]{dir.getPath()};
        open(images);
        int at = images.adapter.getData().indexOf(broken);
        RecyclerView rv = lay(images, 300);
        for (int i = 0; i < 20 && rv.findViewHolderForAdapterPosition(at) == null; i++) rv.scrollBy(0, 150);
        ImageView image = rv.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.image);
        assertEquals(null, image.getDrawable());
        Dialog before = ShadowDialog.getLatestDialog();
        image.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void imageBrowserWithNothingFoundSaysSo() throws IOException {
        Images images = new Images();
        images.paths = new String[]{tmp.newFolder("empty").getPath()};
        open(images);
        assertEquals("无内容", ShadowToast.getTextOfLatestToast());
    }
}
