/*
 * Builds a scrolling column of tiles, one for each item of the resource array the subclass passes
 * in, using the item's drawable as background and its resource entry name as tag. A tap stores
 * that tag through SessionManager, then markChosenTheme re-reads the stored value and ticks the
 * tile whose tag matches it. The tiles list is shared by view creation, clicks and
 * markChosenTheme, which the pager also calls on scroll, so a page built earlier picks up a choice
 * made on another page.
 */
package com.gardelix.easyarabic.keyboard.fragments;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardelix.easyarabic.keyboard.ThemePage;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of theme tiles, one for each item of a resource array. A tapped tile becomes the
 * keyboard's theme, stored under the item's resource name, and is shown as chosen.
 */
public abstract class ThemeTilesFrag extends Fragment implements ThemePage, View.OnClickListener {
    private final int themesArray;
    private final List<TextView> tiles = new ArrayList<>();

    ThemeTilesFrag(int themesArray) {
        this.themesArray = themesArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Turns 96 dp into pixels: at density 2.0 each tile is 192 px tall.
        int height = (int) (96 * getResources().getDisplayMetrics().density);
        TypedArray themes = getResources().obtainTypedArray(themesArray);
        // The view can be rebuilt for the same fragment, and without clearing, the tiles of the
        // old view would pile up and still be marked.
        tiles.clear();
        for (int i = 0; i < themes.length(); i++) {
            TextView tile = new TextView(getContext());
            tile.setBackground(themes.getDrawable(i));
            // The tag is the string stored as the theme, for example the entry name of a drawable
            // item.
            tile.setTag(getResources().getResourceEntryName(themes.getResourceId(i, 0)));
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(Color.WHITE);
            tile.setTextSize(32);
            tile.setOnClickListener(this);
            list.addView(tile, LinearLayout.LayoutParams.MATCH_PARENT, height);
            tiles.add(tile);
        }
        themes.recycle();
        // Ticks the stored theme on the new tiles, so a page shows the current choice when it
        // first appears.
        markChosenTheme();
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onClick(View tile) {
        new SessionManager(requireContext()).setTheme((String) tile.getTag());
        markChosenTheme();
    }

    /**
     * Marks the tile of the stored theme; before the view exists there is nothing to mark.
     */
    @Override
    public void markChosenTheme() {
        if (tiles.isEmpty()) return;
        String theme = new SessionManager(requireContext()).getTheme();
        for (TextView tile : tiles) {
            // getTheme is null until a tile is picked, and equals(null) is false, so then no tile
            // is ticked; getTag is never null here because onCreateView tagged every tile.
            boolean chosen = tile.getTag().equals(theme);
            tile.setSelected(chosen);
            tile.setText(chosen ? "\u2713" : null);
        }
    }
}
