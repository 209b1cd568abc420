package com.valsaro.player.util;

/**
 * Times in milliseconds from elapsedRealtime, so time the device spends asleep counts.
 */
public class Stopwatch {

    private boolean running = false;

    private long lastTime;

    private long totalTime;

    private long startTime;

    /** How many times stop has been called. */
    private int count = 0;

    private long elapsedSinceStart() {
        return Timers.elapsedRealtime() - startTime;
    }

    /** Clears the accumulated time and starts the timer again. */
    public void reset() {
        running = false;
        startTime = 0;
        lastTime = 0;
        totalTime = 0;
        // count is not cleared, and the timer is left running.
        start();
    }

    /**
     * Calling start while running keeps the original start time.
     */
    public void start() {
        if (!running) {
            running = true;
            startTime = Timers.elapsedRealtime();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            count += 1;
            totalTime += elapsedSinceStart();
            lastTime = Timers.elapsedRealtime();
        }
    }

    /** Stops the timer if it's started (accounting for the split).
     *  Returns elapsed, and resets the timer. */
    public long drainElapsed() {
        // Leaves the timer stopped rather than restarting it, and count unchanged.
        long elapsed = totalTime;
        if (running) {
            elapsed += elapsedSinceStart();
            running = false;
        }
        totalTime = 0;
        lastTime = 0;
        return elapsed;
    }

    /** Returns total elapsed time, including the current run if the timer is running, without stopping it. */
    public long getTotalElapsed() {
        long elapsed = totalTime;
        if (running) {
            elapsed += elapsedSinceStart();
        }
        return elapsed;
    }
}
