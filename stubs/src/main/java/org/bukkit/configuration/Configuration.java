// Stand-in for the Bukkit API's Configuration.
package org.bukkit.configuration;

public interface Configuration {
    Object get(String path);
}
