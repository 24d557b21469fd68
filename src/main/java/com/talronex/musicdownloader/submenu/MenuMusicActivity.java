package com.talronex.musicdownloader.submenu;

/** TODO skeleton: filled by its issue. */
public class MenuMusicActivity extends MenuBase {
}
