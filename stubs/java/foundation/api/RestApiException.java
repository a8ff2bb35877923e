// Stand-in for the maker's base library (not served): unchecked request error.
package foundation.api;

public class RestApiException extends RuntimeException {
    public RestApiException(String msg) {
        super(msg);
    }
}
