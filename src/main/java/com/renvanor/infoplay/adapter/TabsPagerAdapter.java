/*
 * Supplies exactly two fixed pages to a view pager: an ExhibitionTypeFragment at 0 and an
 * AudienceFragment at 1. Tab titles come from string resources, upper-cased in the default locale.
 * Any other position yields a null title and a null fragment, and getCount of 2 keeps the pager
 * from asking for one.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.fragment.AudienceFragment;
import com.renvanor.infoplay.fragment.ExhibitionTypeFragment;

import java.util.Locale;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing follows the device's default locale, so language-specific case rules apply
        // to the titles.
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
            return this.context.getResources().getString(R.string.expo_type).toUpperCase(l);
            case 1:
                return this.context.getResources().getString(R.string.audience).toUpperCase(l);
        }
        return null;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new ExhibitionTypeFragment();
            case 1:
                return new AudienceFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
