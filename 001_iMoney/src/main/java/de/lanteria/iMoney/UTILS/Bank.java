package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Bank {
	FileConfiguration config = Main.plugin.getConfig();
	Player p;

	public Bank(Player p) {
		this.p = p;
		if (!existsPlayer()) {
			Main.mysql.update("INSERT INTO `" + config.getString(".MySQL.table")
					+ "_bank` (`player_uuid`,`player_name`,`money`,`BANK`, `BANK_MAIL`) VALUES ('" + p.getUniqueId()
					+ "','" + escape(p.getName()) + "','" + config.getDouble(".Default.Bank") + "','"
					+ escape(getdefBankName()) + "','"
					+ escape(p.getName().toLowerCase() + "@" + getdefBankName().toLowerCase() + ".mine") + "')");
		}
	}

	/* Maskiert Werte fuer SQL-Stringliterale */
	private static String escape(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public String getdefBankName() {
		return config.getString(".Bank.defaultBank.Name");
	}

	public double getdefBankInterest() {

		return config.getDouble(".Bank.defaultBank.interest");
	}

	public boolean existsPlayer() {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");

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

	public boolean existsPlayer(Player p) {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");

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

	public boolean existsMail(String mail) {
		ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
				+ escape(mail.toLowerCase()) + "'");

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

	public boolean existsPlayerbyUUID(String UUID) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escape(UUID) + "'");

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

	public boolean existsPlayer(String name) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escape(name) + "'");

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

	public double getMoney() {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");

		try {
			if (rs.next()) {
				return rs.getDouble("money");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return -1;

	}

	public double getMoney(String name) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escape(name) + "'");

		try {
			if (rs.next()) {
				return rs.getDouble("money");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return -1;

	}

	public double getMoney(Player p) {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escape(p.getName()) + "'");

		try {
			if (rs.next()) {
				return rs.getDouble("money");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return -1;

	}

	public double getMoneybyUUID(String UUID) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escape(UUID) + "'");

		try {
			if (rs.next()) {
				return rs.getDouble("money");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return -1;

	}

	public double getMoneybyMail(String mail) {
		ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
				+ escape(mail) + "'");

		try {
			if (rs.next()) {
				return rs.getDouble("money");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return -1;

	}

	public boolean hasMoney(double amount) {
		if (getMoney() >= amount)
			return true;
		return false;
	}

	public boolean hasMoney(String name, double amount) {
		if (getMoney(name) >= amount)
			return true;
		return false;
	}

	public boolean hasMoneybyUUID(String UUID, double amount) {
		if (getMoneybyUUID(UUID) >= amount)
			return true;
		return false;
	}

	public boolean hasMoneybyMail(String mail, double amount) {
		if (getMoneybyMail(mail) >= amount)
			return true;
		return false;
	}

	/* Geld zu einem anderen Bankkonto transferieren */
	public int transfer(Player target, double amount, boolean canBeNegative) {
		if (existsPlayer() && existsPlayer(target)) {
			if (hasMoney(amount)) {
				removeMoney(amount, canBeNegative);
				addMoney(target, amount);
				return 1;
			}

			return -1;
		}

		return 0;
	}

	public int transfer(String name, double amount, boolean canBeNegative) {
		if (hasMoney(amount)) {
			removeMoney(amount, canBeNegative);
			addMoney(name, amount);
			return 1;
		}

		return -1;
	}

	public int transferbyUUID(String UUID, double amount, boolean canBeNegative) {
		if (existsPlayer() && existsPlayerbyUUID(UUID)) {
			if (hasMoney(amount)) {
				removeMoney(amount, canBeNegative);
				addMoneybyUUID(UUID, amount);
				return 1;
			}

			return -1;
		}

		return 0;
	}

	/* Geld zwischen Bankkonten transferieren */
	public int transfer(Player from, Player to, double amount, boolean canBeNegative) {
		if (existsPlayer(from) && existsPlayer(to)) {
			if (hasMoney(from.getName(), amount)) {
				removeMoney(from, amount, canBeNegative);
				addMoney(to, amount);
				return 1;
			}

			return -1;
		}

		return 0;
	}

	public int transfer(String from, String to, double amount, boolean canBeNegative) {
		if (existsPlayer(from) && existsPlayer(to)) {
			if (hasMoney(from, amount)) {
				removeMoney(from, amount, canBeNegative);
				addMoney(to, amount);
				return 1;
			}

			return -1;
		}

		return 0;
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

	public int transferbyUUID1(String from, String toUUID, double amount, boolean canBeNegative) {
		if (existsPlayer(from) && existsPlayerbyUUID(toUUID)) {
			if (hasMoney(from, amount)) {
				removeMoney(from, amount, canBeNegative);
				addMoneybyUUID(toUUID, amount);
				return 1;
			}

			return -1;
		}

		return 0;
	}

	public int transferbyUUID2(String fromUUID, String to, double amount, boolean canBeNegative) {
		if (existsPlayer(to) && existsPlayerbyUUID(fromUUID)) {
			if (hasMoneybyUUID(fromUUID, amount)) {
				removeMoneybyUUID(fromUUID, amount, canBeNegative);
				addMoney(to, amount);
				return 1;
			}

			return -1;
		}

		return 0;
	}

	public void addMoney(double amount) {
		double toset = getMoney() + amount;
		toset = Math.round(toset * 100.0) / 100.0;
		setMoney(toset);

	}

	public void addMoney(Player p, double amount) {

		double toset = getMoney(p) + amount;
		toset = Math.round(toset * 100.0) / 100.0;
		setMoney(p, toset);

	}

	public void addMoney(String name, double amount) {
		double toset = getMoney(name) + amount;
		toset = Math.round(toset * 100.0) / 100.0;
		setMoney(name, toset);

	}

	public void addMoneybyUUID(String UUID, double amount) {
		double toset = getMoneybyUUID(UUID) + amount;
		toset = Math.round(toset * 100.0) / 100.0;
		setMoneybyUUID(UUID, toset);
	}

	public void addMoneybyMail(String mail, double amount) {
		double toset = getMoneybyMail(mail) + amount;
		toset = Math.round(toset * 100.0) / 100.0;
		setMoneybyMail(mail, toset);
	}

	public int removeMoney(double amount, boolean canBeNegative) {

		double toset = getMoney() - amount;

		if (toset < 0 && !canBeNegative)
			return 0;

		setMoney(toset);

		return 1;
	}

	public int removeMoney(Player p, double amount, boolean canBeNegative) {

		double toset = getMoney(p) - amount;

		if (toset < 0 && !canBeNegative)
			return 0;

		setMoney(p, toset);

		return 1;
	}

	public int removeMoney(String name, double amount, boolean canBeNegative) {
		double toset = getMoney(name) - amount;

		if (toset < 0 && !canBeNegative)
			return 0;

		setMoney(name, toset);

		return 1;

	}

	public int removeMoneybyUUID(String UUID, double amount, boolean canBeNegative) {
		double toset = getMoneybyUUID(UUID) - amount;
		if (toset < 0 && !canBeNegative)
			return 0;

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

	public void setMoney(double amount) {
		Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
				+ " WHERE `player_uuid`='" + p.getUniqueId() + "'");
	}

	public void setMoney(Player p, double amount) {
		Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
				+ " WHERE `player_uuid`='" + p.getUniqueId() + "'");
	}

	public void setMoney(String name, double amount) {
		Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
				+ " WHERE `player_name`='" + escape(name) + "'");
	}

	public void setMoneybyUUID(String uuid, double amount) {
		Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
				+ " WHERE `player_uuid`='" + escape(uuid) + "'");
	}

	public void setMoneybyMail(String mail, double amount) {
		Main.mysql.update("UPDATE `" + config.getString(".MySQL.table") + "_bank` SET `money`=" + amount
				+ " WHERE `BANK_MAIL`='" + escape(mail) + "'");
	}

	public String getMail() {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + p.getUniqueId() + "'");

		try {
			if (rs.next()) {
				return rs.getString("BANK_MAIL");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return null;
	}

	public String getMail(String name) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escape(name) + "'");

		try {
			if (rs.next()) {
				return rs.getString("BANK_MAIL");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return null;
	}

	public String getMail(Player p) {
		ResultSet rs = Main.mysql.query(
				"SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_name= '" + escape(p.getName()) + "'");

		try {
			if (rs.next()) {
				return rs.getString("BANK_MAIL");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return null;
	}

	public String getMailbyUUID(String UUID) {
		ResultSet rs = Main.mysql
				.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE player_uuid= '" + escape(UUID) + "'");

		try {
			if (rs.next()) {
				return rs.getString("BANK_MAIL");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return null;
	}

	public String getMailbyMail(String mail) {
		ResultSet rs = Main.mysql.query("SELECT * FROM `" + config.getString(".MySQL.table") + "_bank` WHERE BANK_MAIL= '"
				+ escape(mail) + "'");

		try {
			if (rs.next()) {
				return rs.getString("BANK_MAIL");
			}
		} catch (SQLException e) {
		}

		MySQL.closeResultset(rs);
		return null;
	}
}
