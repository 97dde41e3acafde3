package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads and writes one player's row in the <table>_bank table. Nothing is cached: every getter
 * queries the database, and every change is a read followed by a separate UPDATE.
 */
public class Bank {

    /**
     * Read at construction, so Main.plugin must already be set by onEnable.
     */
    FileConfiguration config = Main.plugin.getConfig();
    Player p;

    public Bank(Player p) {
        this.p = p;
        // Creates the row only when none exists for this UUID. The starting balance comes from
        // .Default.Bank, the bank name from .Bank.defaultBank.Name, and the mail is
        // <name>@<bank>.mine in lower case.
        if (!existsPlayer()) {
            Main.mysql.update("INSERT INTO `" + config.getString(".MySQL.table")
                    + "_bank` (`player_uuid`,`player_name`,`money`,`BANK`, `BANK_MAIL`) VALUES ('" + p.getUniqueId()
                    + "','" + escapeLiteral(p.getName()) + "','" + config.getDouble(".Default.Bank") + "','"
                    + escapeLiteral(getdefBankName()) + "','"
                    + escapeLiteral(p.getName().toLowerCase() + "@" + getdefBankName().toLowerCase() + ".mine") + "')");
        }
    }

    /**
     * returns the default Bank name
     *
     * @return
     */
    public String getdefBankName() {
        return config.getString(".Bank.defaultBank.Name");
    }

    /**
     * returns the default Bank Interest
     *
     * @return
     */
    public double getdefBankInterest() {
        return config.getDouble(".Bank.defaultBank.interest");
    }

    /**
     * returns true if the player exists in the table
     *
     * @return
     */
    public boolean existsPlayer() {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");
        // True only when a row for the UUID exists with a non-null player_uuid. An SQLException is
        // swallowed and reported as false.
        try {
            if (rs.next()) {
                if (rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {
        }
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * returns true if the given player exists in the table
     *
     * @param p
     * @return
     */
    public boolean existsPlayer(Player p) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");
        try {
            if (rs.next()) {
                if (rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {
        }
        MySQL.closeResultset(rs);
        return false;
    }

    public boolean existsMail(String mail) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
                + escapeLiteral(mail.toLowerCase()) + "'");

        try {
            if (rs.next() && rs.getString("player_uuid") != null) {
                MySQL.closeResultset(rs);
                return true;
            }
        } catch (SQLException e) {
        }

        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * returns true if the given player uuid exists in the table
     *
     * @param UUID
     * @return
     */
    public boolean existsPlayerbyUUID(String UUID) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escapeLiteral(UUID) + "'");
        try {
            if (rs.next()) {
                if (rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {
        }
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * returns true if the given player name exists in the table
     *
     * @param name
     * @return
     */
    public boolean existsPlayer(String name) {
        // Matches on the stored player_name, which is the name written when the row was created.
        // Only the first match is looked at.
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escapeLiteral(name) + "'");
        try {
            if (rs.next()) {
                if (rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {
        }
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * returns the bank money of the player
     *
     * @return the money of the player, -1 if not found
     */
    public double getMoney() {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");
        // A missing row and an SQLException both yield -1, which is also how a stored balance of
        // -1 reads.
        try {
            if (rs.next()) {
                return rs.getDouble("money");
            }

        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return -1;
    }

    /**
     * returns the bank money of the given player name
     *
     * @param name
     * @return
     */
    public double getMoney(String name) {
        // Reads the first row with this name. If several rows share it, the others are ignored.
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escapeLiteral(name) + "'");
        try {
            if (rs.next()) {
                return rs.getDouble("money");
            }

        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return -1;
    }

    public double getMoney(Player p) {
        ResultSet rs = Main.mysql.query(
                "SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escapeLiteral(p.getName()) + "'");

        try {
            if (rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return -1;

    }

    /**
     * returns the bank money of the given player uuid
     *
     * @param UUID
     * @return
     */
    public double getMoneybyUUID(String UUID) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escapeLiteral(UUID) + "'");
        try {
            if (rs.next()) {
                return rs.getDouble("money");
            }

        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return -1;
    }

    public double getMoneybyMail(String mail) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
                + escapeLiteral(mail) + "'");

        try {
            if (rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return -1;

    }

    /**
     * returns if getMoney is greater or equals the amount
     *
     * @param amount
     * @return
     */
    public boolean hasMoney(double amount) {
        // With no row the balance reads as -1, so hasMoney(0) is false while hasMoney(-5) is true.
        if (getMoney() >= amount) {
            return true;
        }
        return false;
    }

    /**
     * returns if the given player name has enough money
     *
     * @param name
     * @param amount
     * @return
     */
    public boolean hasMoney(String name, double amount) {
        if (getMoney(name) >= amount) {
            return true;
        }
        return false;
    }

    /**
     * returns if the given player uuid has enough money
     *
     * @param UUID
     * @param amount
     * @return
     */
    public boolean hasMoneybyUUID(String UUID, double amount) {
        if (getMoneybyUUID(UUID) >= amount) {
            return true;
        }
        return false;
    }

    public boolean hasMoneybyMail(String mail, double amount) {
        if (getMoneybyMail(mail) >= amount)
            return true;
        return false;
    }

    /**
     * transfers the given amount from p to target
     *
     * @param target
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - player p has not enough money; 0 - a player does not exist
     */
    public int transfer(Player target, double amount, boolean canBeNegative) {
        // Both rows are checked for existence before the balance, so a missing player gives 0 even
        // when funds would also be short.
        if (existsPlayer() && existsPlayer(target)) {
            if (hasMoney(amount)) {
                removeMoney(amount, false);
                addMoney(target, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * transfers money from p to the given player name
     *
     * @param name
     * @param amount
     * @param canBeNegative
     * @return 1 - success; 0 - the player p has too little money or name has no account
     */
    public int transfer(String name, double amount, boolean canBeNegative) {
        // The credit runs only when name has an account and the debit on p was allowed, and 0
        // means nothing changed.
        if (!existsPlayer(name) || removeMoney(amount, canBeNegative) == 0) {
            return 0;
        }
        addMoney(name, amount);
        return 1;
    }

    /**
     * transfers money from p to the given player UUID
     *
     * @param UUID
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - player p has not enough money; 0 - a player does not exist
     */
    public int transferbyUUID(String UUID, double amount, boolean canBeNegative) {
        if (existsPlayer() && existsPlayerbyUUID(UUID)) {
            // The debit only runs after hasMoney passes. With balance 20 and amount 25 the result
            // is -1 and neither row changes.
            if (hasMoney(amount)) {
                removeMoney(amount, canBeNegative);
                addMoneybyUUID(UUID, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * transfers the given amount from one player to another
     *
     * @param from
     * @param to
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - from has not enough money; 0 - a player does not exist
     */
    public int transfer(Player from, Player to, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayer(to)) {
            // Funds are read through the UUID form of from, the same key the debit uses.
            if (hasMoneybyUUID(from.getUniqueId().toString(), amount)) {
                removeMoney(from, amount, canBeNegative);
                addMoney(to, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * transfers the given amount from one player to another
     *
     * @param from
     * @param to
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - from has not enough money; 0 - a player does not exist
     */
    public int transfer(String from, String to, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayer(to)) {
            if (hasMoney(from, amount)) {
                removeMoney(from, amount, canBeNegative);
                addMoney(to, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    public int transferbyMail(String from, String tomail, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsMail(tomail)) {
            if (hasMoney(from, amount)) {
                removeMoney(from, amount, canBeNegative);
                addMoneybyMail(tomail, amount);
                return 1;
            }

            return -1;
        }

        return 0;
    }

    /**
     * transfers the given amount from one player to another
     *
     * @param from
     * @param toUUID
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - from has not enough money; 0 - a player does not exist
     */
    public int transferbyUUID1(String from, String toUUID, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayerbyUUID(toUUID)) {
            if (hasMoney(from, amount)) {
                removeMoney(from, amount, canBeNegative);
                addMoneybyUUID(toUUID, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * transfers the given amount from one player to another
     *
     * @param fromUUID
     * @param to
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - fromUUID has not enough money; 0 - a player does not exist
     */
    public int transferbyUUID2(String fromUUID, String to, double amount, boolean canBeNegative) {
        // The recipient name is checked before the sender UUID. Either one missing gives 0.
        if (existsPlayer(to) && existsPlayerbyUUID(fromUUID)) {
            if (hasMoneybyUUID(fromUUID, amount)) {
                removeMoneybyUUID(fromUUID, amount, canBeNegative);
                addMoney(to, amount);
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * adds the given amount to the getMoney.
     *
     * @param amount the amount
     */
    public void addMoney(double amount) {
        double toset = getMoney() + amount;
        // Rounds half up to two decimals. For example, 10.126 + 5 = 15.126, which times 100 is
        // about 1512.6, rounds to 1513 and is stored as 15.13. Only adding rounds; removal stores
        // the difference as computed.
        toset = Math.round(toset * 100) / 100D;
        setMoney(toset);
    }

    /**
     * adds the given amount to the money of the other player
     *
     * @param p      the player that gets money
     * @param amount the amount
     */
    public void addMoney(Player p, double amount) {
        // If the recipient has no row, the UPDATE in setMoney matches nothing and no balance
        // changes.
        double toset = getMoneybyUUID(p.getUniqueId().toString()) + amount;
        toset = Math.round(toset * 100) / 100D;
        setMoney(p, toset);
    }

    /**
     * adds the given amount to the money of the other player
     *
     * @param name   the player you want to add money to
     * @param amount the amount
     */
    public void addMoney(String name, double amount) {
        double toset = getMoney(name) + amount;
        toset = Math.round(toset * 100) / 100D;
        setMoney(name, toset);
    }

    /**
     * adds the given amount to the money of the other player
     *
     * @param UUID   the player you want to add money to
     * @param amount the amount
     */
    public void addMoneybyUUID(String UUID, double amount) {
        double toset = getMoneybyUUID(UUID) + amount;
        toset = Math.round(toset * 100) / 100D;
        setMoneybyUUID(UUID, toset);
    }

    public void addMoneybyMail(String mail, double amount) {
        double toset = getMoneybyMail(mail) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoneybyMail(mail, toset);
    }

    /**
     * removes the given amount from the players getMoney
     *
     * @param amount        the amount
     * @param canBeNegative if set to false it wont edit the amount if getMoney would be negative if removed
     * @return 1 - success; 0 - if canBeNegative is false and getMoney is less than amount
     */
    public int removeMoney(double amount, boolean canBeNegative) {
        double toset = getMoney() - amount;
        // Refused only when the result falls below zero; reaching exactly zero is allowed. Balance
        // 5 minus 5 stores 0, while minus 5.01 returns 0 and leaves the row as it was.
        if (toset < 0) {
            if (canBeNegative == false) {
                return 0;
            }
        }
        setMoney(toset);
        return 1;
    }

    /**
     * removes the given amount from the other players money
     *
     * @param p             the other player
     * @param amount        the amount
     * @param canBeNegative if set to false it wont edit the amount if the money would be negative if removed
     * @return 1 - success; 0 - if canBeNegative is false and the money is less than amount
     */
    public int removeMoney(Player p, double amount, boolean canBeNegative) {
        double toset = getMoneybyUUID(p.getUniqueId().toString()) - amount;
        if (toset < 0) {
            if (canBeNegative == false) {
                return 0;
            }
        }
        setMoney(p, toset);
        return 1;
    }

    /**
     * removes money from the given player
     *
     * @param name          the other player
     * @param amount        the amount
     * @param canBeNegative if set to false it wont edit the amount if the money would be negative if removed
     * @return 1 - success; 0 - if canBeNegative is false and the money is less than amount
     */
    public int removeMoney(String name, double amount, boolean canBeNegative) {
        double toset = getMoney(name) - amount;
        if (toset < 0) {
            if (canBeNegative == false) {
                return 0;
            }
        }
        setMoney(name, toset);
        return 1;
    }

    /**
     * removes money from the given player
     *
     * @param UUID          the other player
     * @param amount        the amount
     * @param canBeNegative if set to false it wont edit the amount if the money would be negative if removed
     * @return 1 - success; 0 - if canBeNegative is false and the money is less than amount
     */
    public int removeMoneybyUUID(String UUID, double amount, boolean canBeNegative) {
        double toset = getMoneybyUUID(UUID) - amount;
        if (toset < 0) {
            if (canBeNegative == false) {
                return 0;
            }
        }
        setMoneybyUUID(UUID, toset);
        return 1;
    }

    public int removeMoneybyMail(String mail, double amount, boolean canBeNegative) {

        double toset = getMoneybyMail(mail) - amount;
        if (toset < 0 && !canBeNegative)
            return 0;

        setMoneybyMail(mail, toset);
        return 1;

    }

    /**
     * sets the given amount to the bank money of the player
     *
     * @param amount the amount
     */
    public void setMoney(double amount) {
        // The amount goes into the statement as Java's double text, for example 1.0E7 for ten
        // million, which MySQL reads as a number. The UUID is not escaped; its string form holds
        // only hex digits and hyphens.
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount + " WHERE `player_uuid`='" + p.getUniqueId() + "'");
    }

    /**
     * sets the given amount to the bank money of the other player
     *
     * @param p      the other player
     * @param amount the amount
     */
    public void setMoney(Player p, double amount) {
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount + " WHERE `player_uuid`='" + p.getUniqueId() + "'");
    }

    /**
     * sets the given amount of bank money to the other player
     *
     * @param name   the other player
     * @param amount the amount
     */
    public void setMoney(String name, double amount) {
        // Updates every row whose player_name matches, not only the first one.
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount + " WHERE `player_name`='" + escapeLiteral(name) + "'");
    }

    /**
     * sets the given amount of bank money to the other player
     *
     * @param uuid   the other player
     * @param amount the amount
     */
    public void setMoneybyUUID(String uuid, double amount) {
        // This UUID string comes from the caller, so it is escaped like a name.
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount + " WHERE `player_uuid`='" + escapeLiteral(uuid) + "'");
    }

    public void setMoneybyMail(String mail, double amount) {
        Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
                + " WHERE `BANK_MAIL`='" + escapeLiteral(mail) + "'");
    }

    public String getMail() {
        ResultSet rs = Main.mysql.query(
                "SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");

        try {
            if (rs.next()) {
                return rs.getString("BANK_MAIL");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return null;
    }

    public String getMail(String name) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escapeLiteral(name) + "'");

        try {
            if (rs.next()) {
                return rs.getString("BANK_MAIL");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return null;
    }

    public String getMail(Player p) {
        ResultSet rs = Main.mysql.query(
                "SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escapeLiteral(p.getName()) + "'");

        try {
            if (rs.next()) {
                return rs.getString("BANK_MAIL");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return null;
    }

    public String getMailbyUUID(String UUID) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escapeLiteral(UUID) + "'");

        try {
            if (rs.next()) {
                return rs.getString("BANK_MAIL");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return null;
    }

    public String getMailbyMail(String mail) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
                + escapeLiteral(mail) + "'");

        try {
            if (rs.next()) {
                return rs.getString("BANK_MAIL");
            }
        } catch (SQLException e) {
        } finally {
            MySQL.closeResultset(rs);
        }
        return null;
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal: O'Neil becomes
     * O''Neil and a\b becomes a\\b. A null turns into the text "null".
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

}
