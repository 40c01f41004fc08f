/*
 * Supplies the two pages of the font and color picker: position 0 is a new FontFragment and
 * position 1 a new ColorFragment. The page count is taken from the tab title array, so titles and
 * pages stay in step.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FontColorPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = new String[]{"Fonts","Color"};

    public FontColorPagerAdapter(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FontFragment();
            case 1:
                return new ColorFragment();
            default:
                // Only positions 0 and 1 are valid, matching getCount.
                return null;
        }

    }

}
