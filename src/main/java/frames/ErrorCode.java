package frames;

/** An HTTP/2 error code. */
public enum ErrorCode {
   /**
    * Only this code is listed; no other HTTP/2 code can be represented.
    */
   PROTOCOL_ERROR
}
