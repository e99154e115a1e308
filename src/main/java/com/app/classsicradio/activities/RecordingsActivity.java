/*
 * Builds the recordings screen in code and plays at most one recording at a time. onCreate lists
 * the files in RecordingManager.folder with the newest first, and a tap on a row calls toggle.
 * toggle and stop share the player and playing fields, so starting a new file always releases the
 * old player first. onDestroy releases whatever is still playing.
 */
package com.app.classsicradio.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.classsicradio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.RecordingManager;

/** Lists the recordings, newest first; a tap plays one, a second tap stops it. */
public class RecordingsActivity extends AppCompatActivity {
    public ListView list;
    public TextView empty;
    private MediaPlayer player;
    private File playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = RecordingManager.folder(this).listFiles();
        // listFiles gives null when the folder is missing or unreadable; an empty array then
        // leaves the list empty, so the empty text shows.
        if (files == null) files = new File[0];
        // The comparator is reversed, so a file modified at 2000 ms comes before one modified at
        // 1000 ms.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        ArrayList<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        FrameLayout root = new FrameLayout(this);
        list = new ListView(this);
        empty = new TextView(this);
        empty.setText(R.string.recordings_empty);
        empty.setPadding(48, 48, 48, 48);
        root.addView(list);
        root.addView(empty);
        // The ListView shows the empty text only while its adapter has no rows, and hides it once
        // rows exist.
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The lambda needs an effectively final array, and files is reassigned above. Row
        // positions match its indices because names was filled in the same order.
        File[] shown = files;
        list.setOnItemClickListener((parent, view, position, id) -> toggle(shown[position]));
        setContentView(root);
    }

    private void toggle(File file) {
        // The file is compared before stop(), because stop clears playing; tapping the file that
        // is playing only stops it.
        boolean again = file.equals(playing);
        stop();
        if (again) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            // playing is set right after prepareAsync, not when prepared, so a second tap while
            // the file is still loading also stops it.
            playing = file;
        } catch (Exception e) {
            // A failing setDataSource or prepareAsync releases the new player and clears playing,
            // so the next tap starts cleanly.
            stop();
        }
    }

    private void stop() {
        if (player != null) player.release();
        player = null;
        playing = null;
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}
