/*
 * Holds the app's active colour theme as process-wide static fields that other code reads
 * directly. init keeps the application object and calls update. update reads an integer theme
 * number from the default shared preferences, using 7 when none is stored. It then resolves three
 * colour values from resources, passes the number to MySettings.setTheme, and points 24 icon
 * fields and two seek-bar fields at that theme's drawables. Every field is overwritten in place,
 * so code that copied a value before a later update keeps the old one until it reads the fields
 * again. Until init or update has run, every int field holds 0.
 */
package com.talronex.musicdownloader.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.musicmp3downloader.ilovemusic.R;

/**
 * Has no instance state: all members are static and shared by every caller, and within this class
 * only init and update assign them.
 */
public class MyTheme {
    public static String CLIENT_ID_SOUNDCLOUD;

    /**
     * Set by init. update does not use it, because update's own ctx parameter shadows this field.
     */
    private static MyApp ctx;
    /**
     * The three colour fields hold resolved ARGB values from Resources.getColor, not resource ids,
     * so they can go straight to setters that take a colour. currentThemeInt is the number last
     * read from preferences, even when it matched no case.
     */
    public static int currentColor, currentColortext, currentColortitle,
            currentThemeInt;
    /**
     * These hold R.drawable ids, which callers still have to turn into drawables. Each switch case
     * reassigns the 24 icon ids and the two seek-bar ids, while shuffleAciveWhite and
     * repeatAciveWhite get the same ids for every theme.
     */
    public static int menu, search, remove, close, rename, artist, genre,
            download, shuffle, favorite, web,
            stop, share, transfer, sound, soundOff, repeat, repeatAciveWhite,
            shuffleAciveWhite, play, prev, next, album, progressDrawable,
            progressThumb, mic, pause, picture, playlist;

    private static final String TAG = "MyTheme";

    /**
     * Must run before anything reads the theme fields. It stores the application object, fills the
     * fields by calling update with it, and logs the chosen number. Because MyApp is accepted
     * where a Context is expected, update reads the app's default preferences and resources
     * through it.
     */
    public static void init(final MyApp c) {
        ctx = c;
        MyTheme.update(ctx);
        // The empty-string concatenation turns the int into a String for Log.i; with nothing
        // stored this logs 7.
        Log.i(TAG, "" + currentThemeInt);
    }

    /**
     * Returns PreferenceManager's default SharedPreferences for the given context, the same store
     * update reads the theme number from. This parameter also shadows the static ctx field.
     */
    private static SharedPreferences getPref(final Context ctx) {
        return (PreferenceManager.getDefaultSharedPreferences(ctx));
    }

    /**
     * Can be called again after the stored theme changes, to switch every field at once. It uses
     * the Context passed in for both preferences and resources, not the one init stored.
     */
    public static void update(final Context ctx) {
        // Reads the int under key "theme"; with no stored value this gives 7, the dark-blue case.
        // A value stored under that key as another type would make getInt throw
        // ClassCastException.
        currentThemeInt = getPref(ctx).getInt("theme", 7);
        // Fetched once and reused for the three getColor calls in whichever case runs.
        Resources res = ctx.getResources();
        // These two white icons are assigned before the switch, so they hold the same ids for
        // every theme, including numbers that match no case.
        shuffleAciveWhite = R.drawable.ic_shuffle_active_white;
        repeatAciveWhite = R.drawable.ic_repeat_active_white;
        // Going by the resource names, theme numbers map as 1 blue, 2 pink, 3 green, 4 orange, 5
        // red, 6 cyan, 7 dark blue, 8 teal and 9 deep purple. Every case runs in the same order:
        // it looks up the three colours, passes the number to MySettings.setTheme, then assigns
        // the drawable ids. If a colour lookup throws, fields set before it keep their new values,
        // setTheme is not called, and the icon fields keep the previous theme's ids.
        switch (currentThemeInt) {
            // This case runs when nothing is stored. With no stored value, 7 is read, so
            // currentColor gets R.color.dark_blue's value, MySettings.setTheme receives 7, and
            // play becomes R.drawable.ic_play_dark_blue.
            case 7:
                currentColor = res.getColor(R.color.dark_blue);
                currentColortext = res.getColor(R.color.dark_bluetext);
                currentColortitle = res.getColor(R.color.dark_bluetitle);
                // Passes back the number just matched; each case passes its own literal, which
                // equals currentThemeInt.
                MySettings.setTheme(ctx, 7);
                search = R.drawable.ic_search_dark_blue;
                album = R.drawable.ic_album_dark_blue;
                remove = R.drawable.ic_remove_dark_blue;
                rename = R.drawable.ic_rename_dark_blue;
                transfer = R.drawable.ic_transfer_dark_blue;
                // close, artist, genre and favorite point at the delete, face, track and like
                // icons, and every case keeps this pairing. Adding a theme means supplying
                // ic_delete_, ic_face_, ic_track_ and ic_like_ variants in its colour.
                close = R.drawable.ic_delete_dark_blue;
                artist = R.drawable.ic_face_dark_blue;
                genre = R.drawable.ic_track_dark_blue;
                download = R.drawable.ic_dload_dark_blue;
                share = R.drawable.ic_share_dark_blue;
                web = R.drawable.ic_web_page_dark_blue;
                mic = R.drawable.ic_mic_dark_blue;
                play = R.drawable.ic_play_dark_blue;
                pause = R.drawable.ic_pause_dark_blue;
                stop = R.drawable.ic_stop_dark_blue;
                prev = R.drawable.ic_prev_dark_blue;
                next = R.drawable.ic_next_dark_blue;
                shuffle = R.drawable.ic_shuffle_dark_blue;
                repeat = R.drawable.ic_repeat_dark_blue;
                sound = R.drawable.ic_sound_dark_blue;
                soundOff = R.drawable.ic_sound_off_dark_blue;
                playlist = R.drawable.ic_playlist_dark_blue;
                menu = R.drawable.ic_menu_dark_blue;
                favorite = R.drawable.ic_like_dark_blue;
                // The seek-bar progress and thumb drawables come as holo-light pairs per colour,
                // but not every theme has its own pair.
                progressDrawable = R.drawable.dark_blue_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.dark_blue_scrubber_control_selector_holo_light;
                break;
            // Deep purple: the colours and icons use the deep_purple resources, but the seek-bar
            // pair reuses the dark-blue drawables from case 7.
            case 9:
                currentColor = res.getColor(R.color.deep_purple);
                currentColortext = res.getColor(R.color.deep_purpletext);
                currentColortitle = res.getColor(R.color.deep_purpletitle);
                MySettings.setTheme(ctx, 9);
                search = R.drawable.ic_search_deep_purple;
                album = R.drawable.ic_album_deep_purple;
                remove = R.drawable.ic_remove_deep_purple;
                rename = R.drawable.ic_rename_deep_purple;
                transfer = R.drawable.ic_transfer_deep_purple;
                close = R.drawable.ic_delete_deep_purple;
                artist = R.drawable.ic_face_deep_purple;
                genre = R.drawable.ic_track_deep_purple;
                download = R.drawable.ic_dload_deep_purple;
                share = R.drawable.ic_share_deep_purple;
                web = R.drawable.ic_web_page_deep_purple;
                mic = R.drawable.ic_mic_deep_purple;
                play = R.drawable.ic_play_deep_purple;
                pause = R.drawable.ic_pause_deep_purple;
                stop = R.drawable.ic_stop_deep_purple;
                prev = R.drawable.ic_prev_deep_purple;
                next = R.drawable.ic_next_deep_purple;
                shuffle = R.drawable.ic_shuffle_deep_purple;
                repeat = R.drawable.ic_repeat_deep_purple;
                sound = R.drawable.ic_sound_deep_purple;
                soundOff = R.drawable.ic_sound_off_deep_purple;
                playlist = R.drawable.ic_playlist_deep_purple;
                menu = R.drawable.ic_menu_deep_purple;
                favorite = R.drawable.ic_like_deep_purple;
                progressDrawable = R.drawable.dark_blue_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.dark_blue_scrubber_control_selector_holo_light;
                break;

            // Pink, with its own pink seek-bar pair. For example, a stored 2 makes download
            // R.drawable.ic_dload_pink and passes 2 to MySettings.setTheme.
            case 2:
                currentColor = res.getColor(R.color.pink);
                currentColortext = res.getColor(R.color.pinktext);
                currentColortitle = res.getColor(R.color.pinktitle);
                MySettings.setTheme(ctx, 2);
                search = R.drawable.ic_search_pink;
                album = R.drawable.ic_album_pink;
                remove = R.drawable.ic_remove_pink;
                rename = R.drawable.ic_rename_pink;
                transfer = R.drawable.ic_transfer_pink;
                close = R.drawable.ic_delete_pink;
                artist = R.drawable.ic_face_pink;
                genre = R.drawable.ic_track_pink;
                download = R.drawable.ic_dload_pink;
                share = R.drawable.ic_share_pink;
                web = R.drawable.ic_web_page_pink;
                mic = R.drawable.ic_mic_pink;
                play = R.drawable.ic_play_pink;
                pause = R.drawable.ic_pause_pink;
                stop = R.drawable.ic_stop_pink;
                prev = R.drawable.ic_prev_pink;
                next = R.drawable.ic_next_pink;
                shuffle = R.drawable.ic_shuffle_pink;
                repeat = R.drawable.ic_repeat_pink;
                sound = R.drawable.ic_sound_pink;
                soundOff = R.drawable.ic_sound_off_pink;
                playlist = R.drawable.ic_playlist_pink;
                menu = R.drawable.ic_menu_pink;
                favorite = R.drawable.ic_like_pink;
                progressDrawable = R.drawable.pink_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.pink_scrubber_control_selector_holo_light;
                break;
            // Blue; its blue seek-bar pair is also used by the teal case.
            case 1:
                currentColor = res.getColor(R.color.blue);
                currentColortext = res.getColor(R.color.bluetext);
                currentColortitle = res.getColor(R.color.bluetitle);
                MySettings.setTheme(ctx, 1);
                search = R.drawable.ic_search_blue;
                album = R.drawable.ic_album_blue;
                remove = R.drawable.ic_remove_blue;
                rename = R.drawable.ic_rename_blue;
                transfer = R.drawable.ic_transfer_blue;
                close = R.drawable.ic_delete_blue;
                artist = R.drawable.ic_face_blue;
                genre = R.drawable.ic_track_blue;
                download = R.drawable.ic_dload_blue;
                share = R.drawable.ic_share_blue;
                web = R.drawable.ic_web_page_blue;
                mic = R.drawable.ic_mic_blue;
                play = R.drawable.ic_play_blue;
                pause = R.drawable.ic_pause_blue;
                stop = R.drawable.ic_stop_blue;
                prev = R.drawable.ic_prev_blue;
                next = R.drawable.ic_next_blue;
                shuffle = R.drawable.ic_shuffle_blue;
                repeat = R.drawable.ic_repeat_blue;
                sound = R.drawable.ic_sound_blue;
                soundOff = R.drawable.ic_sound_off_blue;
                playlist = R.drawable.ic_playlist_blue;
                menu = R.drawable.ic_menu_blue;
                favorite = R.drawable.ic_like_blue;
                progressDrawable = R.drawable.blue_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.blue_scrubber_control_selector_holo_light;
                break;
            // Teal: the icons and colours are teal, but progressDrawable and progressThumb take
            // the blue pair, so the seek bar looks the same as theme 1's.
            case 8:
                currentColor = res.getColor(R.color.teal);
                currentColortext = res.getColor(R.color.tealtext);
                currentColortitle = res.getColor(R.color.tealtitle);
                MySettings.setTheme(ctx, 8);
                search = R.drawable.ic_search_teal;
                album = R.drawable.ic_album_teal;
                remove = R.drawable.ic_remove_teal;
                rename = R.drawable.ic_rename_teal;
                transfer = R.drawable.ic_transfer_teal;
                close = R.drawable.ic_delete_teal;
                artist = R.drawable.ic_face_teal;
                genre = R.drawable.ic_track_teal;
                download = R.drawable.ic_dload_teal;
                share = R.drawable.ic_share_teal;
                web = R.drawable.ic_web_page_teal;
                mic = R.drawable.ic_mic_teal;
                play = R.drawable.ic_play_teal;
                pause = R.drawable.ic_pause_teal;
                stop = R.drawable.ic_stop_teal;
                prev = R.drawable.ic_prev_teal;
                next = R.drawable.ic_next_teal;
                shuffle = R.drawable.ic_shuffle_teal;
                repeat = R.drawable.ic_repeat_teal;
                sound = R.drawable.ic_sound_teal;
                soundOff = R.drawable.ic_sound_off_teal;
                playlist = R.drawable.ic_playlist_teal;
                menu = R.drawable.ic_menu_teal;
                favorite = R.drawable.ic_like_teal;
                progressDrawable = R.drawable.blue_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.blue_scrubber_control_selector_holo_light;
                break;
            // Orange, with its own orange seek-bar pair.
            case 4:
                currentColor = res.getColor(R.color.orange);
                currentColortext = res.getColor(R.color.orangetext);
                currentColortitle = res.getColor(R.color.orangetitle);
                MySettings.setTheme(ctx, 4);
                search = R.drawable.ic_search_orange;
                album = R.drawable.ic_album_orange;
                remove = R.drawable.ic_remove_orange;
                rename = R.drawable.ic_rename_orange;
                transfer = R.drawable.ic_transfer_orange;
                close = R.drawable.ic_delete_orange;
                artist = R.drawable.ic_face_orange;
                genre = R.drawable.ic_track_orange;
                download = R.drawable.ic_dload_orange;
                share = R.drawable.ic_share_orange;
                web = R.drawable.ic_web_page_orange;
                mic = R.drawable.ic_mic_orange;
                play = R.drawable.ic_play_orange;
                pause = R.drawable.ic_pause_orange;
                stop = R.drawable.ic_stop_orange;
                prev = R.drawable.ic_prev_orange;
                next = R.drawable.ic_next_orange;
                shuffle = R.drawable.ic_shuffle_orange;
                repeat = R.drawable.ic_repeat_orange;
                sound = R.drawable.ic_sound_orange;
                soundOff = R.drawable.ic_sound_off_orange;
                playlist = R.drawable.ic_playlist_orange;
                menu = R.drawable.ic_menu_orange;
                favorite = R.drawable.ic_like_orange;
                progressDrawable = R.drawable.orange_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.orange_scrubber_control_selector_holo_light;
                break;
            // Red, with matching red seek-bar drawables.
            case 5:
                currentColor = res.getColor(R.color.red);
                currentColortext = res.getColor(R.color.redtext);
                currentColortitle = res.getColor(R.color.redtitle);
                MySettings.setTheme(ctx, 5);
                search = R.drawable.ic_search_red;
                album = R.drawable.ic_album_red;
                remove = R.drawable.ic_remove_red;
                rename = R.drawable.ic_rename_red;
                transfer = R.drawable.ic_transfer_red;
                close = R.drawable.ic_delete_red;
                artist = R.drawable.ic_face_red;
                genre = R.drawable.ic_track_red;
                download = R.drawable.ic_dload_red;
                share = R.drawable.ic_share_red;
                web = R.drawable.ic_web_page_red;
                mic = R.drawable.ic_mic_red;
                play = R.drawable.ic_play_red;
                pause = R.drawable.ic_pause_red;
                stop = R.drawable.ic_stop_red;
                prev = R.drawable.ic_prev_red;
                next = R.drawable.ic_next_red;
                shuffle = R.drawable.ic_shuffle_red;
                repeat = R.drawable.ic_repeat_red;
                sound = R.drawable.ic_sound_red;
                soundOff = R.drawable.ic_sound_off_red;
                playlist = R.drawable.ic_playlist_red;
                menu = R.drawable.ic_menu_red;
                favorite = R.drawable.ic_like_red;
                progressDrawable = R.drawable.red_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.red_scrubber_control_selector_holo_light;
                break;
            // Cyan, with matching cyan seek-bar drawables.
            case 6:
                currentColor = res.getColor(R.color.cyan);
                currentColortext = res.getColor(R.color.cyantext);
                currentColortitle = res.getColor(R.color.cyantitle);
                MySettings.setTheme(ctx, 6);
                search = R.drawable.ic_search_cyan;
                album = R.drawable.ic_album_cyan;
                remove = R.drawable.ic_remove_cyan;
                rename = R.drawable.ic_rename_cyan;
                transfer = R.drawable.ic_transfer_cyan;
                close = R.drawable.ic_delete_cyan;
                artist = R.drawable.ic_face_cyan;
                genre = R.drawable.ic_track_cyan;
                download = R.drawable.ic_dload_cyan;
                share = R.drawable.ic_share_cyan;
                web = R.drawable.ic_web_page_cyan;
                mic = R.drawable.ic_mic_cyan;
                play = R.drawable.ic_play_cyan;
                pause = R.drawable.ic_pause_cyan;
                stop = R.drawable.ic_stop_cyan;
                prev = R.drawable.ic_prev_cyan;
                next = R.drawable.ic_next_cyan;
                shuffle = R.drawable.ic_shuffle_cyan;
                repeat = R.drawable.ic_repeat_cyan;
                sound = R.drawable.ic_sound_cyan;
                soundOff = R.drawable.ic_sound_off_cyan;
                playlist = R.drawable.ic_playlist_cyan;
                menu = R.drawable.ic_menu_cyan;
                favorite = R.drawable.ic_like_cyan;
                progressDrawable = R.drawable.cyan_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.cyan_scrubber_control_selector_holo_light;
                break;
            // Green is the last case listed. Numbers 1 to 9 are all covered, and since each case
            // breaks, the order they are listed in does not change which one runs.
            case 3:
                currentColor = res.getColor(R.color.green);
                currentColortext = res.getColor(R.color.greentext);
                currentColortitle = res.getColor(R.color.greentitle);
                MySettings.setTheme(ctx, 3);
                search = R.drawable.ic_search_green;
                album = R.drawable.ic_album_green;
                remove = R.drawable.ic_remove_green;
                rename = R.drawable.ic_rename_green;
                transfer = R.drawable.ic_transfer_green;
                close = R.drawable.ic_delete_green;
                artist = R.drawable.ic_face_green;
                genre = R.drawable.ic_track_green;
                download = R.drawable.ic_dload_green;
                share = R.drawable.ic_share_green;
                web = R.drawable.ic_web_page_green;
                mic = R.drawable.ic_mic_green;
                play = R.drawable.ic_play_green;
                pause = R.drawable.ic_pause_green;
                stop = R.drawable.ic_stop_green;
                prev = R.drawable.ic_prev_green;
                next = R.drawable.ic_next_green;
                shuffle = R.drawable.ic_shuffle_green;
                repeat = R.drawable.ic_repeat_green;
                sound = R.drawable.ic_sound_green;
                soundOff = R.drawable.ic_sound_off_green;
                playlist = R.drawable.ic_playlist_green;
                menu = R.drawable.ic_menu_green;
                favorite = R.drawable.ic_like_green;
                progressDrawable = R.drawable.green_scrubber_progress_horizontal_holo_light;
                progressThumb = R.drawable.green_scrubber_control_selector_holo_light;
                break;
            // Any other number, such as 0 or 10, changes nothing here. No colour is looked up and
            // MySettings.setTheme is not called. Every field except currentThemeInt and the two
            // white icons keeps its previous value, which on the first call is still 0.
            default:
                break;
        }
    }
}
