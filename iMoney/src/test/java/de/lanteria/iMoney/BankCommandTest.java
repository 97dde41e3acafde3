/*
 * Runs /bank as typed players on fresh servers and checks both the chat lines and the stored bank
 * and wallet balances. COMMANDS_ON sets Bank.commands to 'on', which here silences the bare /bank
 * balance line yet lets put work without imoney.bank. Amounts with more than two decimals, or that
 * are not numbers, are refused, and refusals leave balances unchanged.
 */
package de.lanteria.iMoney;

import static de.lanteria.iMoney.TestServer.assertHas;
import static de.lanteria.iMoney.TestServer.bank;
import static de.lanteria.iMoney.TestServer.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BankCommandTest {

    /**
     * Quoted so YAML keeps on as a string instead of a boolean.
     */
    private static final String COMMANDS_ON = "Bank:\n  commands: 'on'\n";

    @Test
    void bankShowsTheBalanceOnlyWhenCommandsAreNotOn() throws Exception {
        TestServer server = TestServer.start("");
        assertHas(server.run("join Alice", "Alice /bank"), "[Alice] iMoney | Auf deinem Bankkonto liegen 0.0.");

        server = TestServer.start(COMMANDS_ON);
        assertEquals("", server.run("join Alice", "Alice /bank").replace("Alice joined the game\n", ""));
    }

    @Test
    void setAndAddOwnAndOtherBankAccounts() throws Exception {
        TestServer server = TestServer.start("");
        // Bob runs /bank first so his account exists.
        server.run("join Alice", "op Alice", "join Bob", "Bob /bank");

        // Set 40 and add 2.5 give 42.5; on Bob, set 10 and add 5 give 15, and Bob, being online,
        // is told each time.
        assertHas(server.run("Alice /bank set 40"), "[Alice] iMoney | Dein Bankkonto wurde auf 40 gesetzt.");
        assertHas(server.run("Alice /bank add 2.5"), "Deinem Bankkonto wurden 2.5 gutgeschrieben.");
        assertEquals(42.5, bank("Alice"));
        assertHas(server.run("Alice /bank set Bob 10"), "[Alice] iMoney | Das Bankkonto von Bob wurde auf 10 gesetzt.",
                "[Bob] iMoney | Alice hat dein Bankkonto auf 10 gesetzt.");
        assertHas(server.run("Alice /bank add Bob 5"), "[Alice] iMoney | Dem Bankkonto von Bob wurden 5 gutgeschrieben.",
                "[Bob] iMoney | Alice hat deinem Bankkonto 5 gutgeschrieben.");
        assertEquals(15.0, bank("Bob"));
        // After Bob quits, set and add still reach his stored account, which ends at 30.
        server.run("quit Bob");
        assertHas(server.run("Alice /bank add Bob 5"), "Dem Bankkonto von Bob wurden 5 gutgeschrieben.");
        assertHas(server.run("Alice /bank set Bob 30"), "Das Bankkonto von Bob wurde auf 30 gesetzt.");
        assertEquals(30.0, bank("Bob"));
        String printed = server.run("Alice /bank set Nobody 5", "Alice /bank add Nobody 5");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the message:
        // once per command for the unknown name.
        assertEquals(2, printed.split("Dieser Spieler wurde nicht gefunden!", -1).length - 1, printed);
    }

    @Test
    void setAndAddNeedTheirPermissionsAndTwoDecimals() throws Exception {
        TestServer server = TestServer.start("");
        // Bob has no permissions, and Alice only imoney.set and imoney.add, which do not reach
        // another player's account, so all four commands are refused.
        server.run("join Alice", "join Bob", "Bob /bank", "perm Alice imoney.set", "perm Alice imoney.add");

        String printed = server.run("Bob /bank set 5", "Bob /bank add 5", "Alice /bank set Bob 5", "Alice /bank add Bob 5");
        assertEquals(4, printed.split("Dazu hast du keine Rechte!", -1).length - 1, printed);
        // 1.005 has three decimals and is refused; 1.05 is stored exactly.
        assertHas(server.run("Alice /bank set 1.005"), "Der Betrag 1.005 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        assertEquals(0.0, bank("Bob"));
        assertEquals(0.0, bank("Alice"));
        server.run("Alice /bank add 1.05");
        assertEquals(1.05, bank("Alice"));
    }

    @Test
    void getMovesBankToWalletAndPutWalletToBank() throws Exception {
        TestServer server = TestServer.start("");
        // Op lets Alice set her account; get 20 takes the bank from 50 to 30 and the wallet from
        // 100 to 120, then put 70 gives bank 100 and wallet 50.
        server.run("join Alice", "op Alice", "Alice /bank set 50");

        assertHas(server.run("Alice /bank get 20"), "[Alice] iMoney | Du hast 20 von der Bank abgehoben.");
        assertEquals(30.0, bank("Alice"));
        assertEquals(120.0, wallet("Alice"));
        assertHas(server.run("Alice /bank put 70"), "[Alice] iMoney | Du hast 70 auf die Bank eingezahlt.");
        assertEquals(100.0, bank("Alice"));
        assertEquals(50.0, wallet("Alice"));
    }

    @Test
    void getAndPutRefuseShortBalancesAndNeedBankRightsUnlessCommandsAreOn() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Bob");
        // Without imoney.bank, get and put print nothing.
        assertEquals("", server.run("Bob /bank put 10", "Bob /bank get 10"));
        server.run("perm Bob imoney.bank");
        // Bank 0 cannot cover 0.01, wallet 100 cannot cover 100.01, and 1.111 and abc are refused
        // as amounts.
        assertHas(server.run("Bob /bank get 0.01"), "Du hast nicht genug Geld!");
        assertHas(server.run("Bob /bank put 100.01"), "Du hast nicht genug Geld!");
        assertHas(server.run("Bob /bank put 1.111"), "Der Betrag 1.111 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        assertHas(server.run("Bob /bank get abc"), "Der Betrag abc muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        assertEquals(100.0, wallet("Bob"));
        assertEquals(0.0, bank("Bob"));

        server = TestServer.start(COMMANDS_ON);
        // With commands on, put works without the permission: wallet 90, bank 10.
        server.run("join Bob", "Bob /bank put 10");
        assertEquals(10.0, bank("Bob"));
        assertEquals(90.0, wallet("Bob"));
    }

    @Test
    void payFromBankToOnlineAndOfflinePlayers() throws Exception {
        TestServer server = TestServer.start(COMMANDS_ON);
        server.run("join Alice", "op Alice", "Alice /bank set 50", "join Bob", "Bob /bank");

        // Pay echoes the amount as a double, 20.0, where set and add echo the typed text.
        assertHas(server.run("Alice /bank pay Bob 20"), "[Alice] iMoney | Du hast Bob 20.0 überwiesen.",
                "[Bob] iMoney | Alice hat dir 20.0 überwiesen.");
        // After Bob quits, the payment still lands: Alice 50 - 20 - 5 = 25, Bob 20 + 5 = 25.
        server.run("quit Bob");
        String printed = server.run("Alice /bank pay Bob 5");
        assertHas(printed, "[Alice] iMoney | Du hast Bob 5.0 überwiesen.");
        assertEquals(25.0, bank("Alice"));
        assertEquals(25.0, bank("Bob"));
    }

    @Test
    void payRefusalsMoveNothing() throws Exception {
        TestServer server = TestServer.start(COMMANDS_ON);
        server.run("join Alice", "op Alice", "Alice /bank set 50", "join Bob", "Bob /bank");

        // Self-payment is caught whatever the letter case.
        assertHas(server.run("Alice /bank pay ALICE 5"), "Du kannst dir nicht selbst Geld zahlen!");
        assertHas(server.run("Alice /bank pay Bob 1.234"), "Der Betrag 1.234 muss eine Zahl mit höchstens zwei Nachkommastellen sein!");
        assertHas(server.run("Alice /bank pay Bob 50.01"), "Du hast nicht genug Geld!");
        assertHas(server.run("Alice /bank pay Nobody 5"), "Der Spieler Nobody wurde nicht gefunden!");
        // Zero and negative amounts print nothing and move nothing.
        assertEquals("", server.run("Alice /bank pay Bob 0", "Alice /bank pay Bob -1"));
        assertEquals(50.0, bank("Alice"));
        assertEquals(0.0, bank("Bob"));
    }
}
