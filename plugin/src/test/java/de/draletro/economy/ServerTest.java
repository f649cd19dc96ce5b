package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draletro.economy.organisation.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StandInServer;

/**
 * Runs the plug-in as the start does: its jar in plugins/ of a stand-in server, console lines
 * handled one a tick, and what players and the log are shown read back.
 */
abstract class ServerTest {

    @TempDir
    Path folder;
    StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private int read = 0;

    /**
     * settings, when given, is the settings.yml the server owner wrote before the first start.
     */
    void start(String settings) throws IOException {
        File plugins = folder.resolve("plugins").toFile();
        new File(plugins, "lightEconomy").mkdirs();
        if (settings != null) {
            Files.writeString(plugins.toPath().resolve("lightEconomy/settings.yml"), settings);
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "economy.jar")))) {
            for (String name : List.of("plugin.yml", "settings.yml", "messages.yml", "gui.yml")) {
                jar.putNextEntry(new JarEntry(name));
                jar.write(Main.class.getResourceAsStream("/" + name).readAllBytes());
            }
        }
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
    }

    void start() throws IOException {
        start(null);
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }

    Main plugin() {
        return Main.instance;
    }

    static UUID uuid(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    /**
     * Each line as typed at the console, then a tick; gives what was printed meanwhile.
     */
    String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
            server.tick();
        }
        return said();
    }

    String ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return said();
    }

    String said() {
        String all = output.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    static void has(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), "expected \"" + part + "\" in:\n" + output);
        }
    }
}
