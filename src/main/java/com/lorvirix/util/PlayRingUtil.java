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
		try{
			if(add.equals("ring")){
				mMediaPlayer = MediaPlayer.create(mContext, R.raw.ring);
			}else{
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(add);
				mMediaPlayer.prepare();
			}
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		} catch (Exception e) {
		    e.printStackTrace();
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
