package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

/**
 * The plugin's one MySQL connection, opened at construction. Statements run as given; errors are
 * told on the console, and a failed query returns null.
 */
public class MySQL {

    private Connection con;

    public MySQL(String host, String database, String user, String password) {
        try {
            con = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, password);
        } catch (SQLException e) {
            error(e);
        }
    }

    public void update(String qry) {
        try (Statement st = con.createStatement()) {
            st.executeUpdate(qry);
        } catch (SQLException e) {
            error(e);
        }
    }

    public ResultSet query(String qry) {
        try {
            return con.createStatement().executeQuery(qry);
        } catch (SQLException e) {
            error(e);
            return null;
        }
    }

    /**
     * Closes the result set with its statement.
     */
    public static void closeResultset(ResultSet rs) {
        try {
            rs.getStatement().close();
        } catch (SQLException e) {
            error(e);
        }
    }

    private static void error(SQLException e) {
        Bukkit.getConsoleSender().sendMessage(Main.redprefix + "MySQL: " + e.getMessage());
    }
}
