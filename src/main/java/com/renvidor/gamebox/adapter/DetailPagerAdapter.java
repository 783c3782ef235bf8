/*
 * Supplies the two pages of one game's screen, both built for the same game id: the details page
 * at position 0 and the comments page at every other position.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.Comment_fragment;
import com.renvidor.gamebox.fragment.GameDetail_fragment;

/**
 * The two pages of a game: its details, then its comments.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final String gameId;

    public DetailPagerAdapter(FragmentManager fm, String gameId) {
        super(fm);
        this.gameId = gameId;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet, so a
        // new fragment is created once per page.
        return position == 0 ? new GameDetail_fragment(gameId) : new Comment_fragment(gameId);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
