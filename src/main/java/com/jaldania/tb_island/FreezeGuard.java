/*
 * Watchdog for a guarded section: a background loop ticks once a second while the section is
 * entered, posts the warning runnable to the handler after warnLimit ticks and the critical
 * runnable after critLimit, then stops for good. exit() stops counting and posts the normal
 * runnable only if a warning fired. The fields are volatile because the loop thread reads what
 * enter, exit and shutdown write.
 */
package com.jaldania.tb_island;

import android.os.Handler;

import app.runner.DocumentLoadTask;

public class FreezeGuard {
    private volatile boolean count = false, running = true;
    private volatile int counter = 0;
    private volatile boolean warn = false;
    private final Runnable warnEvent, critEvent, normEvent;
    private final Handler eventHandler;
    private final int warnCount, critCount;

    private void watch(int warnLimit, Handler handler, Runnable onWarn, int critLimit, Runnable onCrit)
    {
        while (running)
        {
            if (count)
            {
                if (!warn)
                {
                    counter++;
                    // Example: with warnLimit 5 and critLimit 10, the warning is posted on the
                    // tick where counter reaches 6 and the critical event when it reaches 11; with
                    // critLimit at or below warnLimit, the critical event comes on the very next
                    // tick.
                    if (counter > warnLimit)
                    {
                        handler.post(onWarn);
                        warn = true;
                    }
                }
                else
                {
                    counter++;
                    // The counter is not reset after the warning, so critLimit is compared against the
                    // total seconds since enter, not seconds since the warning.
                    if (counter > critLimit)
                    {
                        running = false;
                        count = false;
                        handler.post(onCrit);
                    }
                }
            }

            try
            {
                // One tick per second, so warnLimit and critLimit are roughly counts of seconds.
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                // An interrupted sleep ends the loop without posting any event.
                running = false;
            }
        }
    }

    public FreezeGuard(int warnLimit, int critLimit, Runnable onWarn, Runnable onCrit, Runnable onNormal, Handler handler)
    {
        // Save counters
        warnCount = warnLimit;
        critCount = critLimit;

        // Save events
        warnEvent = onWarn;
        critEvent = onCrit;
        normEvent = onNormal;
        eventHandler = handler;

        // Start watchdog
        new Thread(new DocumentLoadTask(this, warnLimit, handler, onWarn, critLimit, onCrit)).start();
    }

    public static void runLoop(FreezeGuard guard,
            int warnLimit, Handler handler, Runnable onWarn, int critLimit, Runnable onCrit) {
        guard.watch(warnLimit, handler, onWarn, critLimit, onCrit);
    }

    /**
     * Clearing warn means a warning from an earlier section that never called exit does not carry
     * over, and no normal event is posted for it.
     */
    public void enter() {
        counter = 0;
        count = true;
        warn = false;
    }

    public void exit() {
        counter = 0;
        count = false;
        if (warn) {
            warn = false;
            eventHandler.post(normEvent);
        }
    }

    /**
     * The loop notices this at its next check, within about a second, and posts nothing.
     */
    public void shutdown() { running = false; }
}
