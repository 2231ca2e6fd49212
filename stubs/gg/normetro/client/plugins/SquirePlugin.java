// Stand-in for the game client: a plugin made of tasks, run by priority each game tick.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    @Inject
    private Injector injector;

    private final List<Task> tasks = new ArrayList<>();

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    // makes each task through the injector, highest priority first
    @Override
    public void startUp() {
        tasks.clear();
        for (Class<?> type : tasks()) {
            tasks.add((Task) injector.getInstance(type));
        }
        tasks.sort(Comparator.comparingInt((Task task) -> task.getClass().getAnnotation(TaskDesc.class).priority()).reversed());
        onStart();
    }

    @Override
    public void shutDown() {
        onStop();
        tasks.clear();
    }

    // The first task that returns true ends the tick; a task that throws is logged and the tick goes on.
    @Subscribe
    private void onGameTick(GameTick event) {
        for (Task task : tasks) {
            try {
                if (task.run()) {
                    return;
                }
            } catch (RuntimeException e) {
                Log.error(task.getClass().getAnnotation(TaskDesc.class).name() + " failed: " + e);
            }
        }
    }
}
