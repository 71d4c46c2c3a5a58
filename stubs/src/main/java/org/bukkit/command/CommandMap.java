// Part of the Paper server stand-in (stubs/).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Finds a command by its name or an alias, bare or after "prefix:". */
public class CommandMap {
    private final Map<String, Command> commands = new HashMap<>();

    public boolean register(String prefix, Command command) {
        List<String> names = new ArrayList<>(command.getAliases());
        names.add(0, command.getName());
        for (String name : names) {
            commands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            commands.put(prefix + ":" + name.toLowerCase(Locale.ROOT), command);
        }
        return true;
    }

    boolean unregister(Command command) {
        return commands.values().removeIf(c -> c == command);
    }

    /** Runs "label arg..." as the sender; an unknown label is told to the sender. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of "label arg..."; none for an unknown label. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
