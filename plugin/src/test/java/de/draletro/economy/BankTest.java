/*
 * Exercises the bank through the admin subcommands set, add, take and balance, and through the
 * /bank menu. In the menu, slot 10 deposits the whole pocket, slot 11 deposits an amount typed on
 * a sign, slot 13 shows both balances, slot 15 withdraws an amount typed on a sign and slot 16
 * withdraws the whole bank. After each step the test reads the pocket from playerData and the bank
 * from serverBankSQL, so the chat messages and the stored amounts are checked together. Limits and
 * the menu's refresh are checked against config values changed while the server runs.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class BankTest extends ServerTest {

    @Test
    void bankOpensTheMenuAndAdminsManageBankAccounts() throws Exception {
        start();
        run("join Admin op", "join Alice");
        has(run("Alice: /bank"), "[Alice] opens \"Bank\"",
                "[Alice]   slot 11: GOLD_INGOT \"Deposit\" [Write the amount on a sign]",
                "[Alice]   slot 13: SUNFLOWER \"Your balance\" [Pocket: 100.0 Coins, Bank: 0.0 Coins,");
        has(run("Admin: /bank set Alice 50"), "[Admin] [Economy] The bank balance of Alice is now 50 Coins.");
        has(run("tab Admin /bank "), "[Admin] tab: balance, set, add, take");
        has(run("Admin: /bank add Alice 25"), "[Admin] [Economy] You put 25 Coins in the bank of Alice.");
        has(run("Admin: /bank take Alice 15"), "[Admin] [Economy] You took 15 Coins from the bank of Alice.");
        // 50 set, plus 25 added, minus 15 taken, gives 60.
        has(run("Admin: /bank balance Alice"), "[Admin] [Economy] Bank balance of Alice: 60.0 Coins");
        has(run("Alice: /bank set Alice 1000"), "[Alice] [Economy] You do not have permission to do that.");
        assertEquals(60.0, plugin().serverBankSQL.getMoney("Alice"));
    }

    @Test
    void bankTakeMoreThanTheBankHoldsIsRefused() throws Exception {
        start();
        run("join Admin op", "join Alice", "Admin: /bank set Alice 10");
        // Taking 11 from a bank that holds 10 is refused outright rather than clamped; the balance
        // stays 10.
        has(run("Admin: /bank take Alice 11"), "[Admin] [Economy] This bank account does not hold that much.");
        has(run("Admin: /bank balance Nobody"), "[Admin] [Economy] This player does not exist.");
        assertEquals(10.0, plugin().serverBankSQL.getMoney("Alice"));
    }

    @Test
    void bankMenuDepositsAndWithdrawsThroughSignsAndAll() throws Exception {
        start();
        run("join Alice", "Alice: /bank");
        // Clicking slot 11 closes the menu first and then opens the sign editor for the amount.
        has(run("click Alice 11"), "[Alice] closes the inventory", "[Alice] sign editor:  | ^^^^^^^^^^ | Write the | amount above");
        has(run("sign Alice 30"), "[Alice] [Economy] You put 30.00 Coins in the bank.", "[Alice] [Economy] Your bank balance: 30.00 Coins",
                "[Alice] title: Bank / You put 30.00 Coins in the bank");
        // The pocket drops from 100 to 70 and the bank rises from 0 to 30; the messages format the
        // amount with two decimals.
        assertEquals(70.0, plugin().playerData.getMoney("Alice"));
        assertEquals(30.0, plugin().serverBankSQL.getMoney("Alice"));

        run("Alice: /bank");
        has(run("click Alice 15"), "[Alice] sign editor:");
        // Withdrawing 10 leaves 20 in the bank and raises the pocket from 70 to 80.
        has(run("sign Alice 10"), "[Alice] [Economy] You took 10.00 Coins from the bank.", "[Alice] [Economy] Your bank balance: 20.00 Coins");
        assertEquals(80.0, plugin().playerData.getMoney("Alice"));

        run("Alice: /bank");
        // Slot 10 deposits the whole pocket of 80, leaving the pocket at 0 and the bank at 20 + 80
        // = 100.
        has(run("click Alice 10"), "[Alice] [Economy] You put 80.00 Coins in the bank.");
        assertEquals(0.0, plugin().playerData.getMoney("Alice"));
        assertEquals(100.0, plugin().serverBankSQL.getMoney("Alice"));
        // With an empty pocket, the deposit buttons change: slot 10 becomes a gray pane and slot
        // 11 a barrier.
        has(run("Alice: /bank"), "[Alice]   slot 10: GRAY_STAINED_GLASS_PANE", "[Alice]   slot 11: BARRIER \"Your pocket is empty\"");

        // Slot 16 withdraws the whole bank of 100, so afterwards the withdraw buttons at 15 and 16
        // change the same way.
        has(run("click Alice 16"), "[Alice] [Economy] You took 100.00 Coins from the bank.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(0.0, plugin().serverBankSQL.getMoney("Alice"));
        has(run("Alice: /bank"), "[Alice]   slot 15: BARRIER \"Your bank is empty\"", "[Alice]   slot 16: GRAY_STAINED_GLASS_PANE");
    }

    @Test
    void signThatIsNoNumberOrMoreThanThePocketOpensAgain() throws Exception {
        start();
        run("join Alice", "Alice: /bank", "click Alice 11");
        // Text and negative amounts are rejected, and the sign editor opens again so the player
        // can retry.
        has(run("sign Alice lots"), "[Alice] [Economy] That is not a valid number.", "[Alice] sign editor:");
        has(run("sign Alice -5"), "[Alice] [Economy] That is not a valid number.", "[Alice] sign editor:");
        // 500 is more than the pocket of 100, so the editor reopens as well.
        has(run("sign Alice 500"), "[Alice] [Economy] You do not have enough money.", "[Alice] sign editor:");
        // An amount of 0 ends the input without reopening the editor and moves nothing, as the
        // unchanged balances below show.
        assertFalse(run("sign Alice 0").contains("sign editor"));
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(0.0, plugin().serverBankSQL.getMoney("Alice"));
    }

    @Test
    void bankMenuKeepsTheBankAndPocketLimits() throws Exception {
        start();
        run("join Admin op", "join Alice");
        // The limit is set in the loaded config after start, so the menu is expected to read it
        // each time it is used.
        plugin().settings.getConfig().set("settings.maxMoneyBank", 50.0);
        run("Alice: /bank", "click Alice 11");
        // A sign deposit of 60 and a deposit of the whole pocket of 100 both exceed the bank limit
        // of 50.
        has(run("sign Alice 60"), "[Alice] [Economy] Your bank account cannot hold that much.");
        run("Alice: /bank");
        has(run("click Alice 10"), "[Alice] [Economy] Your bank account cannot hold that much.");

        plugin().settings.getConfig().set("settings.maxMoneyPocket", 150.0);
        run("Admin: /bank set Alice 60", "Alice: /bank", "click Alice 15");
        // Withdrawing 55 onto a pocket of 100 would give 155, over the limit of 150. Withdrawing
        // all 60 would give 160, so it is refused too.
        has(run("sign Alice 55"), "[Alice] [Economy] Your pocket cannot hold that much.");
        run("Alice: /bank");
        has(run("click Alice 16"), "[Alice] [Economy] Your pocket cannot hold that much.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(60.0, plugin().serverBankSQL.getMoney("Alice"));
    }

    @Test
    void openBankMenuShowsTheNewBalanceAfterAnAdminChange() throws Exception {
        start();
        run("join Admin op", "join Alice", "Alice: /bank", "Admin: /money give Alice 50");
        // The menu is still open while an admin adds 50; within 100 ticks slot 13 must show the
        // new pocket of 150.
        has(ticks(100), "[Alice]   slot 13 now: SUNFLOWER \"Your balance\" [Pocket: 150.0 Coins");
    }

    @Test
    @Timeout(20)
    void bankKeepsAnsweringAfterManyQueries() throws Exception {
        start();
        run("join Admin op", "join Alice");
        for (int i = 0; i < 12; i++) {
            has(run("Admin: /bank balance Alice"), "[Admin] [Economy] Bank balance of Alice: 0.0 Coins");
        }
    }
}
