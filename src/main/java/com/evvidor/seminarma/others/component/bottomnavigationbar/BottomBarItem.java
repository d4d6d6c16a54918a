package com.evvidor.seminarma.others.component.bottomnavigationbar;

/**
 * One tab of the BottomNavigationBar: its icon and its title, as resource ids.
 */
public class BottomBarItem {

    final int drawableRes;
    final int stringRes;

    public BottomBarItem(int drawableRes, int stringRes) {
        this.drawableRes = drawableRes;
        this.stringRes = stringRes;
    }
}
