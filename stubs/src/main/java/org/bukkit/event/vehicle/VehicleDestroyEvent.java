// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

public class VehicleDestroyEvent extends Event {
    private final Vehicle vehicle;
    private final Entity attacker;

    /** attacker is null when no entity destroyed it. */
    public VehicleDestroyEvent(Vehicle vehicle, Entity attacker) {
        this.vehicle = vehicle;
        this.attacker = attacker;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Entity getAttacker() {
        return attacker;
    }
}
