// Stand-in for a MongoDB server: mongo-java-server with its in-memory backend. Arg: port (27017).
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStub {
    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 27017;
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", port);
        System.out.println("MongoStub listening on " + port);
        Thread.currentThread().join();
    }
}
