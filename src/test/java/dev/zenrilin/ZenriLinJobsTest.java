/*
 * Drives the plugin end to end through the StandIn server. Each test starts a server in a new
 * temporary folder, sends console lines that first build the world from SETUP and then act as
 * players, and asserts on the printed console text and on the data files left under
 * plugins/ZenriLin. The assertions match exact strings, including § colour codes and the "x y z"
 * coordinate format, so changing a message or an output format breaks them. Config edits must
 * reach the file before the server reads it, or before a "zenrilin reload". Tests that run twice
 * in one folder depend on the data files outliving "stop".
 */
package dev.zenrilin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of shared/JOBS.md through the stand-in console, then the rules they rest on. */
class ZenriLinJobsTest {
    /**
     * Builds a five-item loot table and three loot containers in a row along x: a chest, a barrel
     * with seed 42 (the debug test reads 42 back), and a hopper. It also joins alice and bob as
     * ops and carol without op, and spawns a loot chest minecart at 0 64 6. Tests append their own
     * lines after this block.
     */
    private static final String SETUP = """
            loottable test:chest DIAMOND IRON_INGOT BREAD GOLD_INGOT EMERALD
            block 0 64 0 CHEST test:chest
            block 4 64 0 BARREL test:chest 42
            block 8 64 0 HOPPER test:chest
            join alice 0 64 2 op
            join bob 1 64 2 op
            join carol 2 64 2
            entity CHEST_MINECART 0 64 6 test:chest
            """;

    /**
     * JUnit gives each test a new empty folder, so no config or data file carries over between
     * tests. Within one test, reusing dir keeps them.
     */
    @TempDir
    Path dir;

    /**
     * The UUID is derived from the name "world" the same way the stub World derives its UID. The
     * result therefore names the folder the plugin writes to for that world.
     */
    private Path data(String type) {
        return dir.resolve("plugins/ZenriLin/data/" + type + "/" + UUID.nameUUIDFromBytes("world".getBytes(UTF_8)));
    }

    /**
     * Slots 0 to 26 cover a whole 27-slot view. The joined text has no trailing newline, which is
     * why callers start the following text block with an empty line.
     */
    private static String takeAll(String player) {
        return IntStream.range(0, 27).mapToObj(slot -> player + " take " + slot).collect(Collectors.joining("\n"));
    }

    /** What each "show" of the player printed, in order. */
    private static List<String> views(String out, String player) {
        // The capture runs only to the end of the line, because . does not match a line break, so
        // each entry is one whole view line.
        return Pattern.compile(player + " views (.*)").matcher(out).results().map(m -> m.group(1)).toList();
    }

    private static int count(String out, String text) {
        // Pattern.quote makes §, dots and brackets literal. The limit of -1 keeps trailing empty
        // pieces, so n matches always give n+1 pieces, even when the text ends the output; for
        // example, "a-b-" split on "-" gives 3 pieces, so the count is 2.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    /**
     * The first call seeds the server folder with the project's default config.yml, so later
     * calls, and the plugin, see the edited copy.
     */
    private void setConfig(String from, String to) throws IOException {
        Path config = dir.resolve("plugins/ZenriLin/config.yml");
        if (!Files.exists(config)) {
            Files.createDirectories(config.getParent());
            Files.copy(Path.of("src/main/resources/config.yml"), config);
        }
        // String.replace swaps every occurrence, so ": true" flips every true switch at once. A
        // from text that is absent changes nothing and raises no error.
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enablesWritesConfigAnswersAndDisables() throws IOException {
        // StandIn.run appends "stop" and reads until the disabled line, which is why the output
        // must end with that line.
        String out = StandIn.run(dir, "zenrilin");
        assertTrue(out.contains("[ZenriLin] ZenriLin enabled."), out);
        assertTrue(out.contains("[console] §6ZenriLin commands:"), out);
        assertTrue(out.endsWith("[ZenriLin] ZenriLin disabled.\n"), out);
        assertTrue(Files.isRegularFile(dir.resolve("plugins/ZenriLin/config.yml")));
    }

    @Test
    void blockOpensPrivateSavedRollsPerPlayer() throws IOException {
        String out = StandIn.run(dir, SETUP + """
                alice click 0 64 0
                alice show
                alice close
                bob click 0 64 0
                bob show
                alice click 0 64 0
                alice show
                alice click 8 64 0
                """);
        List<String> alice = views(out, "alice");
        assertTrue(alice.get(0).startsWith("Loot (27 slots): [") && !alice.get(0).endsWith("[]"), out);
        // alice closed and reopened the chest, so an equal view means the saved items came back
        // rather than a fresh roll.
        assertEquals(alice.get(0), alice.get(1), "reopening gives the saved items");
        assertNotEquals(alice.get(0), views(out, "bob").get(0), "each player rolls their own");
        // The stub's HOPPER material has 5 slots, so the 9 comes from the plugin's own sizing of
        // the view.
        assertTrue(out.contains("alice opened Loot (9 slots)"), "a hopper opens with 9 slots");
        assertFalse(out.contains("opened CHEST"), "the real chest stays shut");
        // A block's data file is named x_y_z.yml under blocks/<world UID>.
        assertTrue(Files.isRegularFile(data("blocks").resolve("0_64_0.yml")));
    }

    @Test
    void entityOpensPrivateSaved() throws IOException {
        String out = StandIn.run(dir, SETUP + "alice use 0 64 6\nalice show");
        assertTrue(out.contains("alice's use was cancelled\nalice opened Loot (27 slots)"), out);
        // The minecart's UUID appears only in the "spawned" line, so it is parsed from the output
        // to find its data file.
        String id = Pattern.compile("spawned CHEST_MINECART (\\S+)").matcher(out).results().findFirst().orElseThrow().group(1);
        assertTrue(Files.isRegularFile(data("entities").resolve(id + ".yml")));
    }

    @Test
    void otherOpeningsAreRedirectedLeftHalfFirst() throws IOException {
        String out = StandIn.run(dir, SETUP + """
                alice open 0 64 0
                block 10 64 0 CHEST
                block 11 64 0 CHEST test:chest
                alice open 10 64 0
                block 20 64 0 CHEST test:chest
                block 21 64 0 CHEST test:chest
                alice open 21 64 0
                """);
        assertTrue(out.contains("alice's opening of CHEST was cancelled\nalice opened Loot (27 slots)"), out);
        // Two double chests are opened: the pair at 10/11 and the pair at 20/21. Each gives the
        // cancelled LARGE_CHEST line followed by a 54-slot view, so the count is exactly 2.
        assertEquals(2, count(out, "alice's opening of LARGE_CHEST was cancelled\nalice opened Loot (54 slots)"), out);
        // The left half at 10 has no loot table, so the data is keyed to 11.
        assertTrue(Files.isRegularFile(data("blocks").resolve("11_64_0.yml")), "the right half when the left has no loot");
        // Both halves have loot, so the lower-x half at 20 is used even though 21 was the one
        // opened.
        assertTrue(Files.isRegularFile(data("blocks").resolve("20_64_0.yml")), "the left half first");
        assertFalse(Files.exists(data("blocks").resolve("21_64_0.yml")));
    }

    @Test
    void closeAndStopSaveAndEmptiedStaysEmpty() throws IOException {
        // alice empties and closes, then reopens to an empty view, which shows that emptied loot
        // is not rolled again. bob empties the chest but never closes it, so only the save on
        // "stop" can persist his view.
        String out = StandIn.run(dir, SETUP + "alice click 0 64 0\n" + takeAll("alice") + """

                alice close
                alice click 0 64 0
                alice show
                bob click 0 64 0
                """ + takeAll("bob"));
        assertEquals("Loot (27 slots): []", views(out, "alice").get(0), out);
        // This is the same folder, so bob's data file from the first run is read back, even though
        // SETUP places the chest afresh.
        out = StandIn.run(dir, SETUP + "bob click 0 64 0\nbob show");
        assertEquals("Loot (27 slots): []", views(out, "bob").get(0), "stop saved bob's open view");
    }

    @Test
    void firstViewerSoundsOpenLastSoundsClose() throws IOException {
        // DaveDenied cancels dave's opening, so his click must play no sound. alice then bob open
        // the chest, and only bob's later close ends the last view.
        String out = StandIn.run(dir, SETUP + """
                join dave 0 64 3
                dave click 0 64 0
                alice click 0 64 0
                bob click 0 64 0
                alice close
                bob close
                alice click 4 64 0
                alice use 0 64 6
                """);
        // Sounds play at the block centre, which is the block coordinates plus 0.5. Exactly one
        // open and one close show that dave's denied open and bob's second viewer add none.
        assertEquals(1, count(out, "sound BLOCK_CHEST_OPEN at 0.5 64.5 0.5"), out);
        assertEquals(1, count(out, "sound BLOCK_CHEST_CLOSE at 0.5 64.5 0.5"), out);
        assertTrue(out.indexOf("sound BLOCK_CHEST_OPEN at 0.5 64.5 0.5") > out.indexOf("alice opened"), out);
        assertTrue(out.indexOf("sound BLOCK_CHEST_CLOSE at 0.5") > out.indexOf("alice closed"), out);
        assertTrue(out.contains("sound BLOCK_BARREL_OPEN at 4.5 64.5 0.5") && out.contains("sound BLOCK_BARREL_CLOSE"), out);
        assertTrue(out.contains("sound BLOCK_CHEST_OPEN at 0.5 64.5 6.5"), out);
    }

    @Test
    void onlySneakingBreaksWithWarningCooldownAndDataFileProtects() throws IOException {
        // alice's open writes the barrel's data file. Re-placing the barrel as a plain BARREL then
        // clears its loot table, so only that file marks it as loot. carol breaks the chest twice
        // without sneaking, then once while sneaking.
        String out = StandIn.run(dir, SETUP + """
                alice click 4 64 0
                alice close
                block 4 64 0 BARREL
                carol break 4 64 0
                alice click 0 64 0
                alice close
                carol break 0 64 0
                carol break 0 64 0
                carol sneak on
                carol break 0 64 0
                """);
        // The three cancelled breaks are the barrel and the first two chest breaks. Two warnings
        // show that the second chest break, within the cooldown, sends none.
        assertEquals(3, count(out, "carol's break was cancelled"), "a data file alone still protects: " + out);
        assertEquals(2, count(out, "[carol] §cThis is a loot container. Sneak to break it."), "one warning a container per cooldown");
        assertTrue(out.contains("carol broke CHEST at 0.0 64.0 0.0"), out);
        // The sneaking break succeeds and deletes the chest's data file.
        assertFalse(Files.exists(data("blocks").resolve("0_64_0.yml")));
    }

    @Test
    void lootEntityIsProtected() throws IOException {
        // The minecart must survive the explosion and carol's plain hit, and only her sneaking hit
        // removes it.
        String out = StandIn.run(dir, SETUP + """
                alice use 0 64 6
                alice close
                explode 0 64 6 2
                carol hit 0 64 6
                carol sneak on
                carol hit 0 64 6
                """);
        assertTrue(out.contains("damage to CHEST_MINECART was cancelled\n[carol] §cThis is a loot"), out);
        assertTrue(out.contains("removed CHEST_MINECART"), out);
        // The two cancellations are the explosion and the non-sneaking hit. The entities folder
        // must exist but end empty, because removal deletes the file.
        assertEquals(2, count(out, "damage to CHEST_MINECART was cancelled"));
        try (var files = Files.list(data("entities"))) {
            assertEquals(0, files.count());
        }
    }

    @Test
    void explosionsSpareLootContainers() throws IOException {
        // The stone is re-placed before the second explosion because the first destroys it. The
        // second explosion repeats the first with the extra block argument.
        String out = StandIn.run(dir, SETUP + """
                block 2 64 1 STONE
                explode 2 64 0 5
                block 2 64 1 STONE
                explode 2 64 0 5 block
                """);
        // Two destroyed stones prove that both explosions took effect, while the chest and barrel
        // in range stay.
        assertEquals(2, count(out, "destroyed STONE at 2.0 64.0 1.0"), out);
        assertFalse(out.contains("destroyed CHEST") || out.contains("destroyed BARREL"), out);
    }

    @Test
    void hoppersCannotDrainOrFillLootContainers() throws IOException {
        // The first hopper acts on the loot chest itself, and the second acts on a plain chest
        // placed above the loot hopper at 8 64 0. Each must report blocked.
        String out = StandIn.run(dir, SETUP + "hopper 0 64 0\nblock 8 65 0 CHEST\nhopper 8 65 0");
        assertEquals(2, count(out, "hopper blocked"), out);
    }

    @Test
    void switchesOffLetExplosionsAndHoppersThrough() throws IOException {
        // Every true switch in the default config becomes false, so hoppers, explosions and entity
        // damage are all let through.
        setConfig(": true", ": false");
        String out = StandIn.run(dir, SETUP + "hopper 0 64 0\nexplode 0 64 6 2\nexplode 2 64 0 5");
        assertTrue(out.contains("hopper moved nothing"), out);
        assertTrue(out.contains("removed CHEST_MINECART"), out);
        assertTrue(out.contains("destroyed CHEST at 0.0 64.0 0.0") && out.contains("destroyed BARREL"), out);
    }

    @Test
    void reloadReadsTheEditedConfig() throws IOException {
        // A single server stays running, and waiting for the enabled line ensures the plugin has
        // written config.yml before setConfig edits it.
        StandIn server = new StandIn(dir);
        server.send("", "ZenriLin enabled.");
        setConfig("\"Loot\"", "\"Stash\"");
        setConfig("ZenriLin reloaded.", "Done.");
        setConfig("block-hopper-drain: true", "block-hopper-drain: false");
        // The title, the reload message and only the hopper-drain switch were changed, so all
        // three must take effect after the reload without a restart.
        String out = server.send(SETUP + "zenrilin reload\nalice click 0 64 0\nhopper 4 64 0\nstop", "disabled");
        assertTrue(out.contains("[console] §aDone."), out);
        assertTrue(out.contains("alice opened Stash (27 slots)"), out);
        assertTrue(out.contains("hopper moved nothing"), out);
    }

    @Test
    void debugShowsTheLookedAtContainer() throws IOException {
        // alice opens the barrel first so that it has one saved player. The looks then cover a
        // block, an entity and an empty spot, and the last line runs debug from the console.
        String out = StandIn.run(dir, SETUP + """
                alice click 4 64 0
                alice close
                alice look 4 64 0
                alice /zenrilin debug
                alice look 0 64 6
                alice /zenrilin debug
                alice look 0 90 0
                alice /zenrilin debug
                zenrilin debug
                """);
        // The key is kind:worldUID:x_y_z. The seed is the 42 from SETUP, and the single saved
        // player is alice from her open.
        assertTrue(out.contains("""
                [alice] §6ZenriLin container:
                [alice] §etype: §fbarrel
                [alice] §ekey: §fblocks:%s:4_64_0
                [alice] §eloot table: §ftest:chest
                [alice] §esize: §f27
                [alice] §eseed: §f42
                [alice] §esaved players: §f1
                """.formatted(UUID.nameUUIDFromBytes("world".getBytes(UTF_8)))), out);
        assertTrue(out.contains("[alice] §etype: §fchest minecart"), out);
        assertTrue(out.contains("alice looks at 0.0 90.0 0.0\n[alice] §cLook at a loot container first."), out);
        assertTrue(out.contains("[console] §cOnly a player can do that."), out);
    }

    @Test
    void resetRemovesSavedLootSoTheNextOpenRollsAnew() throws IOException {
        // alice empties the chest so that an empty reopen would reveal a missed reset. The first
        // reset works, the repeat finds nothing, the bare command shows usage, and "nobody" has
        // nothing saved. The final reopen must roll loot anew.
        String out = StandIn.run(dir, SETUP + "alice click 0 64 0\n" + takeAll("alice") + """

                alice close
                alice look 0 64 0
                alice /zenrilin reset alice
                alice /zenrilin reset alice
                alice /zenrilin reset
                alice /zenrilin reset nobody
                alice click 0 64 0
                alice show
                """);
        assertTrue(out.contains("""
                [alice] §aReset the loot of alice here.
                [alice] §ealice has no saved loot here.
                [alice] §cUsage: /zenrilin reset <player>
                [alice] §enobody has no saved loot here.
                """), out);
        assertFalse(views(out, "alice").get(0).endsWith("[]"), out);
    }

    @Test
    void commandNeedsAdminAndAnswersAliasesHelpAndCompletion() throws IOException {
        // carol lacks the permission for both the command and completion. An unknown subcommand
        // prints help, the alias and the prefixed name both reach reload, and "reset b" completes
        // online player names.
        String out = StandIn.run(dir, SETUP + """
                carol /zenrilin reload
                carol tab zenrilin re
                alice /zenrilin foo
                alice /blootr reload
                alice /zenrilin:zenrilin reload
                alice tab zenrilin re
                alice tab zenrilin reset b
                """);
        assertTrue(out.contains("[carol] §cYou do not have permission to do that.\ncompletions: []"), out);
        assertTrue(out.contains("[alice] §6ZenriLin commands:\n[alice] §e/zenrilin reload"), out);
        // Exactly two reloads come from /blootr and /zenrilin:zenrilin, because "foo" only prints
        // help.
        assertEquals(2, count(out, "[alice] §aZenriLin reloaded."), out);
        assertTrue(out.contains("completions: [reload, reset]\ncompletions: [bob]"), out);
    }
}
