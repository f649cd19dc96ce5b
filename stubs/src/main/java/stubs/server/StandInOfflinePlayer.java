// Stand-in for a Bukkit server's offline player: a UUID and the last name it joined with.
package stubs.server;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class StandInOfflinePlayer implements OfflinePlayer {
    final StandInServer server;
    private final UUID uuid;
    private final String name;

    StandInOfflinePlayer(StandInServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public String getName() {
        return server.known.getOrDefault(uuid, name);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) != null;
    }
}
