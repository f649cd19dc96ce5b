// Stand-in for a Bukkit server's plugin manager: events go to the @EventHandler methods of listeners.
package stubs.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    /** Plug-ins this server reports as enabled without loading them. */
    private static final List<String> PRESENT = List.of("Vault", "PlaceholderAPI");

    private final Logger logger;
    final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(Logger logger) {
        this.logger = logger;
    }

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, and priority and ignoreCancelled are not read, so
        // handlers run in registration order; Bukkit also takes private ones and orders by
        // priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event) && handler.plugin.isEnabled()) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException ex) {
                    Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                    logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), cause);
                }
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return PRESENT.contains(name) || plugins.stream().anyMatch(plugin -> plugin.getName().equals(name) && plugin.isEnabled());
    }
}
