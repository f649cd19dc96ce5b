// Stand-in for a Bukkit server's services manager: the first provider registered for a service serves.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class StandInServicesManager implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    public void unregister(Class<?> service, Object provider) {
        providers.removeIf(registered -> registered.getService() == service && registered.getProvider() == provider);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Bukkit returns the registration with the highest ServicePriority; this stub ignores
        // priority.
        for (RegisteredServiceProvider<?> registered : providers) {
            if (registered.getService() == service) {
                return (RegisteredServiceProvider<T>) registered;
            }
        }
        return null;
    }
}
