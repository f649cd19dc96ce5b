/*
 * Covers the money commands: /money with its help, reload and admin subcommands, /balance and
 * /bal, /baltop, and the console-only eco command. The admin tests check the messages sent to both
 * admin and target, and then the stored pocket balances. They also check what happens with missing
 * permission, unknown players, non-numbers and amounts that are too small or larger than the
 * balance. Tab completion and the action log in log.txt are checked as well.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MoneyCommandTest extends ServerTest {

    @Test
    void moneyShowsHelpReloadsAndManagesBalances() throws Exception {
        start();
        run("join Admin op", "join Alice");
        has(run("Admin: /money"), "[Admin] [Economy] Your balance: 100.00 Coins");
        has(run("Admin: /money help"), "[Admin] --- Economy ---", "[Admin] /pay <player> <amount> - pay a player");
        // Reload must restart the interest countdown at 3600, not keep the 5 set here.
        plugin().interestTask.count = 5;
        has(run("Admin: /money reload"), "[Admin] [Economy] The settings and messages were reloaded.");
        assertEquals(3600, plugin().interestTask.count);
        has(run("Admin: /money balance Alice"), "[Admin] [Economy] Balance of Alice: 100.0 Coins");
        has(run("Admin: /money give Alice 5"), "[Admin] [Economy] You gave 5.0 Coins to Alice.", "[Alice] [Economy] Admin gave you 5.0 Coins.");
        // add is accepted as another name for give, as addall is for giveall below.
        has(run("Admin: /money add Alice 5"), "You gave 5.0 Coins to Alice.");
        has(run("Admin: /money set Alice 50"), "[Admin] [Economy] The balance of Alice is now 50.0 Coins.", "[Alice] [Economy] Admin set your balance to 50.0 Coins.");
        has(run("Admin: /money take Alice 20"), "[Admin] [Economy] You took 20.0 Coins from Alice.", "[Alice] [Economy] Admin took money from you. Your balance is now 30.0 Coins.");
        has(run("Admin: /money giveall 5"), "[Admin] [Economy] Every player got 5 Coins.", "[Alice] [Economy] Admin gave you 5.0 Coins.");
        has(run("Admin: /money addall 5"), "Every player got 5 Coins.");
        // Alice goes 100 + 5 + 5 = 110, is set to 50, loses 20 to 30, then gets 5 + 5 from the two
        // all-player gifts, giving 40. Admin gets only the gifts: 100 + 10 = 110.
        assertEquals(40.0, plugin().playerData.getMoney("Alice"));
        assertEquals(110.0, plugin().playerData.getMoney("Admin"));
        has(run("Admin: /money fly"), "[Admin] [Economy] Unknown subcommand. See /money help.");
        has(run("Admin: /money fly Alice 5"), "Unknown subcommand.");
        // The completion list offers giveall but neither of the add and addall names.
        has(run("tab Admin /money "), "[Admin] tab: reload, balance, set, give, take, giveall");
        has(run("tab Admin /money give A"), "[Admin] tab: Admin, Alice");
        String log = Files.readString(new File(plugin().getDataFolder(), "log.txt").toPath());
        // The log records the amount in its parsed decimal form, 5.0, not as typed.
        assertTrue(log.contains("[CMD-ACTION] Admin used /money give Alice 5.0"), log);
    }

    @Test
    void moneyTakeAtOrAboveTheBalanceLeavesZero() throws Exception {
        start();
        run("join Admin op", "join Alice");
        // Taking exactly the balance leaves 0, and taking more than it, 500 from 10, is clamped to
        // 0 rather than refused.
        has(run("Admin: /money take Alice 100"), "[Admin] [Economy] The balance of Alice is now 0 Coins.");
        assertEquals(0.0, plugin().playerData.getMoney("Alice"));
        run("Admin: /money set Alice 10");
        has(run("Admin: /money take Alice 500"), "The balance of Alice is now 0 Coins.");
        assertEquals(0.0, plugin().playerData.getMoney("Alice"));
    }

    @Test
    void moneyAdminCommandsNeedPermissionAndAKnownPlayer() throws Exception {
        start();
        run("join Admin op", "join Alice");
        has(run("Alice: /money give Alice 5"), "[Alice] [Economy] You do not have permission to do that.");
        has(run("Alice: /money reload"), "[Alice] [Economy] You do not have permission to do that.");
        has(run("Admin: /money give Nobody 5"), "[Admin] [Economy] This player does not exist.");
        has(run("Admin: /money set Alice much"), "[Admin] [Economy] That is not a valid number.");
        // The giveall minimum is 0.01, so 0 is refused and Alice keeps 100.
        has(run("Admin: /money giveall 0"), "[Admin] [Economy] The amount has to be more than 0.01 Coins.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
    }

    @Test
    void balanceAndBalShowOwnAndOtherBalances() throws Exception {
        start();
        run("join Alice", "join Bob");
        has(run("Alice: /balance"), "[Alice] [Economy] Your balance: 100.00 Coins");
        has(run("Alice: /bal Bob"), "[Alice] [Economy] Balance of Bob: 100.00 Coins");
        has(run("Alice: /bal Nobody"), "[Alice] [Economy] This player does not exist.");
    }

    @Test
    void baltopRanksPocketPlusBankBestFirst() throws Exception {
        start();
        // The ranking adds pocket and bank: Alice 50 + 100 = 150, Bob 120 + 0, Admin 100 + 0.
        run("join Admin op", "join Alice", "join Bob", "Admin: /money set Alice 50", "Admin: /bank set Alice 100", "Admin: /money set Bob 120");
        has(run("Alice: /baltop"), "[Alice] --- Richest players ---\n[Alice] 1. Alice: 150.00 Coins\n[Alice] 2. Bob: 120.00 Coins\n"
                + "[Alice] 3. Admin: 100.00 Coins\n[Alice] ----------------------");
        // With balTopAmount at 2 only two rows are listed, so Admin's third place disappears.
        plugin().settings.getConfig().set("settings.balTopAmount", 2);
        String top = run("Alice: /baltop");
        has(top, "2. Bob: 120.00 Coins");
        assertFalse(top.contains("3."), top);
    }

    @Test
    void ecoFromTheConsoleGivesTakesShowsAndOpensTheBank() throws Exception {
        start();
        run("join Alice", "join Bob");
        // Console results are logged at INFO with the plug-in's name, while the player also sees a
        // message and a title naming Server as payer.
        has(run("eco give Alice 5"), "[INFO] [lightEconomy] You added Alice 5", "[Alice] [Economy] You received 5.0 Coins from Server.",
                "[Alice] title: Payment / Server paid you 5.00 Coins");
        has(run("eco add Alice 5"), "You added Alice 5");
        has(run("eco take Alice 10"), "[INFO] [lightEconomy] You take fromAlice 10.0");
        has(run("eco balance Alice"), "[INFO] [lightEconomy] Balance from Alice: 100.0");
        has(run("eco giveall 5"), "[INFO] [lightEconomy] You sended to all players 5", "[Bob] [Economy] Server gave you 5.0 Coins.");
        has(run("eco addall 5"), "You sended to all players 5");
        // As with /money take, taking more than Bob holds sets him to 0.
        has(run("eco take Bob 500"), "[INFO] [lightEconomy] You set Bob to 0.0");
        // Alice: 100 + 5 + 5 − 10 + 5 + 5 = 110; Bob: 100 + 5 + 5, then 500 taken, leaves 0.
        assertEquals(110.0, plugin().playerData.getMoney("Alice"));
        assertEquals(0.0, plugin().playerData.getMoney("Bob"));
        // eco bank opens the bank menu for the named player.
        has(run("eco bank Alice"), "[Alice] opens \"Bank\"");
        has(run("eco balance Nobody"), "[INFO] [lightEconomy] This player dont exist");
        // From a player, eco is refused with a console-only notice.
        has(run("Alice: /eco give Alice 5"), "[Alice] This command can only execute the console !\n");
    }
}
