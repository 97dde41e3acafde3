package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads and writes one player's cash row in <table>_money. It follows the same rules as Bank, but
 * takes its starting balance from .Default.Money and adds a distance-limited transfer. Every read
 * queries the database.
 */
public class Money {
    /**
     * Read at construction, so Main.plugin must already be set.
     */
    FileConfiguration config = Main.plugin.getConfig();
    Player p;
    private int slot = 0;

    public Money(Player p) {
        this.p = p;
        // Inserts only when no row exists for this UUID and slot.
        if(!existsPlayer()) {
            Main.mysql.update("INSERT INTO `" + config.getString(".MySQL.table") + "_money` (`player_uuid`,`player_name`,`money`,`slot`) VALUES ('" + p.getUniqueId() + "','" + p.getName() + "','" + config.getDouble(".Default.Money") + "','" + slot + "')");
        }
    }

    public Money(Player p, int slot) {
        this.p = p;
        this.slot = slot;
        if(!existsPlayer()) {
            System.out.println("INSERT INTO `" + config.getString(".MySQL.table") + "_money` (`player_uuid`,`player_name`,`money`,`slot`) VALUES ('" + p.getUniqueId() + "','" + p.getName() + "','" + config.getDouble(".Default.Money") + "','" + slot + "')");

            Main.mysql.update("INSERT INTO `" + config.getString(".MySQL.table") + "_money` (`player_uuid`,`player_name`,`money`,`slot`) VALUES ('" + p.getUniqueId() + "','" + p.getName() + "','" + config.getDouble(".Default.Money") + "','" + slot + "')");
        }
    }

    /**
     * return true if the player exists in the MySQL table
     *
     * @return
     */
    public boolean existsPlayer() {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_uuid`='" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        // False covers both a missing row and a swallowed SQLException.
        try {
            if(rs.next()) {
                if(rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {}
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * return true if the player exists in the MySQL table
     *
     * @param p
     * @return
     */
    public boolean existsPlayer(Player p) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + p.getUniqueId() + "'");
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
    public boolean existsPlayer(Player p, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_uuid`='" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                if(rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {}
        MySQL.closeResultset(rs);
        return false;
    }


    /**
     * return true if the player exists in the MySQL table
     *
     * @param UUID
     * @return
     */
    public boolean existsPlayerbyUUID(String UUID) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + escapeLiteral(UUID) + "'");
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
    public boolean existsPlayerbyUUID(String UUID, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_uuid`=? AND `slot`='" + slot + "'", UUID);
        try {
            if(rs.next()) {
                if(rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {}
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * return true if the player exists in the MySQL table
     *
     * @param name
     * @return
     */
    public boolean existsPlayer(String name) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_name= '" + escapeLiteral(name) + "'");
        // Looks up by the stored player_name, and only the first matching row counts.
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
    public boolean existsPlayer(String name, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_name`=? AND `slot`='" + slot + "'", name);
        try {
            if(rs.next()) {
                if(rs.getString("player_uuid") != null) {
                    MySQL.closeResultset(rs);
                    return true;
                }
            }
        } catch (SQLException e) {}
        MySQL.closeResultset(rs);
        return false;
    }

    /**
     * returns the Money of the player
     *
     * @return the money of the player
     */
    public double getMoney() {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        // -1 stands for no row or a failed read, and cannot be told apart from a stored balance of
        // -1.
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        } finally {
            MySQL.closeResultset(rs);
        }
        return -1.0D;
    }
    public double getMoney(Player p, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        } finally {
            MySQL.closeResultset(rs);
        }
        return -1.0D;
    }

    /**
     * returns the money of the given player name
     *
     * @param name
     * @return
     */
    public double getMoney(String name) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_name= '" + escapeLiteral(name) + "'");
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
    public double getMoney(String name, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_name=? AND `slot`='" + slot + "'", name);
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        } finally {
            MySQL.closeResultset(rs);
        }
        return -1.0D;
    }

    /**
     * returns the money of the given player uuid
     *
     * @param UUID
     * @return
     */
    public double getMoneybyUUID(String UUID) {
        ResultSet rs = Main.mysql
                .query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + escapeLiteral(UUID) + "'");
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
    public double getMoneybyUUID(String UUID, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid=? AND `slot`='" + slot + "'", UUID);
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        } finally {
            MySQL.closeResultset(rs);
        }
        return -1.0D;
    }

    /**
     * returns if getMoney is greater or equals the amount
     *
     * @param amount
     * @return
     */
    public boolean hasMoney(double amount) {
        // The comparison includes equality, so a balance of 10 has 10. A missing row reads as -1.
        if (getMoney() >= amount) {
            return true;
        }
        return false;
    }

    /**
     * returns if the given player name has enough money
     *
     * @param name   player name
     * @param amount amount of money that is required
     * @return
     */
    public boolean hasMoney(String name, double amount) {
        if (getMoney(name) >= amount) {
            return true;
        }
        return false;
    }
    public boolean hasMoney(String name, int slot, double amount) {
        if(getMoney(name, slot) >= amount) {
            return true;
        } else {
            return false;
        }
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
    public boolean hasMoneybyUUID(String UUID, int slot, double amount) {
        if(getMoneybyUUID(UUID, slot) >= amount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * transfers the given amount from p to target
     *
     * @param target        the target player
     * @param amount        the amount
     * @param inRadius      if set to true it will only be transfered if the target player is in a 10 block range
     * @param canBeNegative if set to true it will transfer everytime, even if the player has less money
     * @return 1 - success; -1 - inRadius is true and target is too far away or in another world; 0 - player p doesn't have enough money or target has no row
     */
    public int transfer(Player target, double amount, boolean inRadius, boolean canBeNegative) {
        // The range check happens before any money moves. Exactly 10 blocks is still in range,
        // while 10.5 or another world returns -1.
        if (inRadius == true) {
            Location l1 = p.getLocation();
            Location l2 = target.getLocation();
            if (!l1.getWorld().equals(l2.getWorld()) || l1.distance(l2) > 10) {
                return -1;
            } else {
                // The credit only runs for an existing target when the debit was allowed; 0 means p
                // kept the money.
                if (existsPlayer(target) && removeMoney(amount, canBeNegative) != 0) {
                    addMoney(target, amount);
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            // Without inRadius the target's position is not looked at; only its row and the debit
            // result decide.
            if (!existsPlayer(target) || removeMoney(amount, canBeNegative) == 0) {
                return 0;
            }
            addMoney(target, amount);
            return 1;
        }
    }
    // Returns 1 on success, 0 if the balance would go negative or the target has no row in slot,
    // -1 if the target is out of range or in another world
    public int transfer(Player target, int slot, double amount, boolean inRadius, boolean canBeNegative) {

        if(inRadius) {
            Location l1 = p.getLocation();
            Location l2 = target.getLocation();

            if(!l1.getWorld().equals(l2.getWorld()) || l1.distance(l2) > 10) {
                return -1;
            }

            if(!existsPlayer(target, slot) || removeMoney(amount, canBeNegative) == 0) {
                return 0;
            }
            addMoney(target, slot, amount);

            return 1;

        } else {
            if(!existsPlayer(target, slot) || removeMoney(amount, canBeNegative) == 0) {
                return 0;
            }
            addMoney(target, slot, amount);
            return 1;
        }
    }

    /**
     * transfers money from p to the given player name
     *
     * @param name
     * @param amount
     * @param canBeNegative
     * @return 1 - success; 0 - the player p has too little money or name has no row
     */
    public int transfer(String name, double amount, boolean canBeNegative) {
        // Only a name with a row is paid. If the debit is allowed, the credit is made by name.
        if (existsPlayer(name) && removeMoney(amount, canBeNegative) != 0) {
            addMoney(name, amount);
            return 1;
        } else {
            return 0;
        }
    }
    public int transfer(String name, int slot, double amount, boolean canBeNegative) {
        if(!existsPlayer(name, slot) || removeMoney(amount, canBeNegative) == 0) {
            return 0;
        }
        addMoney(name, slot, amount);
        return 1;
    }

    /**
     * transfers money from p to the given player UUID
     *
     * @param UUID
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - player p has not enough money; 0 - an error occured
     */
    public int transferbyUUID(String UUID, double amount, boolean canBeNegative) {
        // 0 covers both a missing row and a refused debit, while -1 means hasMoney failed first.
        if (existsPlayer() && existsPlayerbyUUID(UUID)) {
            if (hasMoney(amount)) {
                if (removeMoney(amount, canBeNegative) != 0) {
                    addMoneybyUUID(UUID, amount);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }
    public int transferbyUUID(String UUID, int slot, double amount, boolean canBeNegative) {
        if(existsPlayer() && existsPlayerbyUUID(UUID, slot)) {
            if(hasMoney(amount)) {
                if(removeMoney(amount, canBeNegative) == 0) {
                    return 0;
                }

                addMoneybyUUID(UUID, slot, amount);
                return 1;
            }

            return -1;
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
     * @return 1 - success; -1 - from has not enough money; 0 - an error occured
     */
    public int transfer(Player from, Player to, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayer(to)) {
            // The sender's balance is read by UUID, the same key the debit and credit use.
            if (hasMoneybyUUID(from.getUniqueId().toString(), amount)) {
                if (removeMoney(from, amount, canBeNegative) != 0) {
                    addMoney(to, amount);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }
    public int transfer(Player from, Player to, int slot, double amount, boolean canBeNegative) {
        if(existsPlayer(from, slot) && existsPlayer(to, slot)) {
            if(getMoney(from, slot) >= amount) {
                if(removeMoney(from, slot, amount, canBeNegative) == 0) {
                    return 0;
                }

                addMoney(to, slot, amount);
                return 1;
            }

            return -1;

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
     * @return 1 - success; -1 - from has not enough money; 0 - an error occured
     */
    public int transfer(String from, String to, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayer(to)) {
            // Both names must equal the player_name values saved when the rows were created.
            if (hasMoney(from, amount)) {
                if (removeMoney(from, amount, canBeNegative) != 0) {
                    addMoney(to, amount);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }
    public int transfer(String from, String to, int slot, double amount, boolean canBeNegative) {
        if(existsPlayer(from, slot) && existsPlayer(to, slot)) {
            if(hasMoney(from, slot, amount)) {
                if(removeMoney(from, slot, amount, canBeNegative) == 0) {
                    return 0;
                }

                addMoney(to, slot, amount);
                return 1;
            }

            return -1;

        } else {
            return 0;
        }
    }

    /**
     * transfers the given amount from one player to another
     *
     * @param from
     * @param toUUID
     * @param amount
     * @param canBeNegative
     * @return 1 - success; -1 - from has not enough money; 0 - an error occured
     */
    public int transferbyUUID1(String from, String toUUID, double amount, boolean canBeNegative) {
        if (existsPlayer(from) && existsPlayerbyUUID(toUUID)) {
            if (hasMoney(from, amount)) {
                if (removeMoney(from, amount, canBeNegative) != 0) {
                    addMoneybyUUID(toUUID, amount);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }
    public int transferbyUUID1(String from, String toUUID, int slot, double amount, boolean canBeNegative) {
        if(existsPlayer(from, slot) && existsPlayerbyUUID(toUUID, slot)) {
            if(hasMoney(from, slot, amount)) {
                if(removeMoney(from, slot, amount, canBeNegative) == 0) {
                    return 0;
                }

                addMoneybyUUID(toUUID, slot, amount);
                return 1;
            }

            return -1;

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
     * @return 1 - success; -1 - fromUUID has not enough money; 0 - an error occured
     */

    public int transferbyUUID2(String fromUUID, String to, double amount, boolean canBeNegative) {
        // The recipient name is checked first, then the sender UUID. Either one missing gives 0.
        if (existsPlayer(to) && existsPlayerbyUUID(fromUUID)) {
            if (hasMoneybyUUID(fromUUID, amount)) {
                if (removeMoneybyUUID(fromUUID, amount, canBeNegative) != 0) {
                    addMoney(to, amount);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }
    public int transferbyUUID2(String fromUUID, String to, int slot, double amount, boolean canBeNegative) {
        if(existsPlayer(to, slot) && existsPlayerbyUUID(fromUUID, slot)) {
            if(hasMoneybyUUID(fromUUID, slot, amount)) {
                if(removeMoneybyUUID(fromUUID, slot, amount, canBeNegative) == 0) {
                    return 0;
                }

                addMoney(to, slot, amount);
                return 1;
            }

            return -1;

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
        // Rounds the new total half up to two decimals. For example, 3.333 + 1 = 4.333, which
        // times 100 is about 433.3, rounds to 433 and is stored as 4.33. Removal does not round.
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
        // If the recipient has no row, the UPDATE matches nothing and no balance changes.
        double toset = getMoneybyUUID(p.getUniqueId().toString()) + amount;
        toset = Math.round(toset * 100) / 100D;
        setMoney(p, toset);
    }
    public void addMoney(Player p, int slot, double amount) {
        double toset = getMoney(p, slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoney(p, slot, toset);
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
    public void addMoney(String name, int slot, double amount) {
        double toset = getMoney(name, slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoney(name, slot, toset);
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
    public void addMoneybyUUID(String UUID, int slot, double amount) {
        double toset = getMoneybyUUID(UUID,slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoneybyUUID(UUID, slot, toset);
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
        // Blocked only below zero. Balance 2 minus amount 2 stores 0. Amount 2.5 with
        // canBeNegative false returns 0 and writes nothing; with true it stores -0.5.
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
    public int removeMoney(Player p, int slot,  double amount, boolean canBeNegative) {
        double toset = getMoney(p, slot) - amount;
        toset = Math.round(toset * 100.0) / 100.0;

        if(toset < 0 && !canBeNegative) {
            return 0;
        } else {
            setMoney(p, slot, toset);
            return 1;
        }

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
    public int removeMoney(String name, int slot, double amount, boolean canBeNegative) {
        double toset = getMoney(name, slot) - amount;
        toset = Math.round(toset * 100.0) / 100.0;

        if(toset < 0 && !canBeNegative) {
            return 0;
        } else {
            setMoney(name, slot, toset);
            return 1;
        }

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
    public int removeMoneybyUUID(String UUID, int slot, double amount, boolean canBeNegative) {
        double toset = getMoneybyUUID(UUID, slot) - amount;
        toset = Math.round(toset * 100.0) / 100.0;

        if(toset < 0 && !canBeNegative) {
            return 0;
        } else {
            setMoneybyUUID(UUID, slot, toset);
            return 1;
        }

    }


    /**
     * sets the given amount to the getMoney of the getPlayer
     *
     * @param amount the amount
     */
    public void setMoney(double amount) {
        // The double is written as its Java text form, for example 1.0E7 for ten million, which
        // MySQL reads as a number. The Player UUID goes in unescaped; its string holds only hex
        // digits and hyphens.
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + this.p.getUniqueId() + "' AND `slot`='" + slot + "'");

    }

    /**
     * sets the given amount to the getMoney of the other player
     *
     * @param p      the other player
     * @param amount the amount
     */
    public void setMoney(Player p, double amount) {
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + p.getUniqueId() + "'");
    }
    public void setMoney(Player p, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + p.getUniqueId() + "' AND `slot`='" + slot + "'");

    }

    /**
     * sets the given amount of money to the other player
     *
     * @param name   the other player
     * @param amount the amount
     */
    public void setMoney(String name, double amount) {
        // Every row carrying this player_name is updated.
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_name`='" + escapeLiteral(name) + "'");
    }
    public void setMoney(String name, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_name`=? AND `slot`='" + slot + "'", name);

    }

    /**
     * sets the given amount of money to the other player
     *
     * @param UUID   the other player
     * @param amount the amount
     */
    public void setMoneybyUUID(String UUID, double amount) {
        Main.mysql
                .update("UPDATE `" + config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + escapeLiteral(UUID) + "'");
    }
    public void setMoneybyUUID(String uuid, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`=? AND `slot`='" + slot + "'", uuid);

    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling backslashes and quotes, so it's
     * becomes it''s. String.valueOf turns null into "null".
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
