package de.lanteria.iMoney.Main;

import de.lanteria.iMoney.CMD.CMD_Money;
import de.lanteria.iMoney.CMD.CMD_bank;
import de.lanteria.iMoney.UTILS.MySQL;
import de.lanteria.iMoney.UTILS.Updater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It holds static shared state used by the command classes.
 */
public class Main extends JavaPlugin{

    /**
     * Assigned at the start of onEnable. CMD_Money field initialisers depend on it.
     */
    public static Main plugin;
    public static String prefix = "§biMoney §7| ";
    public static String redprefix = "§ciMoney §4| §c";
    public static String pluginID = "2";
    public static MySQL mysql;
    
    @Override
    public void onEnable() {
    	// Must come before registerCommands, which constructs CMD_Money and therefore reads
    	// Main.plugin.
    	plugin = this;
    	ConsoleCommandSender console = Bukkit.getConsoleSender();
    	console.sendMessage(prefix + "Plugin wird geladen...");
    	// Merges the bundled config.yml defaults into the saved file so new keys appear.
    	getConfig().options().copyDefaults(true);
    	saveConfig();
    	registerCommands();
    	// Must precede createTable, which uses the static mysql connection.
    	connectMySQL();
    	createTable();
    	//Nach Updates suchen
    	Updater updater = new Updater(plugin.getDescription().getVersion(), pluginID );
    	// This only saves. The messages were already loaded lazily when CMD_Money called
    	// getMessages during registerCommands.
    	loadMessages();
    	System.out.println(getMessages().getString(".Messages.no_permission"));
		if(updater.isUpdateAvilable()) {
    		console.sendMessage(redprefix + "Diese version ist veraltet! (" + plugin.getDescription().getVersion() + ") Bitte lade dir die Neuste version herunter! (" + updater.getRespone() + ")" );
    	}else {
    		console.sendMessage(prefix + "Die Version ist Aktuell! (" + plugin.getDescription().getVersion() + ")");
    	}
    }
    private void createTable() {
		// Table names are the MySQL.table value plus a fixed suffix. IF NOT EXISTS makes this
		// repeatable on every enable, but it never alters an existing table's columns.
		mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table") + "_bank(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, player_uuid varchar(255), player_name varchar(255), money DOUBLE,BANK VARCHAR(255), BANK_MAIL varchar(255))");

		mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table") + "_money(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, player_uuid varchar(255), player_name varchar(255), money DOUBLE, slot INT NOT NULL DEFAULT '0')");

		mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table") + "_bank_db(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, bank_name varchar(255), interest DOUBLE, owner varchar(255))");
    	
	}
	private void connectMySQL() {
		mysql = new MySQL(getConfig().getString(".MySQL.Host"), getConfig().getString(".MySQL.DataBase"), getConfig().getString(".MySQL.User"), getConfig().getString(".MySQL.Password"));
	}
	private void registerCommands() {
		// Each alias gets its own executor instance, and each captures the messages object at
		// construction.
		getCommand("money").setExecutor(new CMD_Money());
		getCommand("bal").setExecutor(new CMD_Money());
		getCommand("balance").setExecutor(new CMD_Money());
		getCommand("bank").setExecutor(new CMD_bank());
	}
	@Override
    public void onDisable() {
		
    }
    
    private FileConfiguration customConfig = null;
    private File customConfigFile = null;
    
    public void loadMessages() {
    	saveMessages();
    }

    public void reloadMessages() {
        // The path is fixed on the first call, so a later change to Settings.lang needs a restart.
        // For example, lang "de" gives Messages/de.yml in the data folder.
        if (this.customConfigFile == null) {
        this.customConfigFile = new File(getDataFolder().getPath(), "Messages/" + getConfig().getString("Settings.lang") + ".yml");
        }
        this.customConfig = YamlConfiguration.loadConfiguration(this.customConfigFile);
     
        // Defaults always come from the bundled de.yml, whatever language is selected.
        InputStream defConfigStream = getResource("de.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.customConfig.setDefaults(defConfig);
            // Copying the defaults in and saving writes any missing keys into the language file.
            this.customConfig.options().copyDefaults(true);
            saveMessages();
        }
    }
    
    public FileConfiguration getMessages() {
        if (this.customConfig == null) {
            reloadMessages();
        }
        return this.customConfig;
    }
    
	public void saveMessages() {
        // Nothing is written until reloadMessages has set both the object and the file.
        if ((this.customConfig == null) || (this.customConfigFile == null)) {
            return;
        }
        try {
            this.customConfig.save(this.customConfigFile);
        } catch (IOException ex) {
            // The failure is logged and not rethrown, so enabling continues.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Konfiguration konnte nicht nach " + this.customConfigFile + " geschrieben werden.", ex);
        }
    }
}
