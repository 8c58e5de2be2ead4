/*
 * Drives the admin panel's mob grouping page with chat commands and checks both the printed output
 * and MobStacks.CONFIG on disk. One test adds a type and saves a radius, then checks the file and
 * the panel reflect them; it also checks that a repeated add keeps one row and a single remove
 * clears it. The other checks that refused commands leave the file unchanged.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AdminPanelTest {
    /**
     * CFG names every configure field and ends at radius=, so each use appends a radius value.
     */
    static final String RUN = "/spadmin sp_vitalview ", CFG = "mob_stacks configure enabled=On animals=On monsters=On maximum=8 effects=On sweep=On radius=";

    @BeforeAll static void boot() throws Exception { Play.boot(AdminPanelTest.class); }

    @Test void operatorSeesThePagesAndSavesTypesAndRadius() throws Exception {
        String out = Play.run("/op", "/spadmin");
        assertTrue(out.contains("SP VitalView 1.0.0 [sp_vitalview]") && out.contains("Display settings") && out.contains("Mob grouping"), out);
        assertTrue(Play.run(RUN + "settings editor").contains("Open local editor"));
        assertTrue(Play.run(RUN + "mob_stacks add type=minecraft:cow").contains("Saved mob grouping rules."));
        // Reopening /spadmin first matters: after the add, the earlier panel view is stale and a
        // change from it is refused.
        assertTrue(Play.run("/spadmin", RUN + CFG + "3.0").contains("Saved mob grouping rules."));
        String file = Files.readString(MobStacks.CONFIG);
        assertTrue(file.contains("minecraft:cow") && file.contains("3.0"), file);
        out = Play.run("/spadmin");
        assertTrue(out.contains("Row minecraft:cow:") && out.contains("radius: Group radius (0.5\u201316 blocks) = 3.0"), out);
        // Adding a type again keeps one row; one Remove then takes it out, in the file too.
        out = Play.run(RUN + "mob_stacks add type=minecraft:cow", "/spadmin", RUN + "mob_stacks remove row=minecraft:cow", "/spadmin");
        assertTrue(out.split("Row minecraft:cow:", -1).length == 2 && !Files.readString(MobStacks.CONFIG).contains("cow"), out);
    }

    @Test void refusalsSaveNothing() throws Exception {
        // The second add comes from the same stale view, so it is refused and only pig reaches the
        // file.
        String out = Play.run("/op", "/spadmin", RUN + "mob_stacks add type=minecraft:pig", RUN + "mob_stacks add type=minecraft:zombie");
        assertTrue(out.contains("Refused: Rules changed; reload before applying"), out);
        String saved = Files.readString(MobStacks.CONFIG);
        assertTrue(saved.contains("minecraft:pig") && !saved.contains("zombie"), saved);
        // Each case gives the op command to run, the command tail, and the expected refusal: no
        // operator, an unparsable radius, a bad switch word, an unknown entity id, and a missing
        // field.
        String[][] cases = {{"/deop", CFG + "3.0", "Administrator/server thread required"},
                {"/op", CFG + "x", "For input string: \"x\""},
                {"/op", CFG.replace("enabled=On", "enabled=Yes") + "3.0", "Invalid switch"},
                {"/op", "mob_stacks add type=minecraft:nope", "Unknown entity type"},
                {"/op", CFG.replace(" sweep=On", "") + "3.0", "Invalid fields"}};
        for (String[] c : cases) {
            // Reopening /spadmin before each case makes the refusal come from the input, not from
            // a stale view.
            assertTrue(Play.run("/spadmin", c[0], RUN + c[1]).contains("Refused: " + c[2]), c[1]);
            assertEquals(saved, Files.readString(MobStacks.CONFIG), c[1]);
        }
    }
}
