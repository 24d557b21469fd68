/*
 * Loads the song by its _ID through MediaSongsFragment.songs and finishes at once if no row
 * matches, then takes the genre from the app's genre map. It colours and wires the option rows and
 * hides the options that do not apply to this song. A click opens the artist, album or genre page,
 * the album picture or a favourite action; the page choices and close finish the menu, while the
 * picture leaves it open.
 */
package com.talronex.musicdownloader.submenu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.layout.MoveToOtherPlaylistActivity;
import com.talronex.musicdownloader.layout.PictureActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.music.MediaSongsFragment;
import com.musicmp3downloader.ilovemusic.R;

/**
 * Options menu for one song of the media store, whose _ID comes as the "EXTRA_TRACK" text: its
 * artist, album and genre pages, its picture and the favourite actions. A local song has no link,
 * so share, web page and download are hidden.
 */
public class MenuMusicActivity extends MenuBase implements View.OnClickListener {

	private Track mTrack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mMediaType = MediaType.MEDIA;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_music_remote);

		String id = getIntent().getStringExtra("EXTRA_TRACK");
		// try-with-resources closes the cursor once the Track is built, and mTrack keeps the
		// values fromMedia read from it.
		try (Cursor cursor = MediaSongsFragment.songs(getContentResolver(), Media._ID, id)) {
			if (!cursor.moveToFirst()) {
				// finish does not end onCreate, so the return is needed to skip the code that
				// reads mTrack.
				finish();
				return;
			}
			mTrack = Track.fromMedia(cursor);
		}
		// The song rows carry no genre, so the genre comes from the app's map keyed by song id; a
		// song with no entry has its genre row hidden below.
		mTrack.setGenre(mApp.getGenreMap().get(id));

		int[] rows = { R.id.artist, R.id.album, R.id.genre, R.id.addToFavorite, R.id.removeFavorite,
				R.id.renameFavorite, R.id.moveFavorite, R.id.close };
		// Each id listed must be a TextView in activity_menu_music_remote, or the cast fails.
		for (int row : rows) {
			TextView text = (TextView) findViewById(row);
			text.setTextColor(MyTheme.currentColor);
			text.setOnClickListener(this);
		}
		((TextView) findViewById(R.id.title)).setText(mTrack.getName());
		((TextView) findViewById(R.id.artist)).setText(mTrack.getArtistName());
		((TextView) findViewById(R.id.album)).setText(mTrack.getAlbumName());
		((TextView) findViewById(R.id.genre)).setText(mTrack.getGenre());
		((TextView) findViewById(R.id.close)).setText("Close");

		// A favourite shows remove, rename and move; any other song only add. Each option goes
		// with its separator.
		int[] hidden = mIsFavorite || mApp.isFavorite(mTrack) ? new int[] { R.id.addToFavorite, R.id.addToFavoriteSep }
				: new int[] { R.id.removeFavorite, R.id.removeFavoriteSep, R.id.renameFavorite,
						R.id.renameFavoriteSeparator, R.id.moveFavorite, R.id.moveFavoriteSep };
		// Hides the option set chosen above, each with its separator.
		for (int row : hidden) {
			findViewById(row).setVisibility(View.GONE);
		}
		// A media song has no link, so these three options are always hidden here.
		findViewById(R.id.share).setVisibility(View.GONE);
		findViewById(R.id.webPage).setVisibility(View.GONE);
		findViewById(R.id.download).setVisibility(View.GONE);
		// A null or empty genre hides the row, so no genre page opens without a name.
		if (TextUtils.isEmpty(mTrack.getGenre())) {
			findViewById(R.id.genre).setVisibility(View.GONE);
		}

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		// The album id is numeric text from the media store, parsed to the long that the local
		// image loader takes.
		mMyImageUtil.loadImageLocal(Long.parseLong(mTrack.getAlbumId()), image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.artist:
			// The artist and album pages get the whole track, and the menu closes after opening
			// them.
			startPage(Constant.Pages.MEDIA_ARTIST, mTrack);
			finish();
			break;
		case R.id.album:
			startPage(Constant.Pages.MEDIA_ALBUM, mTrack);
			finish();
			break;
		case R.id.genre:
			// The genre page reads its genre from the track's name.
			Track genre = new Track();
			genre.setName(mTrack.getGenre());
			startPage(Constant.Pages.MEDIA_GENRE, genre);
			finish();
			break;
		case R.id.image:
			// The menu is not finished here, so it is still open when the picture is closed.
			startActivity(new Intent(this, PictureActivity.class).putExtra("EXTRA_TRACK", mTrack)
					.putExtra("EXTRA_TYPE", MediaType.MEDIA));
			break;
		case R.id.addToFavorite:
			// Adding uses the same playlist picker as moving a favourite, and passes it the track.
			startActivity(new Intent(this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack));
			finish();
			break;
		case R.id.removeFavorite:
			// removeFavorite, moveFavorite and a confirmed renameFavorite each close the menu
			// themselves in MenuBase.
			removeFavorite(mTrack);
			break;
		case R.id.moveFavorite:
			moveFavorite(mTrack);
			break;
		case R.id.renameFavorite:
			renameFavorite(mTrack);
			break;
		}
	}
}
