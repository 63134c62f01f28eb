package rpc;

/** A key compared by identity. */
public final class AttributeKey {
}
