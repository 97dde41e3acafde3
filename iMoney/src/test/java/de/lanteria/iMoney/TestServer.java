package de.lanteria.iMoney;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The server stand-in with iMoney enabled as a server enables it, against the MariaDB that
 * mariadb.sh sets up, in fresh tables (prefix imoney_test) and a fresh plugins/ folder.
 */
final class TestServer {

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final StandInServer server = new StandInServer(new PrintStream(console, true, StandardCharsets.UTF_8));
    final String enableOutput;

    /** Settings are YAML lines merged into config.yml, e.g. "Settings:\n  money_pay_offline: false". */
    private TestServer(String settings) throws IOException, SQLException {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(Path.of("plugins/iMoney"));
        Files.writeString(Path.of("plugins/iMoney/config.yml"), "MySQL:\n  Host: 127.0.0.1:3306\n  DataBase: imoney\n"
                + "  User: imoney\n  Password: imoney\n  table: imoney_test\n" + settings);
        try (Connection con = connect()) {
            con.createStatement().executeUpdate("DROP TABLE IF EXISTS imoney_test_bank, imoney_test_money, imoney_test_bank_db");
        }
        server.enable(TestServer.class.getClassLoader());
        enableOutput = run();
    }

    /** Enables iMoney with the update server unreachable (a closed port as proxy). */
    static TestServer start(String settings) throws IOException, SQLException {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        return start(settings, port);
    }

    /** Enables iMoney with the update check sent through a proxy on this port. */
    static TestServer start(String settings, int proxyPort) throws IOException, SQLException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        return new TestServer(settings);
    }

    /** Runs console lines and returns what they printed, without colour codes. */
    String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String printed = console.toString(StandardCharsets.UTF_8).replaceAll("§.", "");
        console.reset();
        return printed;
    }

    /** Fails unless every text stands in what was printed. */
    static void assertHas(String printed, String... texts) {
        for (String text : texts) {
            assertTrue(printed.contains(text), () -> "missing [" + text + "] in:\n" + printed);
        }
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/imoney", "imoney", "imoney");
    }

    /** The first column of the first row, or null. */
    static String sql(String query, Object... params) throws SQLException {
        try (Connection con = connect(); PreparedStatement st = con.prepareStatement(query)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static double wallet(String name) throws SQLException {
        return wallet(name, 0);
    }

    static double wallet(String name, int slot) throws SQLException {
        return Double.parseDouble(sql("SELECT money FROM imoney_test_money WHERE player_name=? AND slot=?", name, slot));
    }

    static double bank(String name) throws SQLException {
        return Double.parseDouble(sql("SELECT money FROM imoney_test_bank WHERE player_name=?", name));
    }
}
