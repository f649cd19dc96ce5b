// Stand-in for a Bukkit server's world: blocks that keep a type, and the lines of a sign.
package stubs.server;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInWorld implements World {
    private final Map<String, Block> blocks = new HashMap<>();

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new StandInBlock());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Bukkit spawns and returns the new entity, but this stub always throws instead.
        throw new UnsupportedOperationException("The stand-in world holds no entities");
    }

    private static final class StandInBlock implements Block {
        private Material type = Material.AIR;
        private String[] lines = {"", "", "", ""};

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public void setType(Material type) {
            this.type = type;
            this.lines = new String[] {"", "", "", ""};
        }

        /**
         * A copy of the block; a sign's copy writes its lines back on update().
         */
        @Override
        public BlockState getState() {
            // Only OAK_SIGN yields a Sign here, while in Bukkit every sign material, wall signs
            // included, gives a Sign state.
            if (type == Material.OAK_SIGN) {
                return new StandInSign(this);
            }
            return new BlockState() {
                @Override
                public Block getBlock() {
                    return StandInBlock.this;
                }

                @Override
                public boolean update() {
                    return true;
                }
            };
        }
    }

    private static final class StandInSign implements Sign {
        private final StandInBlock block;
        private final String[] lines;

        private StandInSign(StandInBlock block) {
            this.block = block;
            this.lines = block.lines.clone();
        }

        @Override
        public Block getBlock() {
            return block;
        }

        @Override
        public boolean update() {
            block.lines = lines.clone();
            return true;
        }

        @Override
        public String[] getLines() {
            return lines.clone();
        }

        @Override
        public void setLine(int index, String line) {
            lines[index] = line;
        }
    }
}
