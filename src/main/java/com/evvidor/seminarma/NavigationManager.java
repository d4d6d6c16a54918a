/*
 * Routes fragment changes through one FragmentManager held by a lazily created singleton. init
 * must run first: add and open skip their work until it has, while the back-stack methods read the
 * manager directly. open replaces a container's fragment with an animation and records it on the
 * back stack, add replaces without recording, and the other methods pop entries to reset or step
 * back.
 */
package com.evvidor.seminarma;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class NavigationManager {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static NavigationManager instance = null;
    private FragmentManager mFragmentManager;

    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }

        return instance;
    }

    public void init(FragmentManager fm) {
        mFragmentManager = fm;
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
            }
        });
    }
    /**
     * Nothing is added to the back stack, so Back will not return to the fragment this replaces.
     */
    public void add(Fragment fragment, int containerId) {
        if(this.mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(containerId, fragment).commit();
        }
    }

    public void open(Fragment fragment) {
        if (mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // The new fragment slides in from the right, and on pop it slides out to the right;
            // the back stack entry is named by the fragment's toString.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.no_animation, R.anim.no_animation, R.anim.slide_out_right)
                    .replace(R.id.main_container, fragment)
                    .addToBackStack(fragment.toString())
                    .commit();
        }
    }

    public void open(Fragment fragment, int containerId) {
        if (mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.no_animation, R.anim.no_animation, R.anim.slide_out_right)
                    .replace(containerId, fragment)
                    .addToBackStack(fragment.toString())
                    .commit();
        }
    }

    public void openAsRoot(Fragment fragment) {
        popEveryFragment();
        open(fragment);
    }

    private void popEveryFragment() {
        int stackSize = mFragmentManager.getBackStackEntryCount();
        for (int i = 0; i < stackSize; i++) {
            int id = mFragmentManager.getBackStackEntryAt(i).getId();
            mFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void navigateBackToRoot() {
        int stackSize = mFragmentManager.getBackStackEntryCount();
        // Counts down to 1, so entry 0 stays: with three entries, entries 2 and 1 are popped and
        // the first opened screen remains.
        for (int i = stackSize - 1; i > 0; i--) {
            int id = mFragmentManager.getBackStackEntryAt(i).getId();
            mFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void navigateBack(Activity activity) {
        // With one entry left the activity is finished instead of popping it; with no entries,
        // popBackStackImmediate is called and returns false.
        if (mFragmentManager.getBackStackEntryCount() == 1) {
            activity.finish();
        } else
            mFragmentManager.popBackStackImmediate();
    }
}
