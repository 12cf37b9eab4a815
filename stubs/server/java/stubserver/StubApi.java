package stubserver;

/**
 * One area's endpoints (content API, ads, logs, ...). Every class of package {@code stubserver} that implements
 * this interface and has a public no-argument constructor is found by {@link StubServer} when it starts, so adding
 * an area means adding one file, with no list to edit.
 */
public interface StubApi {
    void register(Routes routes, Catalogue catalogue);
}
