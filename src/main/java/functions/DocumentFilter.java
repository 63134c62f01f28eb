package functions;

/** Decides whether a loaded document is kept: apply answers a Boolean. */
public interface DocumentFilter {
    /**
     * Returns Boolean.TRUE to keep the document; callers must cast the result.
     */
    Object apply(Object document);
}
