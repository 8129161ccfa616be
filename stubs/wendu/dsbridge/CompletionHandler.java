// Stand-in for dsbridge (wendu.dsbridge.CompletionHandler): how an asynchronous native method, called
// from the page's JavaScript, hands back its result.
package wendu.dsbridge;

/**
 * Unlike dsbridge's interface, this has no no-argument complete() and no setProgressData.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
