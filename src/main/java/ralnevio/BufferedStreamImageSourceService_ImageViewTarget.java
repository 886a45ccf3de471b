/*
 * Bridges a Glide view target to .NET. Glide calls the three overrides when an image load for the
 * given view finishes, fails or is cleared, and each hands its arguments unchanged to a native
 * method registered in the static block under the nested managed type. Construction passes the
 * view to Glide's base class, then activates the managed object only when this exact class is
 * built. refList pins Java objects for the managed peer.
 */
package ralnevio;

public class BufferedStreamImageSourceService_ImageViewTarget
	extends com.bumptech.glide.request.target.CustomViewTarget
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries here carry only a name, a JNI signature and a handler getter, with no trailing
		// managed type and assembly as in the player's registrations.
		__md_methods = 
			"n_onResourceReady:(Ljava/lang/Object;Lcom/bumptech/glide/request/transition/Transition;)V:GetOnResourceReady_Ljava_lang_Object_Lcom_bumptech_glide_request_transition_Transition_Handler\n" +
			"n_onLoadFailed:(Landroid/graphics/drawable/Drawable;)V:GetOnLoadFailed_Landroid_graphics_drawable_Drawable_Handler\n" +
			"n_onResourceCleared:(Landroid/graphics/drawable/Drawable;)V:GetOnResourceCleared_Landroid_graphics_drawable_Drawable_Handler\n" +
			"";
		mono.android.Runtime.register ("Blueye.DiveBuddy.Platforms.Android.Services.BufferedStreamImageSourceService+ImageViewTarget, Blueye.DiveBuddy", BufferedStreamImageSourceService_ImageViewTarget.class, __md_methods);
	}


	public BufferedStreamImageSourceService_ImageViewTarget (android.view.View p0)
	{
		super (p0);
		if (getClass () == BufferedStreamImageSourceService_ImageViewTarget.class) {
			// The managed constructor is chosen by a single Java.Lang.Object parameter, which
			// receives the view.
			mono.android.TypeManager.Activate ("Blueye.DiveBuddy.Platforms.Android.Services.BufferedStreamImageSourceService+ImageViewTarget, Blueye.DiveBuddy", "Java.Lang.Object, Mono.Android", this, new java.lang.Object[] { p0 });
		}
	}


	@Override
	public void onResourceReady (java.lang.Object p0, com.bumptech.glide.request.transition.Transition p1)
	{
		n_onResourceReady (p0, p1);
	}

	private native void n_onResourceReady (java.lang.Object p0, com.bumptech.glide.request.transition.Transition p1);


	@Override
	public void onLoadFailed (android.graphics.drawable.Drawable p0)
	{
		n_onLoadFailed (p0);
	}

	private native void n_onLoadFailed (android.graphics.drawable.Drawable p0);


	@Override
	public void onResourceCleared (android.graphics.drawable.Drawable p0)
	{
		n_onResourceCleared (p0);
	}

	private native void n_onResourceCleared (android.graphics.drawable.Drawable p0);

	private java.util.ArrayList refList;
	/**
	 * Same lazy reference list as the player view: duplicates are kept, and clearing empties the
	 * list without releasing it.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
