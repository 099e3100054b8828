// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier.builder;

/**
 * Builds no command node, unlike Brigadier's; matching runs on the builders.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean accepts(String word) {
        return literal.equals(word);
    }
}
