/*
 * Checks the periodic interest paid on bank balances. It covers the rate applied to online and
 * offline players, the cap per payout, the online-only switch and the master-server switch.
 * interestDue forces a single payout by setting the countdown to 1 and running ticks until it has
 * passed. Each test then reads the bank balances back from serverBankSQL.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InterestTest extends ServerTest {

    /**
     * Lets the interest countdown run out once.
     */
    String interestDue() {
        // The countdown is set to 1 so that 21 ticks are enough for one payout; afterwards it
        // restarts at 3600.
        plugin().interestTask.count = 1;
        return ticks(21);
    }

    @Test
    void interestIsPaidOnBankBalancesEveryInterval() throws Exception {
        start();
        run("join Admin op", "join Alice", "Admin: /bank set Alice 200", "join Bob", "Admin: /bank set Bob 50", "quit Bob");
        // 1 % of 200 is 2.0 for Alice, and offline Bob still gets 0.5 on 50; Admin, with 0 in the
        // bank, gets nothing.
        has(interestDue(), "[Alice] You received 2.0 Coins interest (1.0 %) on 200.0 Coins.", "[Alice] Next interest in 60m 00s.");
        assertEquals(202.0, plugin().serverBankSQL.getMoney("Alice"));
        assertEquals(50.5, plugin().serverBankSQL.getMoney("Bob"));
        assertEquals(0.0, plugin().serverBankSQL.getMoney("Admin"));
        assertEquals(3600, plugin().interestTask.count);
    }

    @Test
    void interestIsCappedAndCanBeForOnlinePlayersOnly() throws Exception {
        start();
        run("join Admin op", "join Alice", "Admin: /bank set Alice 200", "join Bob", "Admin: /bank set Bob 200", "quit Bob");
        plugin().settings.getConfig().set("settings.interest.maxAmount", 1.5);
        plugin().settings.getConfig().set("settings.interest.onlyOnlinePlayers", true);
        // The cap of 1.5 is below Alice's 2.0 share, so she ends at 201.5, and offline Bob is
        // skipped entirely.
        interestDue();
        assertEquals(201.5, plugin().serverBankSQL.getMoney("Alice"));
        assertEquals(200.0, plugin().serverBankSQL.getMoney("Bob"));
    }

    @Test
    void onlyTheMasterServerPaysInterest() throws Exception {
        start();
        run("join Admin op", "join Alice", "Admin: /bank set Alice 200");
        plugin().settings.getConfig().set("settings.thisIsMasterServer", false);
        interestDue();
        assertEquals(200.0, plugin().serverBankSQL.getMoney("Alice"));
    }
}
