// Stand-in: calls the listeners' event handlers.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final PrintStream out;

    public PluginManager(PrintStream out) {
        this.out = out;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Calls every handler of the event; one that throws is printed and the others still run. */
    public <T extends Event> T callEvent(T event) {
        for (Listener listener : listeners) {
            // Handlers run in registration order and only public ones are found; Bukkit sorts them
            // by priority and also finds private ones.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace(out);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }
}
