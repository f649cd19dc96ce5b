/*
 * Starts and stops the economy plugin. onLoad registers the Vault economy. onEnable builds the
 * config managers, helpers, listeners, commands and the database, and onDisable unregisters from
 * Vault and closes the pool. Every object built here gets this plugin and reaches the others
 * through its public fields, so a field is usable only once the step that assigns it has run.
 * Order matters in places: the SQL wrappers exist before the connection is opened, and tables are
 * created only once it is.
 */
package de.draletro.economy.organisation;

import com.zaxxer.hikari.HikariDataSource;

import de.draletro.economy.commands.EcoBalanceCommand;
import de.draletro.economy.commands.EcoConsoleCommands;
import de.draletro.economy.commands.EcoTopCommand;
import de.draletro.economy.commands.PayToggleCommand;
import de.draletro.economy.events.CreatePlayerAccount;
import de.draletro.economy.files.ConfigManager;
import de.draletro.economy.files.GuiManager;
import de.draletro.economy.files.MessagesManager;
import de.draletro.economy.listener.BankInventoryListener;
import de.draletro.economy.listener.PlayerDropMoney;
import de.draletro.economy.listener.PlayerJoin;
import de.draletro.economy.manage.EcoAdminCommands;
import de.draletro.economy.manage.EcoPlayerCommands;
import de.draletro.economy.manage.bank.BankAdminCommands;
import de.draletro.economy.manage.bank.BankInventory;
import de.draletro.economy.manager.SetInterests;
import de.draletro.economy.storage.Database;
import de.draletro.economy.storage.NonPlayerBankSQL;
import de.draletro.economy.storage.PlayerBankSQL;
import de.draletro.economy.storage.mysql.ServerBankSQL;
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
import de.draletro.economy.utilities.tasks.GuiRefreshTask;
import de.draletro.economy.utilities.tasks.InterestTask;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Listeners and commands share the managers below through these public fields
 * on the plugin reference.
 */
public class Main extends JavaPlugin {
    public Economy eco;
    public ConfigManager settings;
    public MessagesManager messages;
    public GuiManager gui;
    /**
     * Assigned in both onLoad and onEnable.
     */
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
    /**
     * The pool that PlayerBankSQL.execute takes a connection from for each statement; this class
     * never assigns it, and onDisable closes it.
     */
    public HikariDataSource SQL;
    public PlayerBankSQL playerData;
    public ServerBankSQL serverBankSQL;
    public NonPlayerBankSQL nonPlayerData;
    /**
     * In memory and keyed by player name rather than UUID, so a name change gives a new entry.
     */
    public HashMap<String, Boolean> payToggleList = new HashMap<>();
    @Override
    public void onLoad() {
        // The economy implementer and Vault hook are created in onLoad, before onEnable runs.
        // onDisable unhooks the same vaultHook instance.
        instance = this;

        getLogger().info("Search Vault. This Plugin will dont work without Vault !");
        economyImplementer = new EconomyImplementer();
        vaultHook = new VaultHook();
        vaultHook.hook();
    }

    @Override
    public void onEnable() {

        // Passed to bStats Metrics as the plugin id; the Metrics object is created without keeping
        // a reference.
        int pluginId = 9093;
        new Metrics(this, pluginId);

        instance = this;

        getLogger().info("Generate settings.yml if not exist ...");
        // settings, messages and gui are built first, so later objects that receive this plugin
        // can read them through its fields.
        settings = new ConfigManager(this);

        getLogger().info("Generate messages.yml if not exist ...");
        messages = new MessagesManager(this);

        getLogger().info("Generate gui.yml if not exist ...");
        gui = new GuiManager(this);

        is = new ItemStacks(this);
        // plugin.is is assigned just above, before the listeners that compare clicked items
        // against its items are registered.
        bankInventory = new BankInventory(this);

        signGui = new SignGui(this);
        // Built here, before the log.log calls further down in onEnable and before the SQL
        // wrappers, which log each action to log.txt through it.
        log = new Logger(this);
        setInterests = new SetInterests(this);
        interestTask = new InterestTask(this);
        interestTask.startInterestTask();
        getLogger().info("Register Title Support ...");
        reflections = new Reflections(this);
        titles = new Titles(this);

        getLogger().info("Register Animations ...");
        animationPlayer = new AnimationPlayer(this);
        animationBank = new AnimationBank(this);

        // PlaceholderAPI placeholders are registered only when that plugin is enabled at this
        // point.
        if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new Placeholders(this).register();
        }

        getLogger().info("Register Events ...");
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new CreatePlayerAccount(this), this);
        pm.registerEvents(new CheckNameUpdate(this), this);
        pm.registerEvents(new BankInventoryListener(this), this);
        pm.registerEvents(new PlayerDropMoney(this), this);
        pm.registerEvents(new PlayerJoin(this), this);

        // Each command name must be declared in the plugin's plugin.yml, because getCommand
        // returns null for an unknown name and the chained setExecutor call would then throw.
        getCommand("money").setExecutor(new EcoAdminCommands(this));
        getCommand("money").setTabCompleter(new MoneyCommand());
        getCommand("pay").setExecutor(new EcoPlayerCommands(this));
        getCommand("eco").setExecutor(new EcoConsoleCommands(this));
        getCommand("baltop").setExecutor(new EcoTopCommand(this));
        getCommand("balance").setExecutor(new EcoBalanceCommand(this));
        // balance and bal get separate instances of the same executor class.
        getCommand("bal").setExecutor(new EcoBalanceCommand(this));
        getCommand("bank").setExecutor(new BankAdminCommands(this));
        getCommand("bank").setTabCompleter(new BankCommand());
        getCommand("paytoggle").setExecutor(new PayToggleCommand(this));

        // A missing key reads as false, so the GUI refresh task starts only when it is enabled
        // explicitly.
        if(settings.getConfig().getBoolean("settings.guiRefresh.enable")) {
            new GuiRefreshTask(this).startGuiRefresh();
        }

        getLogger().info("Add not existing translation options ...");
        // copyDefaults writes keys missing from the file using their defaults and keeps existing
        // values. saveConfig persists the result.
        messages.getConfig().options().copyDefaults(true);
        messages.saveConfig();

        getLogger().info("Add not existing setting options ...");
        settings.getConfig().options().copyDefaults(true);
        settings.saveConfig();

        getLogger().info("Add not existing gui options ...");
        gui.getConfig().options().copyDefaults(true);
        gui.saveConfig();

        getLogger().info("Connect to MySQL Database ...");
        // Goes to log.txt through the Logger built above, which writes to a file and so works
        // before any connection exists.
        log.log("Try to connect to the database", "SQL-ACTION");
        // The SQL wrappers are constructed before the connection is opened. Their tables are
        // created only after it.
        playerData = new PlayerBankSQL(this);
        serverBankSQL = new ServerBankSQL(this);
        nonPlayerData = new NonPlayerBankSQL(this);
        database = new Database(this);
        // A missing or false mysql.enable selects SQLite.
        if(!settings.getConfig().getBoolean("mysql.enable")) {
            database.connectToDatabaseViaSQLite();
        } else {
            database.connectToDatabaseViaMySQL();
        }
        // Logged once the chosen connect call has returned.
        getLogger().info("Database successfully connected.");

        getLogger().info("Database create tables ...");
        // Must follow the connection above, since table creation goes through the opened database.
        playerData.createTable();
        serverBankSQL.createTable();
        nonPlayerData.createTable();

        getLogger().info("Economy is ready to use !");
    }

    /**
     * Reverses onLoad and onEnable: the economy leaves Vault's services before the pool closes,
     * and the close is then logged to log.txt, which does not need the database.
     */
    @Override
    public void onDisable() {

        getLogger().info("Unhook VaultAPI ...");
        vaultHook.unhook();

        // Closing the HikariDataSource shuts the pool down; a later PlayerBankSQL.execute then
        // gets an SQLException from getConnection, logs an error and returns no rows.
        SQL.close();
        log.log("Successfully disconnected from the database", "SQL-ACTION");
        getLogger().info("Plugin successfully disabled");
    }
}
