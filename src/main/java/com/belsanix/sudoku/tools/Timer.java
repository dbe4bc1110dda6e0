package com.belsanix.sudoku.tools;

public class Timer {
    private long lastTime;
    private long time = 0;
    private boolean paused = false;

    public void start() {
        time = 0;
        lastTime = System.currentTimeMillis();
        paused = false;
    }

    public void pause() {
        if (!paused) {
            time += System.currentTimeMillis() - lastTime;
        }
        lastTime = System.currentTimeMillis();
        paused = true;
    }

    public void resume() {
        lastTime = System.currentTimeMillis();
        paused = false;
    }

    /**
     * A running timer folds its running interval into the total first, so the result counts up to
     * now and the timer keeps running. A paused timer returns its total unchanged.
     */
    public long getTime() {
        if (!paused) {
            pause();
            paused = false;
        }

        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
