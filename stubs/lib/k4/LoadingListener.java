/* Stand-in for the maker's unpublished (obfuscated) loading listener: how a background load ends. */
package k4;

public interface LoadingListener {
    void onComplete();

    void onFailure(Exception e);
}
