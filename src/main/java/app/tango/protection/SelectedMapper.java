/*
 * Singleton function that casts its argument to ClientConfig and delegates to
 * TokenFetcher.callCreateSelected, which returns a ServiceHandle; fetch passes it to
 * indicatorSource.
 */
package app.tango.protection;

final class SelectedMapper implements com.welrorel.protection.functional.access$100 {
    public static final SelectedMapper INSTANCE = new SelectedMapper();

    public SelectedMapper() {}

    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object config) {
        return TokenFetcher.callCreateSelected((ClientConfig) config);
    }
}
