/*
 * Runs only when ECONOMY_MYSQL_HOST is set to a non-empty value, and reaches the database through
 * the other ECONOMY_MYSQL_ variables. It connects with JDBC and drops the plug-in's three tables
 * so no earlier rows remain. Then it starts the server with a settings.yml that enables MySQL and
 * makes a payment and a bank deposit. Finally it reads the NAME and MONEY columns straight from
 * the tables.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * Needs a MySQL or MariaDB server: ECONOMY_MYSQL_HOST, _PORT, _DATABASE, _USER and _PASSWORD say
 * where (.ci/run starts one and sets them).
 */
@EnabledIfEnvironmentVariable(named = "ECONOMY_MYSQL_HOST", matches = ".+")
class MySqlTest extends ServerTest {

    static String env(String name) {
        // Missing variables give null, which would then appear as the text null in the URL and
        // settings.
        return System.getenv("ECONOMY_MYSQL_" + name);
    }

    /**
     * Maps each NAME to its MONEY as text, so the test compares values as the driver renders them;
     * a repeated name keeps only its last row.
     */
    static Map<String, String> rows(Connection connection, String table) throws Exception {
        Map<String, String> rows = new HashMap<>();
        try (ResultSet rs = connection.createStatement().executeQuery("SELECT NAME, MONEY FROM " + table)) {
            while (rs.next()) {
                rows.put(rs.getString(1), rs.getString(2));
            }
        }
        return rows;
    }

    @Test
    void pocketAndBankMovesLandInMySql() throws Exception {
        String url = "jdbc:mysql://" + env("HOST") + ":" + env("PORT") + "/" + env("DATABASE") + "?useSSL=false";
        try (Connection connection = DriverManager.getConnection(url, env("USER"), env("PASSWORD"))) {
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS playerbank, serverbank, nonplayerbank");
            start("mysql:\n  enable: true\n  host: '" + env("HOST") + "'\n  port: '" + env("PORT") + "'\n  database: '" + env("DATABASE")
                    + "'\n  user: '" + env("USER") + "'\n  password: '" + env("PASSWORD") + "'\n");
            run("join Alice", "join Bob", "Alice: /pay Bob 10", "Alice: /bank", "click Alice 11", "sign Alice 20");

            // Alice pays 10 and deposits 20: 100 − 10 − 20 = 70 in the pocket and 20 in the bank,
            // while Bob has 110 and an empty bank.
            assertEquals(Map.of("Alice", "70.0", "Bob", "110.0"), rows(connection, "playerbank"));
            assertEquals(Map.of("Alice", "20.0", "Bob", "0.0"), rows(connection, "serverbank"));
        }
    }
}
