package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Money {

    private FileConfiguration config = Main.plugin.getConfig();
    private Player p;
    private int slot = 0;

    public Money(Player p) {
        this.p = p;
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

    public boolean existsPlayer() {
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
    public boolean existsPlayerbyUUID(String UUID, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_uuid`='" + UUID + "' AND `slot`='" + slot + "'");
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
    public boolean existsPlayer(String name, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE `player_name`='" + name + "' AND `slot`='" + slot + "'");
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

    public double getMoney() {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        }
        MySQL.closeResultset(rs);
        return -1.0D;
    }
    public double getMoney(Player p, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + p.getUniqueId() + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        }
        MySQL.closeResultset(rs);
        return -1.0D;
    }
    public double getMoney(String name, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_name= '" + name + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        }
        MySQL.closeResultset(rs);
        return -1.0D;
    }
    public double getMoneybyUUID(String UUID, int slot) {
        ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_money` WHERE player_uuid= '" + UUID + "' AND `slot`='" + slot + "'");
        try {
            if(rs.next()) {
                return rs.getDouble("money");
            }
        } catch (SQLException e) {

        }
        MySQL.closeResultset(rs);
        return -1.0D;
    }

    public boolean hasMoney(double amount) {
        if(getMoney() >= amount) {
            return true;
        } else {
            return false;
        }
    }
    public boolean hasMoney(String name, int slot, double amount) {
        if(getMoney(name, slot) >= amount) {
            return true;
        } else {
            return false;
        }
    }
    public boolean hasMoneybyUUID(String UUID, int slot, double amount) {
        if(getMoneybyUUID(UUID, slot) >= amount) {
            return true;
        } else {
            return false;
        }
    }
    // Returns 1 on success, 0 if the balance would go negative, -1 if the target is out of range
    public int transfer(Player target, int slot, double amount, boolean inRadius, boolean canBeNegative) {

        if(inRadius) {
            Location l1 = p.getLocation();
            Location l2 = target.getLocation();

            if(l1.distance(l2) > 10) {
                return -1;
            }

            if(removeMoney(amount, canBeNegative) == 0) {
                return 0;
            }
            addMoney(target, slot, amount);

            return 1;

        } else {
            removeMoney(amount, canBeNegative);
            addMoney(target, slot, amount);
            return 1;
        }
    }

    public int transfer(String name, int slot, double amount, boolean canBeNegative) {
        if(removeMoney(amount, canBeNegative) == 0) {
            return 0;
        }
        addMoney(name, slot, amount);
        return 1;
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

    public void addMoney(double amount) {
        double toset = getMoney() + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoney(toset);
    }
    public void addMoney(Player p, int slot, double amount) {
        double toset = getMoney(p, slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoney(p, slot, toset);
    }
    public void addMoney(String name, int slot, double amount) {
        double toset = getMoney(name, slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoney(name, slot, toset);
    }

    public void addMoneybyUUID(String UUID, int slot, double amount) {
        double toset = getMoneybyUUID(UUID,slot) + amount;
        toset = Math.round(toset * 100.0) / 100.0;
        setMoneybyUUID(UUID, slot, toset);
    }
    public int removeMoney(double amount, boolean canBeNegative) {
        double toset = getMoney() - amount;
        toset = Math.round(toset * 100.0) / 100.0;

        if(toset < 0 && !canBeNegative) {
            return 0;
        } else {
            setMoney(toset);
            return 1;
        }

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

    public void setMoney(double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + this.p.getUniqueId() + "' AND `slot`='" + slot + "'");

    }
    public void setMoney(Player p, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + p.getUniqueId() + "' AND `slot`='" + slot + "'");

    }
    public void setMoney(String name, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_name`='" + name + "' AND `slot`='" + slot + "'");

    }
    public void setMoneybyUUID(String uuid, int slot, double amount) {
        Main.mysql.update("UPDATE `" + this.config.getString(".MySQL.table") + "_money` SET `money`=" + amount + " WHERE `player_uuid`='" + uuid + "' AND `slot`='" + slot + "'");

    }

}
