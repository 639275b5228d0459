package com.gardelix.easyarabic.keyboard.fragments;

import com.gardelix.easyarabic.keyboard.R;

/**
 * The "Classic Themes" tab: themes with a background image.
 */
public class NewClassicThemes extends ThemeTilesFrag {
    public NewClassicThemes() {
        // Items must be resource references, since each item's entry name is stored as the theme.
        super(R.array.classic_themes);
    }
}
