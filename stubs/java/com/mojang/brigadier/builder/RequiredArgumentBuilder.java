// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses its token into a named argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    boolean accepts(String token, Map<String, Object> arguments) {
        // Accepts every token, unlike Brigadier, where a token the type cannot parse fails the
        // node.
        arguments.put(name, type.parse(token));
        return true;
    }
}
