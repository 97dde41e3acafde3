package de.lanteria.iMoney.UTILS;

import de.lanteria.iMoney.Main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

/**
 * The plugin's one MySQL connection, opened at construction. Statements run as given, with each
 * ? filled by the next parameter; errors are told on the console, and a failed query returns null.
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

    public void update(String qry, Object... params) {
        try (PreparedStatement st = prepare(qry, params)) {
            st.executeUpdate();
        } catch (SQLException e) {
            error(e);
        }
    }

    public ResultSet query(String qry, Object... params) {
        try {
            return prepare(qry, params).executeQuery();
        } catch (SQLException e) {
            error(e);
            return null;
        }
    }

    private PreparedStatement prepare(String qry, Object... params) throws SQLException {
        PreparedStatement st = con.prepareStatement(qry);
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
        return st;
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
