// Paper API stand-in: a task on the scheduler; a period of 0 runs it once.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long ticksLeft;
    boolean cancelled;

    BukkitTask(Runnable task, long ticksLeft, long period) {
        this.task = task;
        this.ticksLeft = ticksLeft;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
}
