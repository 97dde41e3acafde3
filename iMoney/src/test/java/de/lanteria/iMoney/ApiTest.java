/*
 * Calls Money and Bank directly on a freshly started server, checking returned codes and values
 * against balances read back through TestServer.wallet and TestServer.bank. Transfers return 1 on
 * success and 0 or -1 on refusal, and the closing balance checks show that refusals moved nothing.
 */
package de.lanteria.iMoney;

import static de.lanteria.iMoney.TestServer.bank;
import static de.lanteria.iMoney.TestServer.wallet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mysql.cj.jdbc.JdbcConnection;

import de.lanteria.iMoney.Main.Main;
import de.lanteria.iMoney.UTILS.Bank;
import de.lanteria.iMoney.UTILS.Money;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Money and Bank as another plug-in calls them on the enabled iMoney. */
class ApiTest {

    @Test
    void walletsPerSlotStayApart() throws Exception {
        TestServer.start("").run("join Alice");
        Player alice = Bukkit.getPlayer("Alice");
        Money slot0 = new Money(alice);
        // The two-argument constructor opens slot 1 beside the slot-0 wallet, which starts at 100;
        // setting 5 and adding 2.5 gives 7.5 in slot 1 alone.
        Money slot1 = new Money(alice, 1);

        slot1.setMoney(5);
        slot1.addMoney(2.5);
        assertEquals(7.5, slot1.getMoney());
        assertEquals(100.0, slot0.getMoney());
        // existsPlayer checks name and slot; slot 2 was never made.
        assertTrue(slot1.existsPlayer("Alice", 1));
        assertFalse(slot1.existsPlayer("Alice", 2));
        assertEquals(100.0, wallet("Alice"));
    }

    @Test
    void slotTransfersByNameUuidAndPlayerReturnTheirCodes() throws Exception {
        TestServer server = TestServer.start("");
        server.run("join Alice", "join Bob");
        Player alice = Bukkit.getPlayer("Alice");
        Player bob = Bukkit.getPlayer("Bob");
        // Bob also gets a slot-0 wallet so the last check can show that slot transfers leave it at
        // 100.
        Money money = new Money(alice, 1);
        new Money(bob, 1);
        new Money(bob);

        // Three transfers of 10 in slot 1, by names, by Bob's UUID from Alice's Money object, and
        // by Player objects: Alice 100 - 30 = 70, Bob 130.
        assertEquals(1, money.transfer("Alice", "Bob", 1, 10, false));
        assertEquals(1, money.transferbyUUID(bob.getUniqueId().toString(), 1, 10, false));
        assertEquals(1, money.transfer(alice, bob, 1, 10, false));
        assertEquals(70.0, wallet("Alice", 1));
        assertEquals(130.0, wallet("Bob", 1));
        // Being over Alice's 70 by 0.01 gives -1 here, but 0 through the Player overload with two
        // flags; unknown names and Carol, who has no slot-1 wallet, give 0.
        assertEquals(-1, money.transfer("Alice", "Bob", 1, 70.01, false));
        assertEquals(0, money.transfer("Alice", "Nobody", 1, 1, false));
        assertEquals(0, money.transfer(bob, 1, 70.01, false, false));
        assertEquals(0, money.transfer("Nobody", 1, 1, false));
        server.run("join Carol");
        assertEquals(0, money.transfer(Bukkit.getPlayer("Carol"), 1, 1, false, false));
        // With Bob moved to z=11 and the first flag set, the call returns -1.
        server.run("tp Bob world 0 64 11");
        assertEquals(-1, money.transfer(bob, 1, 1, true, false));
        assertEquals(70.0, wallet("Alice", 1));
        assertEquals(130.0, wallet("Bob", 1));
        assertEquals(100.0, wallet("Bob"));
    }

    @Test
    void transfersByNameUuidAndPlayerReturnTheirCodes() throws Exception {
        TestServer.start("").run("join Alice", "join Bob", "join Carol");
        Player alice = Bukkit.getPlayer("Alice");
        Player bob = Bukkit.getPlayer("Bob");
        Money money = new Money(alice);
        new Money(bob);

        // Alice pays 10 twice and receives 5 from Bob: Alice 100 - 20 + 5 = 85, Bob 115.
        assertEquals(1, money.transfer("Bob", 10, false));
        assertEquals(1, money.transferbyUUID(bob.getUniqueId().toString(), 10, false));
        assertEquals(1, money.transfer(bob, alice, 5, false));
        assertEquals(85.0, wallet("Alice"));
        assertEquals(115.0, wallet("Bob"));
        // Over the balance by 0.01, the name overload returns 0 and the UUID overload -1; unknown
        // names, random UUIDs and Carol, who has no wallet, give 0.
        assertEquals(0, money.transfer("Bob", 85.01, false));
        assertEquals(-1, money.transferbyUUID(bob.getUniqueId().toString(), 85.01, false));
        assertEquals(0, money.transferbyUUID(UUID.randomUUID().toString(), 1, false));
        assertEquals(0, money.transfer("Nobody", 1, false));
        assertEquals(0, money.transfer(Bukkit.getPlayer("Carol"), 1, false, false));
        assertEquals(85.0, wallet("Alice"));
        assertEquals(115.0, wallet("Bob"));
    }

    @Test
    void bankMailsLookUpAccountsAndTransfer() throws Exception {
        TestServer.start("").run("join Alice", "join Bob");
        // Each account's mail comes from the lower-cased name, and existsMail matches it
        // regardless of case.
        Bank alice = new Bank(Bukkit.getPlayer("Alice"));
        new Bank(Bukkit.getPlayer("Bob"));

        assertEquals("alice@ibank.mine", alice.getMail());
        assertEquals("bob@ibank.mine", alice.getMail("Bob"));
        assertTrue(alice.existsMail("Bob@iBank.mine"));
        assertFalse(alice.existsMail("nobody@ibank.mine"));
        // From Alice's 50, 20 goes to Bob and leaves 30, so 30.01 gives -1; 10 more leaves 20, so
        // 20.01 gives -1.
        alice.setMoney(50);
        assertEquals(1, alice.transferbyMail("Alice", "bob@ibank.mine", 20, false));
        assertEquals(20.0, alice.getMoneybyMail("bob@ibank.mine"));
        assertEquals(-1, alice.transferbyMail("Alice", "bob@ibank.mine", 30.01, false));
        assertEquals(0, alice.transferbyMail("Alice", "nobody@ibank.mine", 1, false));
        assertEquals(1, alice.transfer(Bukkit.getPlayer("Bob"), 10, false));
        assertEquals(-1, alice.transferbyUUID(Bukkit.getPlayer("Bob").getUniqueId().toString(), 20.01, false));
        assertEquals(20.0, bank("Alice"));
        assertEquals(30.0, bank("Bob"));
    }

    @Test
    void balanceAndMailReadsCloseTheirStatements() throws Exception {
        TestServer.start("").run("join Alice");
        Player alice = Bukkit.getPlayer("Alice");
        String uuid = alice.getUniqueId().toString();
        Money money = new Money(alice);
        Bank bank = new Bank(alice);
        // The private connection is read by reflection and cast to the MySQL driver's
        // JdbcConnection so its open statements can be counted.
        Field con = Main.mysql.getClass().getDeclaredField("con");
        con.setAccessible(true);
        JdbcConnection connection = (JdbcConnection) con.get(Main.mysql);
        int open = connection.getActiveStatementCount();

        // Six wallet reads at 100 and five bank reads at 0 sum to 600.
        double[] balances = {money.getMoney(), money.getMoney(alice, 0), money.getMoney("Alice"), money.getMoney("Alice", 0),
                money.getMoneybyUUID(uuid), money.getMoneybyUUID(uuid, 0), bank.getMoney(), bank.getMoney("Alice"),
                bank.getMoney(alice), bank.getMoneybyUUID(uuid), bank.getMoneybyMail("alice@ibank.mine")};
        String[] mails = {bank.getMail(), bank.getMail("Alice"), bank.getMail(alice), bank.getMailbyUUID(uuid),
                bank.getMailbyMail("alice@ibank.mine")};
        assertEquals(100.0 * 6, Arrays.stream(balances).sum());
        assertTrue(Arrays.stream(mails).allMatch("alice@ibank.mine"::equals));
        // An unchanged count shows that every read closed its statement.
        assertEquals(open, connection.getActiveStatementCount());
    }
}
