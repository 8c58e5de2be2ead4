// Stand-in for Brigadier's dispatcher: runs the literal named by the first word.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();
    public void register(LiteralArgumentBuilder<S> node) { roots.put(node.name, node); }
    /** -1 when no literal matches. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = roots.get(input.split(" ", 2)[0]);
        return node == null || node.command == null ? -1 : node.command.run(new CommandContext<>(source, input));
    }
}
