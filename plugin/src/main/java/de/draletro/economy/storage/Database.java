/*
 * Creates the shared HikariDataSource kept in plugin.SQL. It is set up either from the mysql.*
 * keys of the settings file or for a SQLite file in the plugin's data folder. The caller picks one
 * method, and each call replaces whatever plugin.SQL held before.
 */
package de.draletro.economy.storage;

import com.zaxxer.hikari.HikariDataSource;

import de.draletro.economy.organisation.Main;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

public class Database {
    private Main plugin;

    public Database(Main plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Only configures the pool. A HikariDataSource made with the no-argument constructor opens its
     * connections on the first getConnection call, so wrong host or login data surfaces there,
     * after this success message.
     */
    public void connectToDatabaseViaMySQL() {
    	
        String host = plugin.settings.getConfig().getString("mysql.host");
        String port = plugin.settings.getConfig().getString("mysql.port");
        String database = plugin.settings.getConfig().getString("mysql.database");
        String user = plugin.settings.getConfig().getString("mysql.user");
        String password = plugin.settings.getConfig().getString("mysql.password");
        
        plugin.SQL = new HikariDataSource();
        plugin.SQL.setMaximumPoolSize(10);
		plugin.SQL.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource"); 
		plugin.SQL.addDataSourceProperty("serverName", host); 
		plugin.SQL.addDataSourceProperty("port", port); 
		plugin.SQL.addDataSourceProperty("databaseName", database); 
		plugin.SQL.addDataSourceProperty("user", user); 
		plugin.SQL.addDataSourceProperty("password", password); 
		plugin.SQL.addDataSourceProperty("useSSL", false);
		
		plugin.getLogger().info("Successfully connected to MySQL !");
        
    }
    
    public void connectToDatabaseViaSQLite() {
    	
        String database = "database";
        
        File databaseFile = new File(plugin.getDataFolder(), database + ".db");
        
        // If creating the file fails, the error is only logged, and the pool below is still set up
        // with the same URL.
        if (!databaseFile.exists()) {
        	
            try {
                databaseFile.createNewFile();
            } catch (IOException e) {
            	
                plugin.getLogger().log(Level.SEVERE, "File write error: " + database + ".db");
                
            }
            
        }
        
		plugin.SQL = new HikariDataSource();
		plugin.SQL.setPoolName("SQLite");
		// No pool size is set on this path, so Hikari's default applies.
		plugin.SQL.setJdbcUrl("jdbc:sqlite:" + databaseFile);
        
		plugin.getLogger().info("Successfully connected to SQLite !");
		
    }
    
}
