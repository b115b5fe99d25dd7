/*
 * Gives full-screen fragments a shared way to drive the host MainActivity's toolbar, collapsing
 * toolbar and NavigationTabBar, and to open further screens on the back stack. onViewCreated
 * settles the title and back-stack title and turns on the options menu; onCreateOptionsMenu then
 * applies that title and switches between root layout (tab bar, collapsing toolbar) and child
 * layout (back arrow, fixed toolbar) based on rootMode. pushFragment and openFragment add a new
 * fragment on top of this one, with title arguments set through withTitleArgs, and goBack pops it
 * again. The soft keyboard helpers share one lazily fetched InputMethodManager.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.app.MainActivity;

import devlight.io.library.ntb.NavigationTabBar;

import app.util.Logger;

public abstract class ToolbarFragment extends Fragment {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_BackStack_TITLE = "ARG_BackStack_TITLE";
    protected boolean rootMode;
    private InputMethodManager inputMethodManager;
    public String backStackTitle;
    public String title;

    /**
     * Reuses any existing argument bundle so other arguments survive, and returns the same
     * fragment so it can be passed straight into a transaction.
     */
    public static ToolbarFragment withTitleArgs(ToolbarFragment fragment, String backStack, String title) {
        Bundle bundle = fragment.getArguments();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString(ARG_BackStack_TITLE, backStack);
        bundle.putString(ARG_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fragments are added over earlier ones rather than replacing them, so a clickable view
        // with an opaque background keeps touches and drawing from reaching the screen underneath.
        view.setClickable(true);

        Context context = getContext();
        // Without a context the method stops before setHasOptionsMenu, so the toolbar is never set
        // up for this fragment.
        if (context == null) {
            return;
        }

        view.setBackgroundColor(context.getResources().getColor(R.color.color_layer_0));
        setHasOptionsMenu(true);

        // read arguments
        Bundle bundle = this.getArguments();
        // With no arguments, title and backStackTitle keep whatever they held, possibly null.
        if (bundle != null) {
            // Title precedence: a value already set (for example by setRootMode), then
            // getTitle(), then the app name.
            if (title == null) {
                title = getTitle();
            }
            if (title == null) {
                title = (String) ArApp.appContext.getText(R.string.app_name);
            }
            if (backStackTitle == null) {
                // The app name is used only when the bundle has no back-stack title key.
                backStackTitle = bundle.getString(ARG_BackStack_TITLE, (String) context.getText(R.string.app_name));
            }
        }


        Logger.info(title);
    }

    public abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void pushFragment(ToolbarFragment fragment, String title) {
        // The cast requires the host activity to be MainActivity; another host makes it throw
        // ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        AppBarLayout appBarLayout = activity.findViewById(R.id.appbar);
        NavigationTabBar ntb = activity.findViewById(R.id.ntb);
        // The tab bar is shown and the app bar expanded before the new screen is added; the new
        // screen's onCreateOptionsMenu then sets the final state.
        ntb.show();
        appBarLayout.setExpanded(true, true);

        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }

        // The back-stack entry is named with this screen's title, which also becomes the new
        // fragment's back-stack title argument.
        manager.beginTransaction()
                .add(R.id.content, withTitleArgs(fragment, this.title, title))
                .addToBackStack(this.title)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Fetched once and cached, then shared by hideKeyboard and showKeyboard.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Only a focused view has its focus cleared and the keyboard closed.
        if (view.isFocused()) {
            view.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // A view that cannot take focus leaves the keyboard as it is.
        if (view.isFocusable()) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public void openFragment(ToolbarFragment fragment) {
        // Passes a null title, so the new fragment's title argument is null.
        pushFragment(fragment, null);
    }

    public boolean goBack() {
        try {
            // popBackStack is asynchronous, so true means only that the pop was queued; false
            // covers the exception thrown when the fragment has no manager.
            getParentFragmentManager().popBackStack();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the previous fragment so each screen starts with an empty menu.
        menu.clear();
        Logger.info(title);

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        NavigationTabBar ntb = activity.findViewById(R.id.ntb);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbar = activity.findViewById(R.id.collapsing_toolbar);

        toolbar.setTitle(title);

        // Root screens show the tab bar and let the toolbar collapse. Other screens hide the tab
        // bar, show a back arrow and set no scroll flags.
        if (rootMode) {
            ntb.setVisibility(View.VISIBLE);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbar.setLayoutParams(params);
            toolbar.setNavigationIcon(null);

        } else {
            ntb.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            // The back arrow pops the back stack through goBack.
            toolbar.setNavigationOnClickListener(this::onNavigationBack);

            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            collapsingToolbar.setLayoutParams(params);
        }

    }

    private void onNavigationBack(View view) {
        goBack();
    }

    /**
     * Forces the app name as the title. onViewCreated fills only a null title, so this overrides
     * getTitle() when called before the view is created.
     */
    public void setRootMode(boolean rootMode) {
        this.rootMode = rootMode;
        title = (String) ArApp.appContext.getText(R.string.app_name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
