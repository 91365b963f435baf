/*
 * Stand-in for the YouTube Android Player API, which no registry here serves. It holds only the
 * members this app calls. It renders no video, contacts nothing and checks no key: it shows the
 * id of the cued video, and a tap on it starts playback of that video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private String cuedVideoId;
    private YouTubePlayer.PlaybackEventListener playbackEventListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cuedVideoId != null && playbackEventListener != null) {
                    playbackEventListener.onPlaying();
                }
            }
        });
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
                setText("Video " + videoId + ": tap to play");
            }

            @Override
            public void setPlaybackEventListener(PlaybackEventListener listener) {
                playbackEventListener = listener;
            }
        }, false);
    }
}
