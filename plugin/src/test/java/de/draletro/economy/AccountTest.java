/*
 * Checks what a join does to stored accounts. A first join greets the player, sets the pocket to
 * the start money and creates an empty bank account. A later join does neither of those things.
 * Joining again with the same UUID under a new name moves the stored names to the new name and
 * tells admins.
 */
package de.draletro.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class AccountTest extends ServerTest {

    @Test
    void firstJoinMakesPocketWithStartMoneyAndBankAccount() throws Exception {
        start();
        has(run("join Alice"), "[Alice] [Economy] Welcome Alice! You start with 100.0 Coins.");
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
        assertTrue(plugin().serverBankSQL.exist(uuid("Alice")));
        assertEquals(0.0, plugin().serverBankSQL.getMoney("Alice"));

        // A rejoin must not greet again or reset the pocket: 100.0 stays 100.0.
        assertFalse(run("quit Alice", "join Alice").contains("Welcome"));
        assertEquals(100.0, plugin().playerData.getMoney("Alice"));
    }

    @Test
    void rejoinUnderNewNameUpdatesStoredNamesAndTellsAdmins() throws Exception {
        start();
        UUID id = UUID.randomUUID();
        run("join Admin op", "join Alice " + id, "Admin: /money give Alice 5", "quit Alice");

        has(run("join Alicia " + id), "[Admin] The player Alice now plays as Alicia.");
        assertEquals(id.toString(), plugin().playerData.getUUID("Alicia"));
        assertEquals("none", plugin().playerData.getUUID("Alice"));
        assertEquals("Alicia", plugin().serverBankSQL.getPlayerName(id));
        // 105 is the start money of 100 plus the 5 given before the rename, now stored under the
        // new name.
        assertEquals(105.0, plugin().playerData.getMoney("Alicia"));
        // Only the letter case differs from the stored name, so no rename notice is expected.
        assertFalse(run("quit Alicia", "join ALICIA " + id).contains("now plays as"));
    }
}
