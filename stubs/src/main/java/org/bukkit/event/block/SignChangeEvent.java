// Stand-in for the Bukkit sign change event, which no reachable registry serves: a player writes a sign; the
// server stores the event's lines afterwards.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class SignChangeEvent extends BlockEvent implements Cancellable {

    private final Player player;
    private final String[] lines;

    public SignChangeEvent(Block sign, Player player, String[] lines) {
        super(sign);
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String[] getLines() {
        return lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}
