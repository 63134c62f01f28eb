package shared;

/**
 * Where a consent setting came from; code is its one-character form.
 */
public enum ConsentSource {
    /**
     * Each code is a distinct digit, '0' to '4', following declaration order.
     */
    UNSET('0'),
    TCF('1'),
    API('2'),
    MANIFEST('3'),
    INITIALIZATION('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
