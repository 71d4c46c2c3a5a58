/*
 * Admin command that sends its first argument to reload, debug or reset, and shows help when there
 * is no argument or an unknown one. Debug and reset both find the container the player is looking
 * at and then read or change that container key's saved per-player loot through the plugin's
 * LootService. Tab completion offers the subcommand names and, for reset, the names of online
 * players, matched by case-insensitive prefix.
 */
package dev.zenrilin.command;

import dev.zenrilin.ZenriLinPlugin;
import dev.zenrilin.loot.LootSource;
import dev.zenrilin.util.Texts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Registered straight into the command map under the "zenrilin" prefix. Every subcommand needs
 * zenrilin.admin, and the "blootr" alias reaches the same code.
 */
public final class ZenriLinCommand extends Command {
    private final ZenriLinPlugin plugin;

    public ZenriLinCommand(ZenriLinPlugin plugin) {
        super("zenrilin");
        this.plugin = plugin;
        setDescription("ZenriLin admin command.");
        setUsage("/zenrilin <reload|debug|reset>");
        setAliases(List.of("blootr"));
        setPermission("zenrilin.admin");
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // The permission is checked here as well as set on the command, so a sender without it
        // gets the configured message. Every branch returns true, so Bukkit never prints the usage
        // string itself.
        if (!sender.hasPermission("zenrilin.admin")) {
            sender.sendMessage(Texts.message(plugin, "messages.no-permission"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing with Locale.ROOT lets "RELOAD" or "Reset" match the lowercase cases whatever
        // the server locale is.
        String subCommand = args[0].toLowerCase(Locale.ROOT);
        switch (subCommand) {
            case "reload" -> {
                plugin.reloadZenriLin();
                sender.sendMessage(Texts.message(plugin, "messages.reload"));
                return true;
            }
            case "debug" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(Texts.message(plugin, "messages.player-only"));
                    return true;
                }
                debug(player);
                return true;
            }
            case "reset" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(Texts.message(plugin, "messages.player-only"));
                    return true;
                }
                // Only args[1] is used as the target name; any further arguments are ignored.
                if (args.length < 2) {
                    player.sendMessage(Texts.color("&cUsage: /zenrilin reset <player>"));
                    return true;
                }
                reset(player, args[1]);
                return true;
            }
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (!sender.hasPermission("zenrilin.admin")) {
            return List.of();
        }
        if (args.length == 1) {
            return filter(List.of("reload", "debug", "reset"), args[0]);
        }
        // equalsIgnoreCase matches the way execute lowercases the subcommand, so "RESET" also gets
        // player-name completion.
        if (args.length == 2 && args[0].equalsIgnoreCase("reset")) {
            List<String> names = Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .toList();
            return filter(names, args[1]);
        }
        return List.of();
    }

    private void debug(Player player) {
        Optional<LootSource> source = lookedAtSource(player);
        if (source.isEmpty()) {
            player.sendMessage(Texts.message(plugin, "messages.look-at-container"));
            return;
        }

        LootSource lootSource = source.get();
        player.sendMessage(Texts.message(plugin, "messages.debug-header"));
        sendDebugLine(player, "type", lootSource.kind());
        sendDebugLine(player, "key", lootSource.key().display());
        sendDebugLine(player, "loot table", lootSource.lootTable().getKey().asString());
        sendDebugLine(player, "size", Integer.toString(lootSource.size()));
        sendDebugLine(player, "seed", Long.toString(lootSource.seed()));
        sendDebugLine(player, "saved players", Integer.toString(plugin.lootService().countSavedPlayers(lootSource.key())));
    }

    private void reset(Player player, String targetName) {
        Optional<LootSource> source = lookedAtSource(player);
        if (source.isEmpty()) {
            player.sendMessage(Texts.message(plugin, "messages.look-at-container"));
            return;
        }

        // A lookup by name returns an OfflinePlayer even for a name that has never joined, so the
        // reset always runs against some UUID.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        UUID targetId = target.getUniqueId();
        // getName can be null for an unknown player, so the message falls back to the name as it
        // was typed.
        String displayName = target.getName() == null ? targetName : target.getName();
        // resetPlayer reports whether anything was removed, and that result picks between the done
        // message and the empty message.
        boolean reset = plugin.lootService().resetPlayer(source.get().key(), targetId);
        if (reset) {
            player.sendMessage(Texts.message(plugin, "messages.reset-done", "%player%", displayName));
        } else {
            player.sendMessage(Texts.message(plugin, "messages.reset-empty", "%player%", displayName));
        }
    }

    private Optional<LootSource> lookedAtSource(Player player) {
        // Blocks are tried before entities, both within 6 blocks. If the targeted block exists but
        // is not a loot source, the search still goes on to the targeted entity.
        Block block = player.getTargetBlockExact(6);
        if (block != null) {
            Optional<LootSource> source = plugin.lootService().findBlockSource(block);
            if (source.isPresent()) {
                return source;
            }
        }

        Entity entity = player.getTargetEntity(6);
        if (entity != null) {
            return plugin.lootService().findEntitySource(entity);
        }
        return Optional.empty();
    }

    private void sendDebugLine(Player player, String key, String value) {
        // The placeholders are replaced after Texts.message, so %key% and %value% must still be
        // present in the configured text.
        String line = Texts.message(plugin, "messages.debug-line")
                .replace("%key%", key)
                .replace("%value%", value);
        player.sendMessage(line);
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(Texts.color("&6ZenriLin commands:"));
        sender.sendMessage(Texts.color("&e/zenrilin reload"));
        sender.sendMessage(Texts.color("&e/zenrilin debug"));
        sender.sendMessage(Texts.color("&e/zenrilin reset <player>"));
    }

    /**
     * Keeps the original case and order of the values. For example, prefix "Re" yields reload and
     * reset, and an empty prefix yields every value.
     */
    private List<String> filter(List<String> values, String prefix) {
        String lowerPrefix = prefix.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(lowerPrefix)) {
                result.add(value);
            }
        }
        return result;
    }
}
