// Paper API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    // A delay of 0 runs on the next tick, as on Paper.
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new BukkitTask(task, Math.max(1, delay), period));
        return tasks.get(tasks.size() - 1);
    }

    public void tick() {
        // A copy, since a task may schedule or cancel others while it runs.
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.cancelled || --task.ticksLeft > 0) continue;
            task.task.run();
            task.ticksLeft = task.period;
            task.cancelled |= task.period <= 0;
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
