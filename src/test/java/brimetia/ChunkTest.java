/*
 * Tests the Chunk value type through its builder. The tests check what build keeps, how a chunk's
 * text differs from a builder's, and that Java serialization round-trips a chunk. They also check
 * that equality and hashing rest on group id and index alone, so a set drops a repeat even when
 * its size and bytes differ. A helper builds each chunk in one chained call.
 */
package brimetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.junit.Test;

public class ChunkTest {
    /**
     * The group id is fixed so that the expected toString text can be written out exactly.
     */
    private static final UUID GROUP = UUID.fromString("00000000-0000-0000-0000-000000000001");

    private static Chunk chunk(final UUID groupId, final int index, final int groupSize, final byte[] bytes) {
        return Chunk.builder().groupId(groupId).index(index).groupSize(groupSize).bytes(bytes).build();
    }

    @Test
    public void buildHoldsValuesAndTheVeryArray() {
        final byte[] bytes = {1, 2};
        final Chunk chunk = chunk(GROUP, 1, 3, bytes);
        assertEquals(GROUP, chunk.getGroupId());
        assertEquals(1, chunk.getIndex());
        assertEquals(3, chunk.getGroupSize());
        // The chunk holds the caller's array itself, not a copy, so later writes to that array
        // show through the chunk.
        assertSame(bytes, chunk.getBytes());
    }

    @Test
    public void textLeavesBytesOutOfChunkButNotOfBuilder() {
        // The chunk's text leaves the bytes out, while the builder's text lists them, as in [7,
        // 8].
        assertEquals("Chunk(groupId=" + GROUP + ", index=1, groupSize=3)", chunk(GROUP, 1, 3, new byte[] {7}).toString());
        assertEquals("Chunk.ChunkBuilder(groupId=" + GROUP + ", index=1, groupSize=3, bytes=[7, 8])",
            Chunk.builder().groupId(GROUP).index(1).groupSize(3).bytes(new byte[] {7, 8}).toString());
    }

    @Test
    public void setOfReceivedChunksDropsRepeats() {
        final Set<Chunk> received = new HashSet<>();
        received.add(chunk(GROUP, 0, 2, new byte[] {1}));
        received.add(chunk(GROUP, 1, 2, new byte[] {2}));
        // This chunk has the same group and index 0 as the first one, with a different size and
        // different bytes, so the set treats it as a repeat and keeps 2 chunks.
        received.add(chunk(GROUP, 0, 5, new byte[] {9}));
        assertEquals(2, received.size());
    }

    @Test
    public void serializedChunkReadsBackEqual() throws Exception {
        final Chunk chunk = chunk(GROUP, 1, 3, new byte[] {4, 5});
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(chunk);
        }
        final Chunk read;
        try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            read = (Chunk) objects.readObject();
        }
        assertEquals(chunk, read);
        // Group size and bytes are checked on their own because equality ignores them.
        assertEquals(3, read.getGroupSize());
        assertArrayEquals(new byte[] {4, 5}, read.getBytes());
    }

    @Test
    public void equalsAndHashCodeBranches() {
        final Chunk chunk = chunk(GROUP, 2, 3, new byte[] {1});
        // Build accepts a null group id and null bytes.
        final Chunk nullGroup = chunk(null, 2, 3, null);
        assertTrue(chunk.equals(chunk));
        assertFalse(chunk.equals("chunk"));
        assertNotEquals(chunk, chunk(GROUP, 1, 3, null));
        assertNotEquals(chunk, chunk(UUID.randomUUID(), 2, 3, null));
        // Both directions are checked so that a null group id on either side of equals is covered.
        assertNotEquals(chunk, nullGroup);
        assertNotEquals(nullGroup, chunk);
        // These chunks are equal despite a different group size and different bytes, since both
        // have a null group id and index 2.
        assertEquals(nullGroup, chunk(null, 2, 7, new byte[] {9}));
        // Pins the exact hash for a null group id with index 2, so any change to the hash formula
        // fails here.
        assertEquals(3642, nullGroup.hashCode());
        // The hash ignores group size and bytes, matching equality.
        assertEquals(chunk.hashCode(), chunk(GROUP, 2, 1, null).hashCode());
    }
}
