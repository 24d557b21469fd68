package com.talronex.musicdownloader.player_music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** TODO skeleton: filled by its issue. */
public class MyPlayerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
