package com.gardelix.easyarabic.keyboard;

/**
 * A page of the themes pager; ThemesMain calls it whenever the pager scrolls.
 */
public interface ThemePage {
    /**
     * Implementations must read the stored theme again, since another page may have changed it.
     */
    void markChosenTheme();
}
