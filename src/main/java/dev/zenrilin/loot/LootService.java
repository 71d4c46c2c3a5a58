/*
 * Gives each player a private copy of a lootable container's contents instead of the container's
 * shared inventory. The find methods turn a block, an entity or an inventory (including either
 * half of a double chest) into a LootSource. open() then either restores that player's saved items
 * from LootStorage, or rolls the loot table with a per-player seed and saves the result at once.
 * Each open session stays in activeSessions until saveSession writes its contents back. openCounts
 * tracks viewers per container so the open sound plays for the first viewer and the close sound
 * for the last one.
 */
package dev.zenrilin.loot;

import com.destroystokyo.paper.loottable.LootableBlockInventory;
import com.destroystokyo.paper.loottable.LootableEntityInventory;

import dev.zenrilin.storage.ContainerKey;
import dev.zenrilin.storage.LootStorage;
import dev.zenrilin.util.Texts;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.java.JavaPlugin;

public final class LootService {

    private final JavaPlugin plugin;
    private final LootStorage storage;
    /**
     * Membership is by object reference, so two sessions for the same player and container are
     * tracked as separate entries.
     */
    private final Set<LootSessionHolder> activeSessions = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Holds the number of open sessions per container; a key is present only while its count is at
     * least 1.
     */
    private final Map<ContainerKey, Integer> openCounts = new HashMap<>();

    private String inventoryTitle;
    private boolean protectFromExplosions;
    private boolean blockHopperDrain;

    public LootService(JavaPlugin plugin, LootStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
        reloadSettings();
    }

    /**
     * Rereads the config with defaults of "Loot", true and true; a new title only affects
     * inventories created after the reload.
     */
    public void reloadSettings() {
        this.inventoryTitle = Texts.color(plugin.getConfig().getString("settings.title", "Loot"));
        this.protectFromExplosions = plugin.getConfig().getBoolean("settings.protect-from-explosions", true);
        this.blockHopperDrain = plugin.getConfig().getBoolean("settings.block-hopper-drain", true);
    }

    public boolean protectFromExplosions() {
        return protectFromExplosions;
    }

    public boolean blockHopperDrain() {
        return blockHopperDrain;
    }

    /**
     * Empty when the block state is not a lootable inventory or has no loot table, for example
     * after clearBlockData. A non-Container lootable state keeps the default of 27 slots. The kind
     * comes from the material name, e.g. TRAPPED_CHEST gives "trapped chest".
     */
    public Optional<LootSource> findBlockSource(Block block) {
        BlockState state = block.getState();
        if (!(state instanceof LootableBlockInventory lootable)) {
            return Optional.empty();
        }

        LootTable table = lootable.getLootTable();
        if (table == null) {
            return Optional.empty();
        }

        int size = 27;
        if (state instanceof Container container) {
            size = normalizeSize(container.getInventory().getSize());
        }

        return Optional.of(new LootSource(
                ContainerKey.block(block),
                block.getLocation(),
                table,
                lootable.getSeed(),
                size,
                prettyMaterial(block.getType())));
    }

    /**
     * The entity must be both lootable and an inventory holder; the kind comes from the entity
     * type name, e.g. CHEST_MINECART gives "chest minecart".
     */
    public Optional<LootSource> findEntitySource(Entity entity) {
        if (!(entity instanceof LootableEntityInventory lootable) || !(entity instanceof InventoryHolder holder)) {
            return Optional.empty();
        }

        LootTable table = lootable.getLootTable();
        if (table == null) {
            return Optional.empty();
        }

        return Optional.of(new LootSource(
                ContainerKey.entity(entity),
                entity.getLocation(),
                table,
                lootable.getSeed(),
                normalizeSize(holder.getInventory().getSize()),
                prettyMaterial(entity.getType().name())));
    }

    /**
     * Tries the inventory's own holder first, then the left half and then the right half of a
     * double chest, so the left half's loot wins when both halves have a table.
     */
    public Optional<LootSource> findInventorySource(Inventory inventory) {
        Optional<LootSource> source = findSourceFromHolder(inventory.getHolder(false));
        if (source.isPresent()) {
            return source;
        }

        if (inventory instanceof DoubleChestInventory doubleChestInventory) {
            source = findSourceFromHolder(doubleChestInventory.getLeftSide().getHolder(false));
            if (source.isPresent()) {
                return source;
            }

            return findSourceFromHolder(doubleChestInventory.getRightSide().getHolder(false));
        }

        return Optional.empty();
    }

    /**
     * A block stays protected through its saved data file even after it no longer has a loot
     * table.
     */
    public boolean isProtectedBlock(Block block) {
        return findBlockSource(block).isPresent() || storage.hasContainerData(ContainerKey.block(block));
    }

    public boolean isProtectedEntity(Entity entity) {
        return findEntitySource(entity).isPresent() || storage.hasContainerData(ContainerKey.entity(entity));
    }

    /**
     * Uses the same holder-then-left-then-right fallback as findInventorySource.
     */
    public boolean isProtectedInventory(Inventory inventory) {
        if (isProtectedHolder(inventory.getHolder(false))) {
            return true;
        }

        if (inventory instanceof DoubleChestInventory doubleChestInventory) {
            return isProtectedHolder(doubleChestInventory.getLeftSide().getHolder(false))
                    || isProtectedHolder(doubleChestInventory.getRightSide().getHolder(false));
        }

        return false;
    }

    /**
     * Metadata is written before any player data is read. The holder is built before the inventory
     * because createInventory needs it, and it is attached afterwards.
     */
    public void open(Player player, LootSource source) {
        storage.updateMetadata(source);

        LootSessionHolder holder = new LootSessionHolder(source, player.getUniqueId());
        Inventory inventory = Bukkit.createInventory(holder, source.size(), inventoryTitle);
        holder.attach(inventory);

        // Null means this player has no created entry for this container yet, so a fresh roll is
        // needed.
        ItemStack[] savedContents = storage.loadInventory(source.key(), player.getUniqueId(), source.size());
        if (savedContents == null) {
            // The seed depends only on the container, the player and the table, so the same inputs
            // reproduce the same roll, for example after resetPlayer.
            Random random = new Random(seedFor(source, player.getUniqueId()));
            source.lootTable().fillInventory(inventory, random, new LootContext.Builder(source.location()).build());
            // Saving straight after the roll makes a later reopen restore these items instead of
            // rolling again.
            storage.saveInventory(source, player.getUniqueId(), inventory.getContents());
        } else {
            inventory.setContents(savedContents);
        }

        activeSessions.add(holder);
        // Null when the open event was cancelled: no close event will ever release this session.
        if (player.openInventory(inventory) == null) {
            activeSessions.remove(holder);
            return;
        }
        // The viewer count rises only after a successful open, so it stays in step with sessions
        // that saveSession will later remove.
        startOpenEffect(source);
    }

    /**
     * Contents are saved on every call, but the count drops only if the holder was still active. A
     * second call for the same holder therefore does not decrement openCounts twice.
     */
    public void saveSession(LootSessionHolder holder) {
        if (holder.getInventory() != null) {
            storage.saveInventory(holder.source(), holder.playerId(), holder.getInventory().getContents());
        }

        if (activeSessions.remove(holder)) {
            stopOpenEffect(holder.source());
        }
    }

    public void saveOpenSessions() {
        // Iterates over a copy because saveSession removes entries, and changing the live identity
        // set during iteration would throw ConcurrentModificationException.
        for (LootSessionHolder holder : Set.copyOf(activeSessions)) {
            saveSession(holder);
        }
    }

    /**
     * Deletes the data file, empties the live and snapshot inventories, then drops the loot table
     * and zeroes the seed. Afterwards isProtectedBlock returns false for this block.
     */
    public void clearBlockData(Block block) {
        storage.deleteContainer(ContainerKey.block(block));

        BlockState state = block.getState();
        if (state instanceof Container container) {
            container.getInventory().clear();
            container.getSnapshotInventory().clear();
        }

        if (state instanceof LootableBlockInventory lootable) {
            lootable.clearLootTable();
            lootable.setSeed(0L);
        }
        // Forces the changed state back onto the block without applying physics.
        state.update(true, false);
    }

    /**
     * Same steps as clearBlockData, except the entity is changed directly and needs no state
     * update.
     */
    public void clearEntityData(Entity entity) {
        storage.deleteContainer(ContainerKey.entity(entity));

        if (entity instanceof InventoryHolder holder) {
            holder.getInventory().clear();
        }

        if (entity instanceof LootableEntityInventory lootable) {
            lootable.clearLootTable();
            lootable.setSeed(0L);
        }
    }

    public boolean resetPlayer(ContainerKey key, UUID playerId) {
        return storage.resetPlayer(key, playerId);
    }

    public int countSavedPlayers(ContainerKey key) {
        return storage.countSavedPlayers(key);
    }

    /**
     * A DoubleChest holder is resolved recursively, trying the left side before the right.
     */
    private Optional<LootSource> findSourceFromHolder(InventoryHolder holder) {
        if (holder instanceof BlockInventoryHolder blockHolder) {
            return findBlockSource(blockHolder.getBlock());
        }

        if (holder instanceof Entity entity) {
            return findEntitySource(entity);
        }

        if (holder instanceof DoubleChest doubleChest) {
            Optional<LootSource> source = findSourceFromHolder(doubleChest.getLeftSide(false));
            if (source.isPresent()) {
                return source;
            }

            return findSourceFromHolder(doubleChest.getRightSide(false));
        }

        return Optional.empty();
    }

    private boolean isProtectedHolder(InventoryHolder holder) {
        if (holder instanceof BlockInventoryHolder blockHolder) {
            return isProtectedBlock(blockHolder.getBlock());
        }

        if (holder instanceof Entity entity) {
            return isProtectedEntity(entity);
        }

        if (holder instanceof DoubleChest doubleChest) {
            return isProtectedHolder(doubleChest.getLeftSide(false))
                    || isProtectedHolder(doubleChest.getRightSide(false));
        }

        return false;
    }

    /**
     * The count is read before the increment, so only the first viewer triggers the sound. With
     * two viewers the count goes 0 to 1 with a sound, then 1 to 2 silently.
     */
    private void startOpenEffect(LootSource source) {
        int count = openCounts.getOrDefault(source.key(), 0);
        openCounts.put(source.key(), count + 1);
        if (count == 0) {
            playContainerEffect(source, true);
        }
    }

    /**
     * A count of 1 or less, including a missing entry, removes the key and plays the close sound.
     * A count of 3 only drops to 2.
     */
    private void stopOpenEffect(LootSource source) {
        int count = openCounts.getOrDefault(source.key(), 0);
        if (count <= 1) {
            openCounts.remove(source.key());
            playContainerEffect(source, false);
            return;
        }

        openCounts.put(source.key(), count - 1);
    }

    /**
     * Block keys choose the sound by the block type currently at the stored location. Entity keys
     * use chest sounds at the entity's current position, and fall back to the stored location when
     * the entity is not found.
     */
    private void playContainerEffect(LootSource source, boolean opening) {
        Location location = source.location();
        if (location.getWorld() == null) {
            return;
        }

        if ("blocks".equals(source.key().type())) {
            Block block = location.getBlock();
            playSound(location, soundFor(block.getType(), opening));
            return;
        }

        // For entity keys the id is the entity's UUID string, so this parse matches
        // ContainerKey.entity.
        Entity entity = location.getWorld().getEntity(UUID.fromString(source.key().id()));
        Location soundLocation = entity == null ? location : entity.getLocation();
        playSound(soundLocation, opening ? Sound.BLOCK_CHEST_OPEN : Sound.BLOCK_CHEST_CLOSE);
    }

    private void playSound(Location location, Sound sound) {
        if (location.getWorld() != null) {
            // Plays half a block further along each axis, at volume 0.5 and pitch 1.
            location.getWorld().playSound(location.clone().add(0.5D, 0.5D, 0.5D), sound, SoundCategory.BLOCKS, 0.5F, 1.0F);
        }
    }

    /**
     * Matches on substrings, so every material whose name contains BARREL or SHULKER_BOX, such as
     * RED_SHULKER_BOX, gets that family's sound; anything else sounds like a chest.
     */
    private Sound soundFor(Material material, boolean opening) {
        String name = material.name();
        if (name.contains("BARREL")) {
            return opening ? Sound.BLOCK_BARREL_OPEN : Sound.BLOCK_BARREL_CLOSE;
        }

        if (name.contains("SHULKER_BOX")) {
            return opening ? Sound.BLOCK_SHULKER_BOX_OPEN : Sound.BLOCK_SHULKER_BOX_CLOSE;
        }

        return opening ? Sound.BLOCK_CHEST_OPEN : Sound.BLOCK_CHEST_CLOSE;
    }

    // Rounds up to whole rows of 9, capped at 54 slots.
    private int normalizeSize(int size) {
        // A non-positive size falls back to the 27-slot default rather than rounding.
        if (size <= 0) {
            return 27;
        }
        if (size > 54) {
            return 54;
        }
        if (size % 9 == 0) {
            return size;
        }
        // For example, 30 becomes (38 / 9) * 9 = 36, while 45 was already returned unchanged
        // above.
        return Math.min(54, ((size + 8) / 9) * 9);
    }

    // Deterministic seed per container and player, so each player gets their own loot roll.
    private long seedFor(LootSource source, UUID playerId) {
        // A source seed of 0 is replaced by the world seed when the world is loaded.
        long seed = source.seed();
        Location location = source.location();
        if (seed == 0L && location.getWorld() != null) {
            seed = location.getWorld().getSeed();
        }

        // The least significant half is rotated before mixing, so a UUID with equal halves does
        // not cancel to zero.
        seed ^= playerId.getMostSignificantBits();
        seed ^= Long.rotateLeft(playerId.getLeastSignificantBits(), 21);
        // The key's hash goes into the upper 32 bits and the table key's hash mostly into the
        // lower bits, so each container and table shifts the seed differently.
        seed ^= ((long) source.key().display().hashCode()) << 32;
        seed ^= source.lootTable().getKey().asString().hashCode();
        return mix64(seed);
    }

    // 64-bit bit-mixing finalizer.
    private long mix64(long value) {
        // Each round XORs the high bits into the low bits with an unsigned shift and then
        // multiplies, so inputs that differ in a few bits end up far apart.
        value = (value ^ (value >>> 33)) * 0xff51afd7ed558ccdL;
        value = (value ^ (value >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return value ^ (value >>> 33);
    }

    private String prettyMaterial(Material material) {
        return prettyMaterial(material.name());
    }

    private String prettyMaterial(String name) {
        // Lowercases with the default locale and turns underscores into spaces.
        return name.toLowerCase().replace('_', ' ');
    }
}
