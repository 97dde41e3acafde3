/*
 * Checks what enabling the plugin leaves behind: console lines, the written config and German
 * message file, three table columns, and the update check against a local HTTP server. Each
 * TestServer.start gives a fresh server whose enable output is captured in enableOutput.
 */
package de.lanteria.iMoney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.UpdateServer;

class EnableTest {

    @Test
    void enableWritesSettingsAndMessagesAndMakesTheTables() throws Exception {
        String console = TestServer.start("").enableOutput;

        assertTrue(console.contains("iMoney | Plugin wird geladen..."), console);
        String config = Files.readString(Path.of("plugins/iMoney/config.yml"));
        assertTrue(config.contains("money_pay_inRadius: false") && config.contains("table: imoney_test"), config);
        assertTrue(Files.readString(Path.of("plugins/iMoney/Messages/de.yml")).contains("money_pay_target_offline"));
        for (String column : new String[] {"imoney_test_bank.BANK_MAIL", "imoney_test_money.slot", "imoney_test_bank_db.owner"}) {
            String[] tableAndColumn = column.split("\\.");
            // The split gives table then column; the Object[] cast passes them as two separate
            // query parameters rather than one array.
            assertEquals("1", TestServer.sql("SELECT COUNT(*) FROM information_schema.columns WHERE table_schema='imoney'"
                    + " AND table_name=? AND column_name=?", (Object[]) tableAndColumn), column);
        }
    }

    @Test
    void updateCheckTellsOutdatedCurrentAndUnreachable() throws Exception {
        // Port 0 lets the system pick a free port; the plugin reports 1.0, so a server offering
        // 2.0 marks it outdated and one offering 1.0 marks it current.
        HttpServer updates = UpdateServer.start(0, "2.0");
        try {
            String console = TestServer.start("", updates.getAddress().getPort()).enableOutput;
            assertTrue(console.contains("Diese version ist veraltet! (1.0) Bitte lade dir die Neuste version herunter! (2.0)"), console);
        } finally {
            // Stopped in finally so the port is freed even when the assert fails.
            updates.stop(0);
        }
        updates = UpdateServer.start(0, "1.0");
        try {
            String console = TestServer.start("", updates.getAddress().getPort()).enableOutput;
            assertTrue(console.contains("Die Version ist Aktuell! (1.0)") && !console.contains("veraltet"), console);
        } finally {
            updates.stop(0);
        }
        // With no port given, the check reports that it could not resolve its address and still
        // calls the version current.
        String console = TestServer.start("").enableOutput;
        assertTrue(console.contains("Konnte URL: http://direct.updates.example/pluginsversionen/?id=2 Nicht Auflösen!"), console);
        assertTrue(console.contains("Die Version ist Aktuell! (1.0)"), console);
    }
}
