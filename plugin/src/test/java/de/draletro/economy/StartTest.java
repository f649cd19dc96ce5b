/*
 * Checks start and stop. Start writes the config files and the SQLite database with its three
 * tables into the data folder and registers the plug-in as Vault's economy provider. Stop removes
 * that registration and closes the database connection. A second test starts with an owner's
 * settings.yml that holds only the currency, and checks that the other settings are filled in
 * around it.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startWritesFilesMakesTablesAndServesVaultUntilStop() throws Exception {
        start();
        File data = plugin().getDataFolder();
        for (String name : List.of("settings.yml", "messages.yml", "gui.yml", "database.db")) {
            assertTrue(new File(data, name).isFile(), name);
        }
        List<String> tables = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(data, "database.db"));
                ResultSet rs = connection.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }
        // Table names are read from sqlite_master in name order, so the list must match exactly
        // these three.
        assertEquals(List.of("nonplayerbank", "playerbank", "serverbank"), tables);
        assertSame(plugin().economyImplementer, Bukkit.getServicesManager().getRegistration(Economy.class).getProvider());

        // The server is stopped here and the field set to null, so the stop after each test does
        // not stop it a second time.
        server.stop();
        server = null;
        assertNull(Bukkit.getServicesManager().getRegistration(Economy.class));
        assertTrue(plugin().SQL.isClosed());
    }

    @Test
    void startKeepsTheOwnersSettingsAndAddsTheMissingOnes() throws Exception {
        // The owner's file sets only the currency; startMoney must be added with its default of
        // 100.0 while Gold is kept.
        start("settings:\n  currency: Gold\n");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin().getDataFolder(), "settings.yml"));
        assertEquals("Gold", saved.getString("settings.currency"));
        assertEquals(100.0, saved.getDouble("settings.startMoney"));
        has(run("join Alice", "Alice: /money"), "[Alice] [Economy] Your balance: 100.00 Gold");
        // The log must record the creation of the playerbank table.
        assertTrue(Files.readString(new File(plugin().getDataFolder(), "log.txt").toPath()).contains("[SQL-ACTION] Create Table playerbank"));
    }
}
