// Part of the Paper server stand-in (stubs/).
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.java.JavaPlugin;

/** Tasks wait in a queue until the console runs them after its current line. */
public class BukkitScheduler {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    public void runQueued() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
