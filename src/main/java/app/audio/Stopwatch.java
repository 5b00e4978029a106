/*
 * Measures wall-clock milliseconds across start, pause and resume, accumulating them into
 * elapsedTime.
 */
package app.audio;

public class Stopwatch {
    public long elapsedTime = 0L;
    public long lastTimestamp = 0L;
    public boolean running;
    private boolean paused;

    public long refreshElapsedTime() {
        // A lastTimestamp of 0 means no baseline yet, so the first call only records one. Later
        // calls add the time since the previous call.
        if (lastTimestamp != 0L) {
            elapsedTime += (System.currentTimeMillis() - lastTimestamp);
        }

        lastTimestamp = System.currentTimeMillis();
        return elapsedTime;
    }

    /**
     * Does not clear elapsedTime; reset does that.
     */
    public void start() {
        running = true;
        lastTimestamp = System.currentTimeMillis();
    }

    public void reset() {
        running = false;
        paused = false;
        lastTimestamp = 0L;
        elapsedTime = 0L;
    }

    /**
     * Stops counting but keeps the time so far; only a paused stopwatch is restarted by resume.
     */
    public void pause() {
        if (running) {
            refreshElapsedTime();
            running = false;
            paused = true;
            lastTimestamp = 0L;
        }
    }

    public void resume() {
        // Restarting sets a fresh baseline, so the paused interval is not counted.
        if (paused) {
            paused = false;
            start();
        }
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public boolean isRunning() {
        return running;
    }
}
