/*
 * Runs a chain of steps for each news card. readNote synthesizes a card, play hands the resulting
 * file to the shared player, and the completion listener moves on to the next index until the list
 * ends. A stopped flag, cleared by beginYo and set by stopMediaPlayingCompletely, is checked at
 * each asynchronous step, so results that arrive after a stop do nothing. While a card plays, the
 * progress runnable reports position and duration to the subclass every half second.
 */
package com.dornerio.tbapp.ca_module.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.core.text.HtmlCompat;

import com.dornerio.tbapp.ca_module.customViews.TextToSpeechHandler;
import com.dornerio.tbapp.models.currentAffair.NewsCard;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.Unit;

/**
 * Reads news cards aloud one after another, from a start position: each card's title and text
 * are spoken into a file by {@link TextToSpeechHandler}, which the shared media player then plays.
 * Every callback below runs on the main thread.
 */
public abstract class TTSEventsHandler {

    /**
     * Passed as currState to onPlayingNewsStatusChanged and onNewsProgressChanged. PREPARING
     * covers both synthesis and player preparation.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> notes;
    /**
     * Index of the card being read. It changes only when a news card is reached, and it is the
     * position a stop reports.
     */
    private int currentNoteNum;
    /**
     * Null until the first card starts playing.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayerData data;
    private boolean stopped;

    public TTSEventsHandler(Context context, List<?> notes, int pos) {
        this.context = context;
        this.notes = notes;
        this.currentNoteNum = pos;
    }

    public abstract void onSwipedNote(int position);

    public abstract void OnNewsInitialized(int position);

    public abstract void onNewsProgressChanged(int position, int currState, int bufState, int playbackPos, int duration, MediaPlayerData data);

    public abstract void onPlayingNewsDataChanged(MediaPlayerData data);

    public abstract void onPlayingNewsStatusChanged(int position, int currState, boolean toStop);

    public abstract void onPlayerInit();

    public abstract void onMediaPlayingStopped(int position, boolean showToast);

    public abstract void onPreviousNoteFinished(int position, boolean toOpenDrawer);

    public abstract void onSomeErrorEncountered(String errorMsg);

    public abstract void onSomeExceptionsEncountered(String exceptionMsg);

    public abstract void stoppedPlayingOneNote(int position);

    public int getCurrentNoteNum() {
        return currentNoteNum;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Starts reading at the current card, taking the cards as they are now. */
    public void beginYo(List<?> notes) {
        this.notes = notes;
        stopped = false;
        onPlayerInit();
        readNote(currentNoteNum);
    }

    private void readNote(final int position) {
        if (stopped) return;
        // Running past the end of the list, or having no list, ends reading and sends the stop
        // notification.
        if (notes == null || position >= notes.size()) {
            stopMediaPlayingCompletely(true);
            return;
        }
        Object note = notes.get(position);
        // Only news cards are read; any other card is passed over.
        if (!(note instanceof NewsCard)) {
            readNote(position + 1);
            return;
        }
        NewsCard card = (NewsCard) note;
        currentNoteNum = position;
        data = new MediaPlayerData(position, card.getTitle());
        OnNewsInitialized(position);
        onPlayingNewsDataChanged(data);
        onPlayingNewsStatusChanged(position, STATE_PREPARING, false);
        // The spoken text is the title, a full stop and the card text with its HTML tags stripped.
        // A null text gives just the title.
        String text = card.getTitle() + ". " + HtmlCompat.fromHtml(card.getText() == null ? "" : card.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY);
        // There is one cache file per position, and its name also serves as the synthesis id.
        final File file = new File(context.getCacheDir(), "news_" + position + ".wav");
        TextToSpeechHandler.synthesize(text, card.getLang(), file, ok -> {
            handler.post(() -> {
                // The result is moved to the main thread and dropped if reading was stopped in the
                // meantime.
                if (stopped) return;
                if (ok) play(file, position);
                else onSomeErrorEncountered("Could not read the news aloud");
            });
            return Unit.INSTANCE;
        });
    }

    private void play(File file, final int position) {
        mediaPlayer = MediaPlayerHandler.getMediaPlayer();
        // The shared player may still hold an earlier card's source, and setDataSource needs the
        // player reset first.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(file.getPath());
        } catch (IOException e) {
            onSomeExceptionsEncountered(e.getMessage());
            onSomeErrorEncountered(e.getMessage());
            // An unreadable file ends the chain here, without moving to the next card.
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            if (stopped) return;
            mp.start();
            MediaPlayerNotification.show(context, data.getTitle());
            onPlayingNewsStatusChanged(position, STATE_PLAYING, false);
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            stoppedPlayingOneNote(position);
            // Only the index is checked. If the later cards are not news, readNote skips them and
            // stops at the end of the list.
            if (notes != null && position + 1 < notes.size()) {
                onPreviousNoteFinished(position, false);
                onSwipedNote(position + 1);
                readNote(position + 1);
            } else {
                stopMediaPlayingCompletely(true);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progress);
            onSomeErrorEncountered("Media player error " + what);
            // Returning true marks the error as handled, so the player does not also call the
            // completion listener and the chain does not advance.
            return true;
        });
        mediaPlayer.prepareAsync();
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (stopped || mediaPlayer == null) return;
            // The buffer state is always reported as 100.
            onNewsProgressChanged(currentNoteNum, mediaPlayer.isPlaying() ? STATE_PLAYING : STATE_PREPARING,
                    100, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), data);
            // Reposts itself until reading is stopped, the player is gone, or a removeCallbacks
            // call cancels it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /** Stops speaking and playing; with notify, onMediaPlayingStopped reports where it stopped. */
    public void stopMediaPlayingCompletely(boolean notify) {
        stopped = true;
        handler.removeCallbacks(progress);
        TextToSpeechHandler.stop();
        // The player is reset, not released, so the next play can reuse the shared instance from
        // MediaPlayerHandler.
        if (mediaPlayer != null) mediaPlayer.reset();
        if (notify) onMediaPlayingStopped(currentNoteNum, false);
    }
}
