// Part of the Paper server stand-in (stubs/): the console that starts it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.java.JavaPlugin;

/** java -jar paper-stand-in.jar plugin.jar...: enables the plug-ins, runs console lines until stop. */
public final class Main {
    private static final Server SERVER = new Server();
    private static final World WORLD = SERVER.world;
    private static final CommandSender CONSOLE = new CommandSender("console", true);
    private static final Map<String, LootTable> LOOT_TABLES = new HashMap<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Bukkit.setServer(SERVER);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String arg : args) {
            plugins.add(JavaPlugin.load(SERVER, new File(arg)));
        }
        plugins.forEach(JavaPlugin::onEnable);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.replaceFirst("#.*", "");
            if (line.trim().equals("stop")) {
                break;
            }
            if (!line.isBlank()) {
                try {
                    run(line.trim().split("\\s+"), line);
                } catch (RuntimeException ex) {
                    System.out.println("error: " + ex);
                }
                // Tasks handed to runTask run as soon as the current line is done, rather than on
                // the next server tick as Paper schedules them.
                SERVER.getScheduler().runQueued();
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
    }

    private static void run(String[] w, String line) {
        switch (w[0]) {
            case "loottable" -> {
                List<Material> pool = Arrays.stream(w, 2, w.length).map(Material::valueOf).toList();
                LOOT_TABLES.put(w[1], new LootTable(new NamespacedKey(w[1]), pool));
                System.out.println("loot table " + w[1] + ": " + pool);
            }
            case "block" -> {
                Block block = block(w, 1);
                block.setType(Material.valueOf(w[4]));
                if (w.length > 5 && block.getState() instanceof Container container) {
                    loot(container, w, 5);
                    container.update(true, false);
                }
                System.out.println("placed " + w[4] + " at " + block.getLocation());
            }
            case "entity" -> {
                EntityType type = EntityType.valueOf(w[1]);
                Location location = block(w, 2).getLocation();
                Entity entity = type.slots() > 0 ? new Vehicle(type, location) : new Entity(type.name().toLowerCase(), false, type, UUID.randomUUID(), location);
                if (entity instanceof Vehicle vehicle) {
                    loot(vehicle, w, 5);
                }
                WORLD.entities.add(entity);
                System.out.println("spawned " + type + " " + entity.getUniqueId() + " at " + location);
            }
            case "join" -> {
                Player player = new Player(w[1], w.length > 5 && w[5].equals("op"), block(w, 2).getLocation());
                SERVER.players.put(w[1], player);
                System.out.println(w[1] + " joined as " + player.getUniqueId());
            }
            case "explode" -> explode(block(w, 1).getLocation(), Double.parseDouble(w[4]), w.length > 5 && w[5].equals("block"));
            case "hopper" -> hopper(block(w, 1));
            default -> {
                Player player = SERVER.players.get(w[0]);
                if (player == null) {
                    SERVER.getCommandMap().dispatch(CONSOLE, String.join(" ", w));
                } else {
                    act(player, w, line);
                }
            }
        }
    }

    private static void act(Player player, String[] w, String line) {
        String name = player.getName();
        if (w[1].startsWith("/")) {
            SERVER.getCommandMap().dispatch(player, String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1));
            return;
        }
        switch (w[1]) {
            case "click" -> {
                Block block = block(w, 2);
                PlayerInteractEvent main = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND);
                call(main);
                call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.OFF_HAND));
                if (main.isCancelled() || main.useInteractedBlock() == Event.Result.DENY) {
                    System.out.println(name + "'s click was cancelled");
                } else if (block.getState() instanceof Container container) {
                    player.openInventory(container.getInventory());
                } else {
                    System.out.println(name + " clicked " + block.getType());
                }
            }
            case "use" -> {
                Entity entity = entity(w, 2);
                PlayerInteractEntityEvent main = new PlayerInteractEntityEvent(player, entity, EquipmentSlot.HAND);
                call(main);
                call(new PlayerInteractEntityEvent(player, entity, EquipmentSlot.OFF_HAND));
                if (main.isCancelled()) {
                    System.out.println(name + "'s use was cancelled");
                } else if (entity instanceof InventoryHolder holder) {
                    player.openInventory(holder.getInventory());
                } else {
                    System.out.println(name + " used " + entity.getType());
                }
            }
            case "open" -> {
                Block block = block(w, 2);
                player.openInventory(block.getState() instanceof Container container ? container.getInventory() : ((InventoryHolder) entity(w, 2)).getInventory());
            }
            case "show", "take" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    System.out.println(name + " has no open view");
                } else if (w[1].equals("show")) {
                    System.out.println(name + " views " + view.getTopInventory());
                } else {
                    int slot = Integer.parseInt(w[2]);
                    ItemStack item = view.getTopInventory().getItem(slot);
                    // The slot is emptied without any InventoryClickEvent, so no listener can stop
                    // a take as it could on a real server.
                    view.getTopInventory().setItem(slot, null);
                    System.out.println(name + " took " + (item == null ? "nothing" : item) + " from slot " + slot);
                }
            }
            case "close" -> player.closeInventory();
            case "sneak" -> {
                player.setSneaking(w[2].equals("on"));
                System.out.println(name + " sneaking: " + player.isSneaking());
            }
            case "look" -> {
                Location target = block(w, 2).getLocation();
                player.lookAt(target);
                System.out.println(name + " looks at " + target);
            }
            case "break" -> {
                Block block = block(w, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                call(event);
                if (event.isCancelled()) {
                    System.out.println(name + "'s break was cancelled");
                } else {
                    System.out.println(name + " broke " + block.getType() + " at " + block.getLocation());
                    // Only the type becomes AIR; no drops are spawned as a real block break would
                    // spawn them.
                    block.setType(Material.AIR);
                }
            }
            case "hit" -> damage(new EntityDamageByEntityEvent(player, entity(w, 2)), player);
            case "tab" -> System.out.println("completions: " + SERVER.getCommandMap().tabComplete(player, line.substring(line.indexOf("tab ") + 4)));
            default -> System.out.println("unknown action: " + w[1]);
        }
    }

    /** The damage event; unless cancelled a vehicle's destroy event; unless that is cancelled, removal. */
    private static void damage(EntityDamageEvent event, Entity attacker) {
        Entity entity = event.getEntity();
        call(event);
        if (event.isCancelled()) {
            System.out.println("damage to " + entity.getType() + " was cancelled");
            return;
        }
        if (entity instanceof Vehicle vehicle) {
            VehicleDestroyEvent destroy = new VehicleDestroyEvent(vehicle, attacker);
            call(destroy);
            if (destroy.isCancelled()) {
                System.out.println("destroying " + entity.getType() + " was cancelled");
                return;
            }
        }
        // Any uncancelled damage removes the entity at once; there is no health or damage amount
        // as on a real server.
        WORLD.entities.remove(entity);
        System.out.println("removed " + entity.getType() + " " + entity.getUniqueId());
    }

    private static void explode(Location center, double radius, boolean byBlock) {
        // Every non-air block within the radius is listed, with no blast resistance or ray casting
        // as in a real explosion.
        List<Block> blocks = new ArrayList<>(WORLD.blocks.values().stream()
                .filter(b -> !b.getType().isAir() && b.getLocation().distance(center) <= radius).toList());
        Event event = byBlock ? new BlockExplodeEvent(blocks) : new EntityExplodeEvent(blocks);
        call(event);
        if (event.isCancelled()) {
            System.out.println("explosion was cancelled");
            return;
        }
        for (Block block : blocks) {
            System.out.println("destroyed " + block.getType() + " at " + block.getLocation());
            block.setType(Material.AIR);
        }
        for (Entity entity : new ArrayList<>(WORLD.entities)) {
            if (entity.getLocation().distance(center) <= radius) {
                damage(new EntityDamageEvent(entity), null);
            }
        }
    }

    /** A hopper below pulls the container's first stack; the block below when it is a container. */
    private static void hopper(Block block) {
        Inventory source = ((Container) block.getState()).getInventory();
        Block below = WORLD.getBlockAt(block.getX(), block.getY() - 1, block.getZ());
        Inventory destination = below.getState() instanceof Container container ? container.getInventory() : new Inventory(null, 5, "HOPPER");
        int slot = 0;
        while (slot < source.getSize() && source.getItem(slot) == null) {
            slot++;
        }
        // The whole first stack moves in one step, whereas a real hopper moves a single item per
        // transfer.
        ItemStack item = slot < source.getSize() ? source.getItem(slot) : new ItemStack(Material.AIR, 0);
        InventoryMoveItemEvent event = new InventoryMoveItemEvent(source, item, destination);
        call(event);
        int free = Arrays.asList(destination.getContents()).indexOf(null);
        if (event.isCancelled()) {
            System.out.println("hopper blocked");
        } else if (slot < source.getSize() && free >= 0) {
            source.setItem(slot, null);
            destination.setItem(free, item);
            System.out.println("hopper moved " + item);
        } else {
            System.out.println("hopper moved nothing");
        }
    }

    private static void loot(com.destroystokyo.paper.loottable.LootableInventory lootable, String[] w, int index) {
        if (w.length > index) {
            if (!LOOT_TABLES.containsKey(w[index])) {
                throw new IllegalArgumentException("no loot table " + w[index]);
            }
            lootable.setLootTable(LOOT_TABLES.get(w[index]));
            lootable.setSeed(w.length > index + 1 ? Long.parseLong(w[index + 1]) : 0L);
        }
    }

    private static Block block(String[] w, int index) {
        return WORLD.getBlockAt(Integer.parseInt(w[index]), Integer.parseInt(w[index + 1]), Integer.parseInt(w[index + 2]));
    }

    private static Entity entity(String[] w, int index) {
        Block block = block(w, index);
        Entity entity = WORLD.entityAt(block.getX(), block.getY(), block.getZ());
        if (entity == null) {
            throw new IllegalArgumentException("no entity at " + block.getLocation());
        }
        return entity;
    }

    private static void call(Event event) {
        SERVER.getPluginManager().callEvent(event);
    }
}
