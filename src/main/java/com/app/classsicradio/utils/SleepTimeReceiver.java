package com.app.classsicradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.classsicradio.activities.MainActivity;

import unnamed.DataHolder;

/** The sleep alarm: stops the radio and switches the timer off. */
public class SleepTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.stopRadioService(context);
        new DataHolder(context, 17).setSleepTimer(Boolean.FALSE, 0, 0);
    }
}
