/*
 * Runs /money and its aliases as typed players on fresh servers and checks chat lines together
 * with the stored wallets, read from slot 0 unless a slot is given. Before being paid or changed,
 * a target runs /money, which, as the first test shows, stores a wallet at 100 and a bank row at
 * 0. Settings fragments passed to TestServer.start turn on the radius limit or offline payment.
 * Refusals for missing permissions, amounts with over two decimals, short balances, self-payment
 * and unknown names are checked to leave balances unchanged.
 */
package de.lanteria.iMoney;

import static de.lanteria.iMoney.TestServer.assertHas;
import static de.lanteria.iMoney.TestServer.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.lanteria.iMoney.UTILS.Money;

import java.sql.Connection;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MoneyCommandTest {

    @Test
    void moneyBalAndBalanceShowTheWalletMadeWithDefaults() throws Exception {
        TestServer server = TestServer.start("");
        String printed = server.run("join Alice", "Alice /money", "Alice /bal", "Alice /balance");

        // The same 100.0 line is printed once for each of the three command names; with split
        // limit -1, pieces minus one counts the matches.
        assertEquals(3, printed.split("\\[Alice\\] iMoney \\| Du hast 100.0 Geld.", -1).length - 1, printed);
        assertEquals(100.0, wallet("Alice"));
        // The bank row holds 0 and the mail made from the lower-cased name.
        assertEquals("0.0 alice@ibank.mine", TestServer.sql("SELECT CONCAT(money, '.0 ', BANK_MAIL) FROM imoney_test_bank"));
    }

    @Test
    void consoleIsRefused() throws Exception {
        String printed = TestServer.start("").run("console /money", "console /bank");
        assertEquals(2, printed.split("Du musst ein Spieler sein um diesen Befehl zu benutzen zu können!", -1).length - 1, printed);
    }

    @Test
    void setAndAddOwnWallet() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Alice", "op Alice");

        assertHas(server.run("Alice /money set 50"), "[Alice] iMoney | Dein Geld wurde auf 50 gesetzt.");
        assertEquals(50.0, wallet("Alice"));
        // Add reports the new total: 50 + 2.5 = 52.5.
        assertHas(server.run("Alice /money add 2.5"), "Du hast 2.5 bekommen. Neuer Stand: 52.5");
        assertEquals(52.5, wallet("Alice"));
    }

    @Test
    void ownWalletNeedsPermissionOrOpAndTwoDecimals() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Bob");

        // Without op or permissions both commands are refused; imoney.set alone still refuses add.
        assertHas(server.run("Bob /money set 50", "Bob /money add 5"), "[Bob] iMoney | Dazu hast du keine Rechte!");
        assertEquals(100.0, wallet("Bob"));
        server.run("perm Bob imoney.set");
        assertHas(server.run("Bob /money add 5"), "Dazu hast du keine Rechte!");
        // 1.234 is refused; 7.25 is stored, and adding 0.75 then gives exactly 8.0.
        assertHas(server.run("Bob /money set 1.234"), "Der Betrag 1.234 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        assertEquals(100.0, wallet("Bob"));
        server.run("Bob /money set 7.25");
        assertEquals(7.25, wallet("Bob"));
        server.run("perm Bob imoney.add");
        server.run("Bob /money add 0.75");
        assertEquals(8.0, wallet("Bob"));
    }

    @Test
    void payOnlinePlayer() throws Exception {
        TestServer server = TestServer.start("");
        // Bob runs /money so his wallet exists; paying 30 takes Alice from 100 to 70 and Bob from
        // 100 to 130, and both players are told.
        server.run("join Alice", "join Bob", "Bob /money");

        assertHas(server.run("Alice /money pay Bob 30"), "[Alice] iMoney | Du hast Bob 30 gezahlt.",
                "[Bob] iMoney | Alice hat dir 30 gezahlt.");
        assertEquals(70.0, wallet("Alice"));
        assertEquals(130.0, wallet("Bob"));
    }

    @Test
    void payRefusalsMoveNothing() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Alice", "join Bob", "Bob /money");

        // Self-payment is caught in any letter case; the short-balance refusal shows Alice's
        // 100.0.
        assertHas(server.run("Alice /money pay alice 5"), "Du kannst dir nicht selbst Geld zahlen!");
        assertHas(server.run("Alice /money pay Nobody 5"), "Der Spieler Nobody wurde nicht gefunden!");
        assertHas(server.run("Alice /money pay Bob 100.01"), "Du hast nicht genug Geld! (100.0)");
        assertHas(server.run("Alice /money pay Bob 1.001"), "Der Betrag 1.001 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        // Zero and negative amounts print nothing.
        assertEquals("", server.run("Alice /money pay Bob 0", "Alice /money pay Bob -5"));
        assertEquals(100.0, wallet("Alice"));
        assertEquals(100.0, wallet("Bob"));
    }

    @Test
    void payInRadiusRefusesTargetsFartherThanTenBlocks() throws Exception {
        // With the radius setting on, Bob at x=10.5 is refused and at x=10 is paid, so the limit
        // admits exactly 10.
        TestServer server = TestServer.start("Settings:\n  money_pay_inRadius: true\n");
        server.run("join Alice", "join Bob", "Bob /money", "tp Bob world 10.5 64 0");

        assertHas(server.run("Alice /money pay Bob 10"), "Bob ist zu weit weg! Dein Geld: 100.0");
        assertEquals(100.0, wallet("Bob"));
        server.run("tp Bob world 10 64 0");
        // Bob 100 + 10 = 110, Alice 90.
        assertHas(server.run("Alice /money pay Bob 10"), "Du hast Bob 10 gezahlt.");
        assertEquals(110.0, wallet("Bob"));
        assertEquals(90.0, wallet("Alice"));
    }

    @Test
    void payOfflinePlayerOnlyWhenTheConfigAllowsIt() throws Exception {
        TestServer server = TestServer.start("Settings:\n  money_pay_offline: true\n");
        server.run("join Alice", "join Bob", "Bob /money", "quit Bob");

        // With offline payment allowed, Bob is paid 25 from Alice after quitting: Alice 75, Bob
        // 125.
        assertHas(server.run("Alice /money pay Bob 25"), "[Alice] iMoney | Du hast Bob 25 gezahlt.");
        assertEquals(75.0, wallet("Alice"));
        assertEquals(125.0, wallet("Bob"));

        server = TestServer.start("Settings:\n  money_pay_offline: false\n");
        server.run("join Alice", "join Bob", "Bob /money", "quit Bob");
        // With offline payment off, the payment is refused and Bob keeps 100.
        assertHas(server.run("Alice /money pay Bob 25"), "Der Spieler Bob ist nicht online!1");
        assertEquals(100.0, wallet("Bob"));
    }

    @Test
    void setAndAddOtherPlayersOnlineAndOffline() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Alice", "op Alice", "join Bob", "Bob /money");

        // While online, Bob gets a notice for each change; set 10 then add 5 gives 15.
        assertHas(server.run("Alice /money set Bob 10"), "[Alice] iMoney | Das Geld von Bob wurde auf 10 gesetzt.",
                "[Bob] iMoney | Alice hat dein Geld auf 10 gesetzt.");
        assertHas(server.run("Alice /money add Bob 5"), "[Alice] iMoney | Du hast Bob 5 gegeben.",
                "[Bob] iMoney | Alice hat dir 5 gegeben.");
        assertEquals(15.0, wallet("Bob"));
        server.run("quit Bob");
        // After Bob quits, set 20 and add 2.5 still reach his stored wallet: 22.5.
        assertHas(server.run("Alice /money set Bob 20"), "Das Geld von Bob wurde auf 20 gesetzt.");
        assertHas(server.run("Alice /money add Bob 2.5"), "Du hast Bob 2.5 gegeben.");
        assertEquals(22.5, wallet("Bob"));
        assertHas(server.run("Alice /money set Nobody 1", "Alice /money add Nobody 1"), "Dieser Spieler wurde nicht gefunden!");
    }

    @Test
    void aNameWithAQuoteIsLookedUpAsTyped() throws Exception {
        TestServer server = TestServer.start("Settings:\n  money_pay_offline: true\n");
        server.run("join Alice", "op Alice");
        // Writes a wallet row straight into the table for a name with an apostrophe, doubled
        // inside the SQL literal; the connection is closed before any command runs.
        try (Connection con = TestServer.connect()) {
            con.createStatement().executeUpdate("INSERT INTO imoney_test_money (player_uuid, player_name, money) VALUES ('x', 'O''Neil', 100)");
        }

        // The name is matched as typed through set, add and pay: 20 + 2.5 + 2.5 = 25 for the
        // target, and 100 - 2.5 = 97.5 for Alice.
        assertHas(server.run("Alice /money set O'Neil 20"), "Das Geld von O'Neil wurde auf 20 gesetzt.");
        server.run("Alice /money add O'Neil 2.5", "Alice /money pay O'Neil 2.5");
        assertEquals(25.0, wallet("O'Neil"));
        assertEquals(97.5, wallet("Alice"));
    }

    @Test
    void otherPlayersNeedTheOtherPermissions() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Alice", "perm Alice imoney.set", "perm Alice imoney.add", "join Bob", "Bob /money");

        // imoney.set and imoney.add cover only one's own wallet, so both commands are refused on
        // Bob.
        String printed = server.run("Alice /money set Bob 10", "Alice /money add Bob 10");
        assertEquals(2, printed.split("Dazu hast du keine Rechte!", -1).length - 1, printed);
        // With the .other permissions, 1.555 is still refused for its third decimal; set 10 then
        // add 10 gives 20.
        server.run("perm Alice imoney.set.other", "perm Alice imoney.add.other");
        assertHas(server.run("Alice /money add Bob 1.555"), "Der Betrag 1.555 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        server.run("Alice /money set Bob 10", "Alice /money add Bob 10");
        assertEquals(20.0, wallet("Bob"));
    }

    @Test
    void payingAndChangingAnotherPlayerTouchesOnlyWalletSlotZero() throws Exception {
        TestServer server = TestServer.start("Settings:\n  money_pay_offline: true\n");
        server.run("join Alice", "op Alice", "join Bob", "Bob /money", "join Carol");
        // Bob's slot 1 holds 104.5 before any command, so the later checks can show it untouched.
        new Money(Bukkit.getPlayer("Bob"), 1).setMoney(104.5);
        // Carol has a wallet in slot 1 only, so the commands do not find her.
        new Money(Bukkit.getPlayer("Carol"), 1);

        // Online: set 200, add 5 and pay 10 give 215 in slot 0.
        server.run("Alice /money set Bob 200", "Alice /money add Bob 5", "Alice /money pay Bob 10");
        assertEquals(215.0, wallet("Bob"));
        assertEquals(104.5, wallet("Bob", 1));
        // Offline, with offline payment allowed: 50 + 5 + 2.5 = 57.5, while slot 1 stays at 104.5.
        server.run("quit Bob", "Alice /money set Bob 50", "Alice /money add Bob 5", "Alice /money pay Bob 2.5");
        assertEquals(57.5, wallet("Bob"));
        assertEquals(104.5, wallet("Bob", 1));

        // Six commands, three before and three after Carol quits, each print a not-found line; her
        // slot 1 keeps 100, and Alice has paid only Bob's 10 and 2.5: 100 - 12.5 = 87.5.
        String printed = server.run("Alice /money pay Carol 1", "Alice /money set Carol 1", "Alice /money add Carol 1",
                "quit Carol", "Alice /money pay Carol 1", "Alice /money set Carol 1", "Alice /money add Carol 1");
        assertEquals(6, printed.split("nicht gefunden!", -1).length - 1, printed);
        assertEquals(100.0, wallet("Carol", 1));
        assertEquals(87.5, wallet("Alice"));
    }
}
