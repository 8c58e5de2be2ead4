// Stand-in for Brigadier's literal node builder: a name and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

public final class LiteralArgumentBuilder<S> {
    public final String name; public Command<S> command;
    private LiteralArgumentBuilder(String name) { this.name = name; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public LiteralArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
}
