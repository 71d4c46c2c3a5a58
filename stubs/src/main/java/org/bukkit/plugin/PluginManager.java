// Part of the Paper server stand-in (stubs/).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs the @EventHandler methods of registered listeners by priority, LOWEST to MONITOR. */
public class PluginManager {
    private record Handler(EventHandler info, Method method, Listener listener) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(info, method, listener));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** A handler gets the subclasses of its event too; ignoreCancelled ones skip a cancelled event. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event) && !(handler.info().ignoreCancelled() && event.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
