/*
 * Checks the Vault economy service and the PlaceholderAPI values the plug-in supplies. Names
 * starting with @ are treated as players, whose money lives in the pocket. Other names go to
 * separate accounts in nonPlayerData that must be created first. The placeholder test sets the
 * interest countdown directly to check the timer text and the last payout amount.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class VaultAndPlaceholdersTest extends ServerTest {

    @Test
    void vaultServesPlayersByOfflinePlayer() throws Exception {
        start();
        run("join Alice", "quit Alice");
        // Alice is offline, yet deposits and withdrawals reach her pocket of 100.
        has(run("vault depositPlayer @Alice 5"), "[vault] SUCCESS amount=5.0 balance=105.0");
        // A refused withdrawal reports an amount of 0.0 and leaves the balance at 105.
        has(run("vault withdrawPlayer @Alice 500"), "[vault] FAILURE amount=0.0 balance=105.0 error=The player have not enought balance !");
        has(run("vault withdrawPlayer @Alice 5"), "[vault] SUCCESS amount=5.0 balance=100.0");
        has(run("vault has @Alice 100"), "[vault] true");
        has(run("vault getBalance @Alice"), "[vault] 100.0");
        has(run("vault hasAccount @Carol"), "[vault] false");
        run("vault createPlayerAccount @Carol");
        has(run("vault hasAccount @Carol"), "[vault] true");
        // A player account created through Vault starts with the start money of 100.
        has(run("vault getBalance @Carol"), "[vault] 100.0");
        // Creating the account by name with a world, directly on the provider, must also be seen
        // by the console command.
        Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().createPlayerAccount("Dave", "world");
        has(run("vault hasAccount @Dave"), "[vault] true");
        // Without the @ but after a join, the name reaches Alice's pocket: 100 + 5 = 105.
        has(run("join Alice", "vault depositPlayer Alice 5"), "[vault] SUCCESS amount=5.0 balance=105.0");
    }

    @Test
    void vaultServesOtherNamesThroughTheirOwnAccounts() throws Exception {
        start();
        has(run("vault hasAccount Town"), "[vault] false");
        // Depositing to a name without an account fails and reports a balance of 0.0.
        has(run("vault depositPlayer Town 5"), "[vault] FAILURE amount=0.0 balance=0.0 error=The player does not have an account!");
        run("vault createPlayerAccount Town");
        has(run("vault hasAccount Town"), "[vault] true");
        has(run("vault depositPlayer Town 12.5"), "[vault] SUCCESS amount=12.5 balance=12.5");
        // Taking 20 from the 12.5 held fails; taking 2.5 leaves 10.0.
        has(run("vault withdrawPlayer Town 20"), "[vault] FAILURE amount=0.0 balance=12.5 error=The player have not enought balance !");
        has(run("vault withdrawPlayer Town 2.5"), "[vault] SUCCESS amount=2.5 balance=10.0");
        // Negative amounts are refused for both deposit and withdrawal with the same message and a
        // reported balance of 0.0.
        has(run("vault depositPlayer Town -5"), "[vault] FAILURE amount=0.0 balance=0.0 error=Cant deposit negative values !");
        has(run("vault withdrawPlayer Town -5"), "[vault] FAILURE amount=0.0 balance=0.0 error=Cant deposit negative values !");
        has(run("vault has Town 10"), "[vault] true");
        assertEquals(10.0, plugin().nonPlayerData.getMoney("Town"));
    }

    @Test
    void placeholdersShowBalancesAndInterest() throws Exception {
        start();
        run("join Admin op", "join Alice", "Admin: /bank set Alice 200");
        // A countdown of 125 seconds is shown as 2m 05s.
        plugin().interestTask.count = 125;
        has(run("papi Alice %lighteconomy_player_balance% %lighteconomy_player_bank_balance% %lighteconomy_next_interest_timer%"),
                "[papi] 100.0 200.0 2m 05s");
        plugin().interestTask.count = 1;
        ticks(21);
        // The last interest was 1 % of 200 = 2.0; an unknown placeholder is returned unchanged.
        has(run("papi Alice %lighteconomy_last_interest_amount% %lighteconomy_unknown%"), "[papi] 2.0 %lighteconomy_unknown%");
    }
}
