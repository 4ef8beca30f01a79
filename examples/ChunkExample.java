/*
 * Turns each command-line word into a chunk that holds the word's UTF-8 bytes, with all chunks
 * sharing one random group. It writes the whole array through Java serialization, reads it back,
 * and prints each chunk, the last builder and whether the copies match.
 */
import brimetia.Chunk;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Builds one chunk per word in one group, prints them, and reads them back through serialization.
 */
public class ChunkExample {
    public static void main(final String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -cp target/classes examples/ChunkExample.java WORD...");
            // Exiting here means the loop runs at least once, so builder is never null when it is
            // printed after the loop.
            System.exit(1);
        }

        final UUID groupId = UUID.randomUUID();
        final Chunk[] chunks = new Chunk[args.length];
        Chunk.ChunkBuilder builder = null;
        for (int i = 0; i < args.length; i++) {
            builder = Chunk.builder()
                .groupId(groupId)
                .index(i)
                .groupSize(args.length)
                .bytes(args[i].getBytes(StandardCharsets.UTF_8));
            chunks[i] = builder.build();
            // The word is decoded and printed beside the chunk, because the chunk's own text
            // leaves the bytes out.
            System.out.println(chunks[i] + " " + new String(chunks[i].getBytes(), StandardCharsets.UTF_8));
        }
        // Only the last builder is kept, and its text, unlike a chunk's, includes the bytes.
        System.out.println(builder);

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(chunks);
        }
        final Chunk[] read;
        try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            read = (Chunk[]) objects.readObject();
        }

        boolean same = read.length == chunks.length;
        for (int i = 0; same && i < chunks.length; i++) {
            // Bytes are compared separately because chunk equality looks only at group id and
            // index.
            same = read[i].equals(chunks[i]) && Arrays.equals(read[i].getBytes(), chunks[i].getBytes());
        }
        System.out.println(same ? "read back equal, same bytes" : "read back DIFFERENT");
    }
}
