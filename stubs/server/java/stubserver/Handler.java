package stubserver;

/**
 * One endpoint of the stand-in server: computes the answer to one request.
 * Registered with {@link Routes#add(String, String, Handler)} from a {@link StubApi} class.
 */
public interface Handler {
    Reply handle(Request request) throws Exception;
}
