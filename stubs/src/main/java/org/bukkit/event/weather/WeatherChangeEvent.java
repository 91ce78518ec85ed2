// Stand-in for the Bukkit weather change event, which no reachable registry serves: a world's weather changes.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event implements Cancellable {

    private final World world;
    private final boolean toRain;

    public WeatherChangeEvent(World world, boolean toRain) {
        this.world = world;
        this.toRain = toRain;
    }

    public World getWorld() {
        return world;
    }

    public boolean toWeatherState() {
        return toRain;
    }
}
