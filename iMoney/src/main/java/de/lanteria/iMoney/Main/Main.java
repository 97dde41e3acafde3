/*
 * Plugin entry point that wires up the economy on enable. It publishes itself and the shared MySQL
 * handle through the static plugin and mysql fields, which other classes read. It then binds the
 * commands, connects, creates the tables and checks the version. Message texts live in a
 * per-language YAML file that is loaded lazily and padded with bundled defaults.
 */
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

public class Main extends JavaPlugin {

    public static Main plugin;
    public static String prefix = "§biMoney §7| ";
    public static String redprefix = "§ciMoney §4| §c";
    public static String pluginID = "2";
    public static MySQL mysql;

    public void onEnable() {
        // Set first, because Bank and Money read Main.plugin.getConfig() in their field
        // initializers.
        plugin = this;
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(prefix + "Plugin wird geladen...");
        // Copies missing keys from the bundled config into config.yml, so the MySQL settings read
        // below have values.
        getConfig().options().copyDefaults(true);
        saveConfig();
        registerCommands();
        // Must run before createTable, which uses the mysql field this assigns.
        connectMySQL();
        createTable();
        // The version and plugin ID are passed to Updater, and the result is reported after the
        // messages are loaded.
        Updater updater = new Updater(plugin.getDescription().getVersion(), pluginID);
        loadMessages();
        System.out.println(getMessages().getString(".Messages.no_permission"));
        if (updater.isUpdateAvilable()) {
            console.sendMessage(redprefix + "Diese version ist veraltet! (" + plugin.getDescription().getVersion() + ") Bitte lade dir die Neuste version herunter! ("
                    + updater.getRespone() + ")");
        } else {
            console.sendMessage(prefix + "Die Version ist Aktuell! (" + plugin.getDescription().getVersion() + ")");
        }
    }

    /**
     * Table names share the configured prefix: with table "im" this yields im_bank, im_money and
     * im_bank_db.
     */
    private void createTable() {
        // IF NOT EXISTS makes this repeatable on every enable, but it never alters an existing
        // table's columns.
        mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table") + "_bank(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, player_uuid varchar(255), player_name varchar(255), money DOUBLE,BANK VARCHAR(255), BANK_MAIL varchar(255))");
        mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table") + "_money(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, player_uuid varchar(255), player_name varchar(255), money DOUBLE, slot INT NOT NULL DEFAULT '0')");
        mysql.update("CREATE TABLE IF NOT EXISTS " + getConfig().getString(".MySQL.table")
                + "_bank_db(id int(10) NOT NULL AUTO_INCREMENT PRIMARY KEY, bank_name varchar(255), interest DOUBLE, owner varchar(255))");
    }

    private void connectMySQL() {

        mysql = new MySQL(getConfig().getString(".MySQL.Host"), getConfig().getString(".MySQL.DataBase"),
                getConfig().getString(".MySQL.User"), getConfig().getString(".MySQL.Password"));
    }

    private void registerCommands() {
        // Each alias gets its own CMD_Money instance.
        getCommand("money").setExecutor(new CMD_Money());
        getCommand("bal").setExecutor(new CMD_Money());
        getCommand("balance").setExecutor(new CMD_Money());
        getCommand("bank").setExecutor(new CMD_bank());
    }

    public void onDisable() {
    }

    private FileConfiguration customConfig = null;
    private File customConfigFile = null;

    public void loadMessages() {
        // On the first call customConfig is still null, so this returns at once. The file is
        // actually loaded by getMessages.
        saveMessages();

    }

    public void reloadMessages() {
        // The path is fixed on first use. With Settings.lang "en" it is Messages/en.yml, and later
        // language changes are not picked up here.
        if (customConfigFile == null) {
            customConfigFile = new File(getDataFolder().getPath(), "Messages/" + getConfig().getString("Settings.lang") + ".yml");
        }
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);

        // Look for defaults in the jar
        InputStream defConfigStream = getResource("de.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            customConfig.setDefaults(defConfig);
            // Copying defaults and then saving writes any missing keys into the language file.
            customConfig.options().copyDefaults(true);
            saveMessages();
        }
    }

    public FileConfiguration getMessages() {
        if (customConfig == null) {
            reloadMessages();
        }
        return customConfig;
    }

    public void saveMessages() {
        // Skips saving until reloadMessages has set both the file and the configuration.
        if (customConfig == null || customConfigFile == null) {
            return;
        }
        try {
            customConfig.save(customConfigFile);
        } catch (IOException ex) {
            // A write failure is only logged; callers continue with the in-memory messages.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Konfiguration konnte nicht nach " + customConfigFile + " geschrieben werden.", ex);
        }
    }
}
