package com.lorvirix.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.example.lorvirix.R;

/**
 * 铃声播放类
 */
public class PlayRingUtil {

	private MediaPlayer mMediaPlayer;

	/**
	 *  循环播放铃声，"ring"为内置铃声，其余为本地音乐的文件路径
	 */
	public void playRing(Context mContext, String add){
		// A new ring replaces the one playing.
		stopRing();
		MediaPlayer player = null;
		try{
			if(add.equals("ring")){
				player = MediaPlayer.create(mContext, R.raw.ring);
			}else{
				player = new MediaPlayer();
				player.setDataSource(add);
				player.prepare();
			}
			player.setLooping(true);
			player.start();
			// Kept only once it plays, so stopRing never stops a player that failed to start.
			mMediaPlayer = player;
		} catch (Exception e) {
		    e.printStackTrace();
		    if(player != null) player.release();
		}
	}

	/**
	 *  停止播放
	 */
	public void stopRing(){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
