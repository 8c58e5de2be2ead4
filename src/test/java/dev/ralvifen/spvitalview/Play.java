package dev.ralvifen.spvitalview;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Game;

/** Drives the start through its typed lines, in a fresh run folder per test class. */
final class Play {
    static void boot(Class<?> test) throws Exception { Game.boot(Path.of("run", test.getSimpleName()), true); }
    static String run(String... lines) { return Game.run(lines); }
    /** The entity id a summon or drop printed. */
    static int id(String out) { Matcher m = Pattern.compile("#(\\d+)").matcher(out); m.find(); return Integer.parseInt(m.group(1)); }
}
