package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvidor.seminarma.views.fragments.CommercialAppsFragment;
import com.evvidor.seminarma.views.fragments.EducationSeminarsAppsFragment;
import com.evvidor.seminarma.views.fragments.FreeAppsFragment;
import com.evvidor.seminarma.views.fragments.ProductAppsFragment;

/**
 * The four pages of "my apps", in reverse reading order as the main screen's bottom tabs are: the
 * last page, free courses, is the first one (at the right of a left-to-right tab row), and
 * MyAppFragment opens on it (index 3).
 */
public class ManageAppViewPgrAdapter extends FragmentPagerAdapter {

    private Context context;

    public ManageAppViewPgrAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions above 3 are never requested while getCount returns 4.
        switch (position) {
            case 0:
                return ProductAppsFragment.instance();
            case 1:
                return EducationSeminarsAppsFragment.instance();
            case 2:
                return CommercialAppsFragment.instance();
            case 3:
                return FreeAppsFragment.instance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the cases of getItem and getPageTitle.
        return 4;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "محصولات";
            case 1:
                return "سمینارها";
            case 2:
                return "دوره های تجاری";
            case 3:
                return "دوره های رایگان";
            default:
                return null;
        }
    }
}
