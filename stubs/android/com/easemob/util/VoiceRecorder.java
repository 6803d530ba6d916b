// Stand-in for the Easemob chat SDK 2.x recorder com.easemob.util.VoiceRecorder: no microphone is used;
// it writes a real WAV file of silence as long as the recording lasted.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

    private static final int SAMPLE_RATE = 8000;
    private static final int MAX_SECONDS = 60;

    private final Handler handler;
    private volatile boolean recording;
    private long startWall;
    private long startClock;
    private String voiceFilePath;
    private Thread levelThread;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts "recording"; returns the path the voice file will have. */
    public String startRecording(String basePath, String toUser, Context context) {
        discardRecording();
        File dir = basePath != null ? new File(basePath) : PathUtil.getInstance().getVoicePath();
        dir.mkdirs();
        String user = toUser == null ? "" : toUser.replaceAll("[^A-Za-z0-9_]", "_");
        voiceFilePath = new File(dir, user + System.currentTimeMillis() + ".wav").getAbsolutePath();
        startWall = System.currentTimeMillis();
        startClock = SystemClock.elapsedRealtime();
        recording = true;
        levelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Silence has mic level 0; the screen's level image is refreshed like with a microphone.
                while (recording) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "voice-level");
        levelThread.setDaemon(true);
        levelThread.start();
        return voiceFilePath;
    }

    public boolean isRecording() {
        return recording;
    }

    public void discardRecording() {
        if (!recording) {
            return;
        }
        stop();
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    /** Stops and writes the file; returns its length in seconds (0 when under one second, nothing written). */
    public int stopRecoding() {
        if (!recording) {
            return 0;
        }
        stop();
        // Under a test host one of the two clocks may stand still; the longer reading is the time held.
        long ms = Math.max(System.currentTimeMillis() - startWall, SystemClock.elapsedRealtime() - startClock);
        int seconds = (int) Math.min(ms / 1000, MAX_SECONDS);
        if (seconds < 1) {
            return 0;
        }
        try {
            writeSilentWav(new File(voiceFilePath), seconds);
        } catch (IOException e) {
            return -1;
        }
        return seconds;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    private void stop() {
        recording = false;
        if (levelThread != null) {
            levelThread.interrupt();
            levelThread = null;
        }
    }

    /** 8 kHz, 8-bit mono PCM WAV of silence. */
    private static void writeSilentWav(File file, int seconds) throws IOException {
        int dataLen = SAMPLE_RATE * seconds;
        byte[] header = new byte[44];
        put(header, 0, "RIFF");
        le(header, 4, 36 + dataLen, 4);
        put(header, 8, "WAVE");
        put(header, 12, "fmt ");
        le(header, 16, 16, 4);
        le(header, 20, 1, 2);
        le(header, 22, 1, 2);
        le(header, 24, SAMPLE_RATE, 4);
        le(header, 28, SAMPLE_RATE, 4);
        le(header, 32, 1, 2);
        le(header, 34, 8, 2);
        put(header, 36, "data");
        le(header, 40, dataLen, 4);
        byte[] silence = new byte[dataLen];
        java.util.Arrays.fill(silence, (byte) 0x80);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header);
            out.write(silence);
        } finally {
            out.close();
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
