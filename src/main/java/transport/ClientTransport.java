package transport;

/** The client transport whose class name names the frame logger. */
public final class ClientTransport {
}
