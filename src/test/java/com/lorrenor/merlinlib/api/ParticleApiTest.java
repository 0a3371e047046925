/*
 * Tests particle profiles, which are read from JSON data files and describe a burst: a block for
 * chunk particles, a dust colour and scale, a count and a speed. Each test clears the API's
 * profile cache, then writes profiles under a temporary pack folder that backs a new server level.
 * The cases cover parsing and the particles a burst sends, the cache keeping the first answer for
 * an id until it is cleared, and fallback values for invalid fields.
 */
package com.lorrenor.merlinlib.api;

import static com.lorrenor.merlinlib.particle.ParticleProfile.FALLBACK;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.particle.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.List;

import net.minecraft.core.particles.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerLevel.SentParticles;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ParticleApiTest {
    private final ParticleApi particles = MerlinApi.particles();
    private final Identifier bookshelf = Identifier.withDefaultNamespace("bookshelf");
    @TempDir
    Path pack;
    private ServerLevel level;

    @BeforeEach
    void start() {
        // Profiles are cached between calls, so the cache is cleared before each test.
        particles.clear();
        level = new ServerLevel(new MinecraftServer(ResourceManager.fromFolder(pack)));
    }

    private Identifier write(String name, String json) throws IOException {
        Identifier id = ParticleApi.profileId("t_particles", name);
        // The file path comes from the profile id's path under data/t_particles, so any prefix
        // profileId adds becomes folders.
        Path file = pack.resolve("data/t_particles/" + id.getPath() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        return id;
    }

    @Test
    void profileFromAResourceDrivesTheBurstAndAMissingOneFallsBack() throws IOException {
        Identifier spark = write("spark", "{\"chunk_block\":\"minecraft:bookshelf\",\"color\":\"#00FF7F\","
                + "\"dust_scale\":0.05,\"count\":3,\"speed\":-1}");
        // dust_scale 0.05 comes back as 0.1 and speed -1 as 0, so both are raised to a floor, and
        // #00FF7F is read as the colour 0x00FF7F.
        assertEquals(new ParticleProfile(bookshelf, 0x00FF7F, 0.1F, 3, 0F), particles.profile(level, spark));
        particles.burst(level, spark, 1, 2, 3, 1.0);
        // The burst at (1, 2, 3) with scale 1.0 sends 3 block chunks spread 1.0, 0.75, 1.0 and
        // then 6 dust particles spread 0.8, 0.6, 0.8, both at speed 0.
        assertEquals(List.of(new SentParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                        Blocks.BOOKSHELF.defaultBlockState()), 1, 2, 3, 3, 1.0, 0.75, 1.0, 0.0),
                new SentParticles(new DustParticleOptions(0x00FF7F, 0.1F), 1, 2, 3, 6, 0.8, 0.6, 0.8, 0.0)),
                level.sentParticles());
        assertSame(FALLBACK, particles.profile(level, ParticleApi.profileId("t_particles", "missing")));
    }

    @Test
    void theFirstAnswerIsCachedUntilCleared() throws IOException {
        Identifier late = ParticleApi.profileId("t_particles", "late");
        ParticleProfile custom = new ParticleProfile(bookshelf, 1, 1F, 1, 1F);
        // The first lookup finds no file and caches FALLBACK, so the next lookup still returns it
        // even though it passes a custom default.
        assertSame(FALLBACK, particles.profile(level, late));
        assertSame(FALLBACK, particles.profile(level, late, custom));
        write("late", "{\"count\":7}");
        // Writing the file afterwards changes nothing until the cache is cleared.
        assertSame(FALLBACK, particles.profile(level, late));
        particles.clear();
        // After clearing, the file's count of 7 is used and the custom default supplies every
        // other field.
        assertEquals(new ParticleProfile(bookshelf, 1, 1F, 7, 1F), particles.profile(level, late, custom));
    }

    @Test
    void badValuesFallBackAndAirBurstsAsRedstone() throws IOException {
        ParticleProfile odd = particles.profile(level,
                write("odd", "{\"chunk_block\":\"Not Valid!\",\"color\":\"16777217\",\"count\":0}"));
        // The invalid block id falls back to the fallback block, the decimal colour string
        // 16777217 comes out as 1, and count 0 is raised to 1.
        assertEquals(List.of(FALLBACK.chunkBlock(), 1, 1), List.of(odd.chunkBlock(), odd.color(), odd.count()));
        // An eight-digit hex colour is rejected and the fallback colour used instead.
        assertEquals(FALLBACK.color(), particles.profile(level, write("hex", "{\"color\":\"#FFFFFFFF\"}")).color());
        particles.burst(level, write("air", "{\"chunk_block\":\"minecraft:air\"}"), 0, 0, 0, 1);
        // An air chunk block is sent as a redstone block's default state.
        assertSame(Blocks.REDSTONE_BLOCK.defaultBlockState(),
                ((BlockParticleOption) level.sentParticles().get(0).options()).state());
    }
}
