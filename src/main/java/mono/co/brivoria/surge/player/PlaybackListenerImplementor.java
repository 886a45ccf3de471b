/*
 * Java-side peer for a managed playback listener: the static block registers its native method
 * table with the Mono runtime, the constructor activates the matching managed object, and each
 * onPlaybackEvent call is handed to the native n_onPlaybackEvent. refList keeps added objects
 * strongly reachable until monodroidClearReferences empties it.
 */
package mono.co.brivoria.surge.player;

public class PlaybackListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.brivoria.surge.player.PlaybackListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPlaybackEvent:(Lco/brivoria/surge/player/PlaybackEvent;)V:GetOnPlaybackEvent_Lco_brivoria_surge_player_PlaybackEvent_Handler:CO.Brivoria.Surge.Player.IPlaybackListenerInvoker, SurgeMauiAndroidBindings\n" +
			"";
		mono.android.Runtime.register ("CO.Brivoria.Surge.Player.IPlaybackListenerImplementor, SurgeMauiAndroidBindings", PlaybackListenerImplementor.class, __md_methods);
	}

	public PlaybackListenerImplementor ()
	{
		super ();
		// Only an exact instance activates here, so a subclass is left to activate its own managed
		// type.
		if (this.getClass () == PlaybackListenerImplementor.class) {
			mono.android.TypeManager.Activate ("CO.Brivoria.Surge.Player.IPlaybackListenerImplementor, SurgeMauiAndroidBindings", "", this, new java.lang.Object[] {  });
		}
	}


	public void onPlaybackEvent (co.brivoria.surge.player.PlaybackEvent event)
	{
		n_onPlaybackEvent (event);
	}

	private native void n_onPlaybackEvent (co.brivoria.surge.player.PlaybackEvent event);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
