package brimetia;

import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;

/**
 * Chunk of data.
 */
@SuppressWarnings("WeakerAccess")
public final class Chunk implements Serializable {
    /**
     * Fixed so serialized chunks still read back after this class is recompiled.
     */
    private static final long serialVersionUID = 42L;
    private final UUID groupId;
    private final int index;
    private final int groupSize;
    private final byte[] bytes;

    Chunk(final UUID groupId, final int index, final int groupSize, final byte[] bytes) {
        this.groupId = groupId;
        this.index = index;
        this.groupSize = groupSize;
        // The array reference is kept as passed, so later changes to the caller's array show
        // through getBytes.
        this.bytes = bytes;
    }

    /**
     * Returns a new Chunk builder.
     *
     * @return a new instance of {@link Chunk.ChunkBuilder} to build an instance of {@link Chunk}.
     */
    public static ChunkBuilder builder() {
        return new ChunkBuilder();
    }

    /**
     * Returns the group id.
     *
     * @return the group id.
     */
    public UUID getGroupId() {
        return this.groupId;
    }

    /**
     * Returns the chunk index.
     *
     * @return the chunk index.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Returns the chunk group size.
     *
     * @return the chunk group size.
     */
    public int getGroupSize() {
        return this.groupSize;
    }

    /**
     * Returns the chunk bytes.
     *
     * @return the chunk bytes.
     */
    public byte[] getBytes() {
        // Returns the stored array itself, so writes to it change this chunk.
        return this.bytes;
    }

    @Override
    public String toString() {
        // Bytes are left out here, while the builder's toString prints them in full.
        return "Chunk(groupId=" + this.getGroupId()
            + ", index=" + this.getIndex()
            + ", groupSize=" + this.getGroupSize()
            + ")";
    }

    @SuppressWarnings("squid:S3776")
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Chunk)) {
            return false;
        }

        final Chunk other = (Chunk) o;
        if (this.getIndex() != other.getIndex()) {
            return false;
        }

        final Object thisGroupId = this.getGroupId();
        final Object otherGroupId = other.getGroupId();

        // Equality rests only on group id and index, so two chunks with different bytes or group
        // size compare equal; two null group ids count as equal.
        return !(thisGroupId == null ? otherGroupId != null : !thisGroupId.equals(otherGroupId));
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;

        result = result * PRIME + this.getIndex();

        final Object groupIdValue = this.getGroupId();
        // Hashes the same two fields as equals, so equal chunks always hash alike. For example,
        // index 2 with a null group id gives (1*59+2)*59+43 = 3642.
        result = result * PRIME + (groupIdValue == null ? 43 : groupIdValue.hashCode());

        return result;
    }

    /**
     * Chunk builder, allows building a new instance of {@link Chunk} using a fluent API.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ChunkBuilder {
        private UUID groupId;
        private int index;
        private int groupSize;
        private byte[] bytes;

        ChunkBuilder() { // default constructor.
        }

        /**
         * Sets the group id.
         *
         * @param  groupId the group id.
         * @return the chunk builder.
         */
        public ChunkBuilder groupId(final UUID groupId) {
            this.groupId = groupId;

            return this;
        }

        /**
         * Sets the chunk index.
         *
         * @param  index the chunk index.
         * @return the chunk builder.
         */
        public ChunkBuilder index(final int index) {
            this.index = index;

            return this;
        }

        /**
         * Sets the chunk group size.
         *
         * @param  groupSize the chunk group size.
         * @return the chunk builder.
         */
        public ChunkBuilder groupSize(final int groupSize) {
            this.groupSize = groupSize;

            return this;
        }

        /**
         * Sets the data chunk bytes.
         *
         * @param  bytes the data chunk bytes.
         * @return the chunk builder.
         */
        public ChunkBuilder bytes(final byte[] bytes) {
            this.bytes = bytes;

            return this;
        }

        /**
         * Builds a new chunk instance.
         *
         * @return a new pre-initialized instance of {@link Chunk}.
         */
        public Chunk build() {
            // Nothing is checked here: unset fields stay null or zero, and index is not compared
            // against group size.
            return new Chunk(this.groupId, this.index, this.groupSize, this.bytes);
        }

        @Override
        public String toString() {
            return "Chunk.ChunkBuilder(groupId=" + this.groupId
                + ", index=" + this.index
                + ", groupSize=" + this.groupSize
                + ", bytes=" + Arrays.toString(this.bytes)
                + ")";
        }
    }
}
