// Stand-in for the maker's base library (not served): one-argument callback.
package foundation.callback;

public interface ICallback1<T> {
    void callback(T t);
}
