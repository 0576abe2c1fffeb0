/*
 * Shows a swipeable set of four help images chosen by the stored app language, with each page
 * hosted by a HelpFragment. The static helpScreens list is filled in onCreate and read by both the
 * adapter and the fragments, so it is filled before the pager gets its adapter. On the first
 * launch after install the stored flag is cleared and firstRun is set, and that value is saved
 * across recreation. When firstRun is set, leaving help opens DashboardActivity.
 */
package com.renvanor.infoplay.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {
    /**
     * Static so HelpFragment can read it directly; it is cleared and refilled on each onCreate.
     */
    public static ArrayList<Integer> helpScreens = new ArrayList<Integer>();
    private boolean firstRun = false;

    static {
        /**
         * Enable support svg/drawables
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void applyOrientation() {
        // Tablets default to landscape and phones to portrait; any stored value other than
        // Portrait's gives landscape.
        int defaultLayout = (Utility.isTablet()) ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
        int orientation = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultLayout);

        if (orientation == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; on a first run the dashboard is then started so the
        // user lands there after help.
        super.onBackPressed();
        if (firstRun) {
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView as well as in onResume, so the requested orientation is
        // set before the layout inflates.
        applyOrientation();
        Utility.applyTheme(this);// Apply application theme.
        Utility.applyLocaleConfig(this);// Apply application locale.
        setContentView(R.layout.activity_help);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, HelpActivity.class.getSimpleName());


        // Reads the install flag into a local that shadows the field; a missing flag counts as a
        // first run.
        boolean firstRun = Prefs.getBoolean2(getResources().getString(R.string.is_installed_first_time), true);
        if (firstRun) {
            // Cleared at once, so only the very first creation sees true; a later recreation, such
            // as after rotation, relies on the saved bundle instead.
            Prefs.putBoolean2(getResources().getString(R.string.is_installed_first_time), false);
            this.firstRun = true;
        } else {
            // Restores the value written in onSaveInstanceState; a fresh launch with no bundle
            // means this is not a first run.
            this.firstRun = savedInstanceState != null && savedInstanceState.getBoolean("first_run", false);
        }

        ViewPager vpHelp = (ViewPager) findViewById(R.id.vpHelp);
        // Cleared first so that repeated creations do not append a second set of screens to the
        // static list.
        helpScreens.clear();
        String language = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_lang), getResources().getString(R.string.en));

        // An unset language falls back to the en resource, and a blank value also picks English; a
        // language matching none of the four leaves the list empty, giving a pager with no pages.
        if (language.equalsIgnoreCase("") || language.equalsIgnoreCase(getResources().getString(R.string.en))) {
            helpScreens.add(R.drawable.en_screen_1);
            helpScreens.add(R.drawable.en_screen_2);
            helpScreens.add(R.drawable.en_screen_3);
            helpScreens.add(R.drawable.en_screen_4);
        } else if (language.equalsIgnoreCase(getResources().getString(R.string.nl))) {
            helpScreens.add(R.drawable.nl_screen_1);
            helpScreens.add(R.drawable.nl_screen_2);
            helpScreens.add(R.drawable.nl_screen_3);
            helpScreens.add(R.drawable.nl_screen_4);
        } else if (language.equalsIgnoreCase(getResources().getString(R.string.fr))) {
            helpScreens.add(R.drawable.fr_screen_1);
            helpScreens.add(R.drawable.fr_screen_2);
            helpScreens.add(R.drawable.fr_screen_3);
            helpScreens.add(R.drawable.fr_screen_4);
        } else if (language.equalsIgnoreCase(getResources().getString(R.string.de))) {
            helpScreens.add(R.drawable.de_screen_1);
            helpScreens.add(R.drawable.de_screen_2);
            helpScreens.add(R.drawable.de_screen_3);
            helpScreens.add(R.drawable.de_screen_4);
        }

        HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        vpHelp.setAdapter(pagerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("first_run", firstRun);
    }

    /**
     * FragmentStatePagerAdapter creates page fragments on demand and may destroy off-screen ones,
     * keeping only their saved state.
     */
    private class HelpPagerAdapter extends FragmentStatePagerAdapter {

        HelpPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public int getCount() {
            // The page count follows the static list, so the list must already be filled when the
            // adapter is set.
            return helpScreens.size();


        }

        @Override
        public Fragment getItem(int position) {
            Fragment helpFragment = new HelpFragment();
            Bundle args = new Bundle();
            // Only the index is passed; the fragment looks up the matching image in helpScreens
            // itself.
            args.putInt("emp_intent_data", position);
            helpFragment.setArguments(args);
            return helpFragment;


        }


    }


}
