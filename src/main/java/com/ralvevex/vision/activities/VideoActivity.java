/*
 * Plays the video named by the EXTRA_VIDEO extra with ExoPlayer, or closes with an error toast
 * when none is given. Position and play state are captured in onPause, written in
 * onSaveInstanceState and read back in onCreate, so a recreated screen resumes where it stopped.
 * onResume restarts playback only if it was playing.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.ralvevex.vision.R;

import app.upload.AppUtils;
import databinding.VideoBinding;

public class VideoActivity extends AppCompatActivity {

    /**
     * Intent key for the video path or URI string.
     */
    public static String EXTRA_VIDEO = "videoExtra";

    private ExoPlayer player;
    private long playbackPosition = 0L;
    private boolean playWhenReady = true;

    private VideoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // access the activity's layout
        binding = VideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A null or empty extra shows a toast and finishes before any player is created, so player
        // stays null; that is why every lifecycle method checks it.
        String videoPath = getIntent().getStringExtra(EXTRA_VIDEO);
        if (AppUtils.isEmpty(videoPath)) {
            Toast.makeText(this, R.string.preview_error_playback, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        MediaItem mediaItem = new MediaItem.Builder().setUri(videoPath).build();
        player.setMediaItem(mediaItem);
        player.prepare();
        // Restored after prepare(): a saved position of 12000 ms with playing true starts
        // playback, then seeks to 12 s.
        if (savedInstanceState != null) {
            playbackPosition = savedInstanceState.getLong("videoCurrentPosition");
            playWhenReady = savedInstanceState.getBoolean("videoIsPlaying");
        }
        if (playWhenReady) {
            player.play();
            // Half a second after playback starts, hides the controller if it is fully showing.
            binding.playerView.postDelayed(() -> resumePlayer(), 500);
        }
        if (playbackPosition > 0) {
            player.seekTo(playbackPosition);
        }
    }

    private void resumePlayer() {
        if (binding.playerView.isControllerFullyVisible()) {
            binding.playerView.hideController();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            // Read before pause(), which clears playWhenReady, so the flag keeps whether the video
            // was playing.
            playWhenReady = player.getPlayWhenReady();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && playWhenReady) {
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player's resources; the instance is not used again.
            player.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("videoCurrentPosition", playbackPosition);
        outState.putBoolean("videoIsPlaying", playWhenReady);
        super.onSaveInstanceState(outState);
    }
}
