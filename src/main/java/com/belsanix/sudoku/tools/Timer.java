package com.belsanix.sudoku.tools;

public class Timer {
    private long lastTime;
    private long time = 0;

    public void start() {
        time = 0;
        lastTime = System.currentTimeMillis();
    }

    public void pause() {
        time += System.currentTimeMillis() - lastTime;
        lastTime = System.currentTimeMillis();
    }

    public void resume() {
        lastTime = System.currentTimeMillis();
    }

    /**
     * Folds the running interval into the total first, so the result counts up to now.
     */
    public long getTime() {
        pause();

        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
