// Stand-in for the .NET Android runtime's IGCUserPeer (Mono.Android, part of the host program).
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
