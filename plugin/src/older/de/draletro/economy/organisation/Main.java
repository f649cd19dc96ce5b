/*
 * Plugin entry class whose public fields are the shared state other components reach through the
 * plugin reference. For example, Database stores the pool in SQL, and the animations read
 * settings. onLoad publishes the static instance and hooks the economy implementation through
 * VaultHook. onEnable builds the YAML managers first, then the helpers, animations, listeners and
 * command executors, writes missing default keys back to the three files, connects the database
 * and creates the tables. onDisable unhooks Vault and closes the pool. The order matters: settings
 * must exist before anything reads plugin.settings, and SQL must be assigned before the tables are
 * created.
 */
package de.draletro.economy.organisation;

import com.zaxxer.hikari.HikariDataSource;

import de.draletro.economy.commands.BankAdminCommands;
import de.draletro.economy.commands.EcoAdminCommands;
import de.draletro.economy.commands.EcoBalanceCommand;
import de.draletro.economy.commands.EcoConsoleCommands;
import de.draletro.economy.commands.EcoTopCommand;
import de.draletro.economy.files.ConfigManager;
import de.draletro.economy.files.GuiManager;
import de.draletro.economy.files.MessagesManager;
import de.draletro.economy.inventorys.BankInventory;
import de.draletro.economy.listener.BankInventoryListener;
import de.draletro.economy.listener.CreatePlayerAccount;
import de.draletro.economy.listener.PlayerDropMoney;
import de.draletro.economy.manage.EcoPlayerCommands;
import de.draletro.economy.manager.SetInterests;
import de.draletro.economy.storage.Database;
import de.draletro.economy.storage.NonPlayerBankSQL;
import de.draletro.economy.storage.PlayerBankSQL;
import de.draletro.economy.storage.ServerBankSQL;
import de.draletro.economy.utilities.AnimationBank;
import de.draletro.economy.utilities.AnimationPlayer;
import de.draletro.economy.utilities.ItemStacks;
import de.draletro.economy.utilities.Logger;
import de.draletro.economy.utilities.Placeholders;
import de.draletro.economy.utilities.Reflections;
import de.draletro.economy.utilities.SignGui;
import de.draletro.economy.utilities.Titles;
import de.draletro.economy.utilities.tabCompleters.BankCommand;
import de.draletro.economy.utilities.tabCompleters.MoneyCommand;
import de.draletro.economy.utilities.tasks.InterestTask;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reached through instance once onLoad has run; it is assigned again in onEnable.
 */
public class Main extends JavaPlugin {
	
	public Economy eco;
	public ConfigManager settings;
	public MessagesManager messages;
	public GuiManager gui;
	public static Main instance;
	
	private VaultHook vaultHook;
	
	public Reflections reflections;
	public Titles titles;
	
	public AnimationBank animationBank;
	public AnimationPlayer animationPlayer;
	
	public ItemStacks is;
	public BankInventory bankInventory;
	public SignGui signGui;
	public Logger log;
	public SetInterests setInterests;
	public InterestTask interestTask;
	
	public Database database;
	
	public EconomyImplementer economyImplementer;
	
	// -- SQL -- \\
	
	public HikariDataSource SQL; 
	public PlayerBankSQL playerData;
	public ServerBankSQL serverBankSQL;
	public NonPlayerBankSQL nonPlayerData;
    
	// -- SQL -- \\

	public void onLoad() {
		
		// Assigned before the Vault hook below, so instance is already set while hook() runs
		// during load.
		instance = this;
		
		getLogger().info("Search Vault. This Plugin will dont work without Vault !");
		
		// The economy implementation and the Vault hook are set up during load, ahead of every
		// step in onEnable.
		economyImplementer = new EconomyImplementer();
		
		vaultHook = new VaultHook();
		vaultHook.hook();
		
	}
	
	@Override
	public void onEnable() {
		
		int pluginId = 9093;
		Metrics metrics = new Metrics(this, pluginId);
	        
		
		instance = this;
		
		getLogger().info("Generate settings.yml if not exist ...");
		
		// The three YAML managers come first because the animations and Database read
		// plugin.settings and plugin.messages comes into use further down.
		settings = new ConfigManager(this);
		
		getLogger().info("Generate messages.yml if not exist ...");
		
		messages = new MessagesManager(this);
		
		getLogger().info("Generate gui.yml if not exist ...");
		
		gui = new GuiManager(this);

		is = new ItemStacks(this);
		bankInventory = new BankInventory(this);
		signGui = new SignGui(this);
		log = new Logger(this);
		setInterests = new SetInterests(this);
		interestTask = new InterestTask(this);
		// The interest task is started here, before plugin.SQL is assigned further down.
		interestTask.startInterestTask();
		
		getLogger().info("Register Title Support ...");
		
		reflections = new Reflections(this);
		
		titles = new Titles(this);
		
		getLogger().info("Register Animations ...");

		animationPlayer = new AnimationPlayer(this);
		animationBank = new AnimationBank(this);
		
		// Placeholders are registered only when PlaceholderAPI is enabled, so the plugin also
		// starts without it.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			
			new Placeholders(this).register();
			
		}
		
		getLogger().info("Register Events ...");
		
		PluginManager pm = Bukkit.getPluginManager();
		
		pm.registerEvents(new CreatePlayerAccount(this), this);
		pm.registerEvents(new CheckNameUpdate(this), this);
		pm.registerEvents(new BankInventoryListener(this), this);
		pm.registerEvents(new PlayerDropMoney(this), this);
		
		// Each command name must be declared in plugin.yml. getCommand returns null for unknown
		// names, and setExecutor would then throw a NullPointerException.
		getCommand("money").setExecutor(new EcoAdminCommands(this));
		getCommand("money").setTabCompleter(new MoneyCommand());
		
		getCommand("pay").setExecutor(new EcoPlayerCommands(this));
		
		getCommand("eco").setExecutor(new EcoConsoleCommands(this));
		
		getCommand("baltop").setExecutor(new EcoTopCommand(this));
		
		getCommand("balance").setExecutor(new EcoBalanceCommand(this));
		// balance and bal each get their own EcoBalanceCommand instance.
		getCommand("bal").setExecutor(new EcoBalanceCommand(this));
		
		getCommand("bank").setExecutor(new BankAdminCommands(this));
		getCommand("bank").setTabCompleter(new BankCommand());

		if (settings.getConfig().getBoolean("settings.guiRefresh.enable")) {
		}
	
		getLogger().info("Add not existing translation options ...");
        
		// With copyDefaults(true), saveConfig writes keys present in the defaults but missing from
		// the file and leaves existing values as they are.
		messages.getConfig().options().copyDefaults(true);
		messages.saveConfig();
		
		getLogger().info("Add not existing setting options ...");
		
		settings.getConfig().options().copyDefaults(true);
		settings.saveConfig();
		
		getLogger().info("Add not existing gui options ...");
		
		gui.getConfig().options().copyDefaults(true);
		gui.saveConfig();

		getLogger().info("Connect to MySQL Database ...");
		
		log.log("Try to connect to the database", "SQL-ACTION");
		
		// The three SQL helpers are only constructed here; their createTable calls come after a
		// connect method has assigned plugin.SQL.
		this.playerData = new PlayerBankSQL(this);
		this.serverBankSQL = new ServerBankSQL(this);
		this.nonPlayerData = new NonPlayerBankSQL(this);
		this.database = new Database(this);

		// SQLite is used unless mysql.enable is true.
		if (!settings.getConfig().getBoolean("mysql.enable")) {
			
			database.connectToDatabaseViaSQLite();
			
		} else {
			
			database.connectToDatabaseViaMySQL();
			
		}
		
		getLogger().info("Database successfully connected.");
		getLogger().info("Database create tables ...");
		
		// Runs after the connect step, so plugin.SQL is already assigned by either branch.
		playerData.createTable();
		serverBankSQL.createTable();
		nonPlayerData.createTable();
		
		getLogger().info("Economy is ready to use !");
		
	}
	
	@Override
	public void onDisable() {
		
		getLogger().info("Unhook VaultAPI ...");
		
		// Vault is unhooked before the pool is closed, and the closing log entry uses the Logger
		// created in onEnable.
		vaultHook.unhook();
		
		SQL.close();
		log.log("Successfully disconnected from the database", "SQL-ACTION");
		
		getLogger().info("Plugin successfully disabled");
		
	}
	
}
