/*
 * Sets up the main screen: the toolbar, a ViewPager of the WeChat and QQ message lists with their
 * tab titles, and a NavigationTabBar bound to the pager. When the launch intent carries both
 * "title" and "id", it forwards them to every page as a fragment result.
 */
package com.telmera.ar.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telmera.ar.R;
import com.telmera.ar.widget.ObjectListPagerAdapter;

import app.messages.QqMessageFragment;
import app.messages.WechatMessageFragment;
import devlight.io.library.ntb.NavigationTabBar;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter returns these same instances, and titles follows the same index, so position
        // 0 is WeChat.
        final Object[] pages = {new WechatMessageFragment(), new QqMessageFragment()};
        final String[] titles = {"微信", "QQ"};
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ObjectListPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Object[] getItems() {
                return pages;
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        NavigationTabBar ntb = findViewById(R.id.ntb);
        ntb.setViewPager(viewPager);

        // A start with a chat to show: each message list gets the request under its own key and
        // the one that holds the chat expands it when it loads.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("title") && extras.containsKey("id")) {
            Bundle result = new Bundle();
            result.putString("title", extras.getString("title"));
            result.putLong("id", extras.getLong("id"));
            for (Object page : pages) {
                // FragmentManager keeps a result until a listener for its key is set, so a page
                // can receive it after it attaches.
                getSupportFragmentManager().setFragmentResult(page.getClass().getSimpleName(), result);
            }
        }
    }
}
