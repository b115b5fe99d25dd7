package com.telmera.ar.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telmera.ar.R;
import com.telmera.ar.widget.ToolbarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.messages.QqMessageFragment;
import app.messages.WechatMessageFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public static class Screen extends ToolbarFragment {
        @Override
        public String getTitle() {
            return "Screen";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void startShowsBothTabsAndPushedScreensStackOverThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View ntb = activity.findViewById(R.id.ntb);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof WechatMessageFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof QqMessageFragment);
        // a shown page stays; a page that is no longer listed goes
        assertEquals(PagerAdapter.POSITION_UNCHANGED, pager.getAdapter().getItemPosition(pager.getAdapter().instantiateItem(pager, 1)));
        assertEquals(PagerAdapter.POSITION_NONE, pager.getAdapter().getItemPosition(new Screen()));
        assertEquals(2, ((ViewGroup) ntb).getChildCount());
        assertEquals(View.VISIBLE, ntb.getVisibility());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());

        ToolbarFragment root = (ToolbarFragment) pager.getAdapter().instantiateItem(pager, 0);
        root.pushFragment(new Screen(), "Screen");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, ntb.getVisibility());
        assertEquals("Screen", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(activity.findViewById(R.id.content));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, ntb.getVisibility());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
    }
}
