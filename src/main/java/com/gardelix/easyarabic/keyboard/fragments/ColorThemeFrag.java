package com.gardelix.easyarabic.keyboard.fragments;

import com.gardelix.easyarabic.keyboard.R;

/**
 * The "Color Themes" tab: solid colour themes.
 */
public class ColorThemeFrag extends ThemeTilesFrag {
    public ColorThemeFrag() {
        // Items must be resource references, since each item's entry name is stored as the theme.
        super(R.array.color_themes);
    }
}
