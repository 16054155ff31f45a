// Stand-in for Brigadier's ArgumentBuilder: a command node with its children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    public ArgumentBuilder<S, ?> child(String token, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S, ?> child : children) {
            // Registration order decides here, so an argument child added before a literal sibling
            // takes the literal's word, unlike Brigadier, which prefers a matching literal.
            if (child.requirement.test(source) && child.accepts(token, arguments)) return child;
        }
        return null;
    }

    abstract boolean accepts(String token, Map<String, Object> arguments);
}
