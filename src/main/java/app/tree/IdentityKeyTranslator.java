package app.tree;

/**
 * Translator that returns the key unchanged. TreeBuilder relies on this to read its value map with
 * the list's own keys.
 */
public class IdentityKeyTranslator<A> implements SortedImmutableMap.Builder.KeyTranslator<A, A> {
    public static final IdentityKeyTranslator INSTANCE = new IdentityKeyTranslator<>();

    private IdentityKeyTranslator() {
    }

    @Override
    public A translate(A key) {
        return key;
    }
}
