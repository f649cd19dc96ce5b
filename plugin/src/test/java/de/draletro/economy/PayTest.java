/*
 * Tests /pay and /paytoggle between two or three joined players. A payment sends messages, titles
 * and a sound to both sides. The tests also cover refusals: paying yourself, unknown names,
 * non-numbers and amounts of zero or less, a cooldown, a short pocket and a full target pocket.
 * Other tests cover paying toggle-off players, offline players and names that differ only by an
 * underscore. After each command the stored pockets are read from playerData.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PayTest extends ServerTest {

    @Test
    void payMovesMoneyWithMessagesAndAnimations() throws Exception {
        start();
        run("join Alice", "join Bob");
        // 10.005 is rounded to 10.01 before it moves, so Alice keeps 89.99 and Bob has 110.01.
        has(run("Alice: /pay Bob 10.005"),
                "[Alice] [Economy] You paid 10.01 Coins to Bob.",
                "[Bob] [Economy] You received 10.01 Coins from Alice.",
                "[Alice] title: Payment / You paid 10.01 Coins to Bob",
                "[Bob] title: Payment / Alice paid you 10.01 Coins",
                "[Bob] sound: ENTITY_PLAYER_LEVELUP");
        assertEquals(89.99, plugin().playerData.getMoney("Alice"));
        assertEquals(110.01, plugin().playerData.getMoney("Bob"));
    }

    @Test
    void payToggleStopsAndResumesPaymentsAndRemindsAfterJoin() throws Exception {
        start();
        run("join Alice", "join Bob");
        has(run("Bob: /paytoggle"), "[Bob] [Economy] You take no payments now.");
        // The payment is refused before any money moves; both pockets stay at 100.
        has(run("Alice: /pay Bob 10"), "[Alice] [Economy] Bob takes no payments.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(100.0, plugin().playerData.getMoney("Bob"));

        run("quit Bob", "join Bob");
        // The toggle survives a rejoin, and a reminder is expected within five ticks of joining.
        has(ticks(5), "[Bob] [Economy] You take no payments. Use /paytoggle to take them again.");

        has(run("Bob: /paytoggle"), "[Bob] [Economy] You take payments again.");
        has(run("Alice: /pay Bob 10"), "[Bob] [Economy] You received 10.0 Coins from Alice.");
        run("quit Bob", "join Bob");
        // Once payments are taken again, no reminder follows the next join.
        assertFalse(ticks(5).contains("You take no payments"));
    }

    @Test
    void payRefusesYourselfUnknownPlayersNonNumbersAndTooSmallAmounts() throws Exception {
        start();
        run("join Alice", "join Bob");
        // The lower-case name still counts as the sender, so names are compared without regard to
        // case here.
        has(run("Alice: /pay alice 5"), "[Alice] [Economy] You cannot pay yourself.");
        has(run("Alice: /pay Nobody 5"), "[Alice] [Economy] This player does not exist.");
        has(run("Alice: /pay Bob lots"), "[Alice] [Economy] That is not a valid number.");
        has(run("Alice: /pay Bob 0"), "[Alice] [Economy] The amount has to be more than 0.0 Coins.");
        has(run("Alice: /pay Bob -5"), "The amount has to be more than 0.0 Coins.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
    }

    @Test
    void payCooldownAndNotEnoughMoney() throws Exception {
        start();
        run("join Alice", "join Bob");
        run("Alice: /pay Bob 1");
        // A second payment right after the first hits the cooldown; 100 ticks later it has passed,
        // and 1000 then fails only for lack of money.
        has(run("Alice: /pay Bob 1"), "[Alice] [Economy] Please wait");
        ticks(5 * 20);
        has(run("Alice: /pay Bob 1000"), "[Alice] [Economy] You do not have enough money.");
        // Only the first payment of 1 went through: 100 − 1 = 99.
        assertEquals(99.0, plugin().playerData.getMoney("Alice"));
    }

    @Test
    void payOverThePocketLimitRefundsTheSender() throws Exception {
        start();
        run("join Alice", "join Bob");
        plugin().settings.getConfig().set("settings.maxMoneyPocket", 150.0);
        // Bob would reach 100 + 60 = 160, over the limit of 150, so Alice's 60 is returned and
        // both keep 100.
        has(run("Alice: /pay Bob 60"), "[Alice] [Economy] The player reached the max balance for his pocket !");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(100.0, plugin().playerData.getMoney("Bob"));
    }

    @Test
    void payFindsTheTargetByItsExactNameWhenItHoldsAnUnderscore() throws Exception {
        start();
        run("join Alice", "join A_ice", "join Bob");
        // The exact name A_ice wins over the similar Alice, who keeps 100.
        has(run("Bob: /pay A_ice 10"), "[A_ice] [Economy] You received 10.0 Coins from Bob.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertEquals(110.0, plugin().playerData.getMoney("A_ice"));
    }

    @Test
    void payToAnOfflinePlayerArrivesAndTellsTheSender() throws Exception {
        start();
        run("join Bob", "quit Bob", "join Alice");
        // Bob has quit, yet his pocket is credited at once: 100 + 10 = 110.
        has(run("Alice: /pay Bob 10"), "[Alice] [Economy] The player is offline and will see the money on the next join.");
        assertEquals(110.0, plugin().playerData.getMoney("Bob"));
    }
}
