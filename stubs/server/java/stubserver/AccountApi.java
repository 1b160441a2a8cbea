package stubserver;

/** Users, SMS codes, log-in and registration. */
public final class AccountApi {

    static void register(StubServer server) {
    }
}
