package unnamed;

/**
 * Refreshes the owner node when a resource completes, whether it succeeds or fails. The mode bits
 * combine, and when both are set, focus runs before reset.
 */
public final class CompletionCallback implements ResourceListener 
{
	private int mode = 1;
	private final LayoutNode owner;
	
	/* ----Flags ---- */
	/* As a bit field */
	/* Focuses viewport upon completion. */
	public final static int FOCUS_ON_COMPLETE = 0x0001;
	
	/* Resets viewport upon completion. */
	public final static int RESET_ON_COMPLETE = 0x0002;
	
	public CompletionCallback(LayoutNode owner, int mode)
	{
		this.owner = owner;
		this.mode = mode;
	}
	
	private void finish()
	{
		boolean focus = (mode & FOCUS_ON_COMPLETE) == FOCUS_ON_COMPLETE;
		boolean reset = (mode & RESET_ON_COMPLETE) == RESET_ON_COMPLETE;
		HostView viewport = null;
		
		/* Grab control and update the node */
		synchronized(owner.lock)
		{
			if(focus || reset) owner.invalidateBox();   
			// Clearing layoutState forces the node to be laid out again.
			owner.markDirty(); owner.layoutState = null;
			
			/* Fix up view */
			if((viewport = owner.getViewport()) != null)
			{
				if(focus == true) viewport.focus();
				if(reset == true) viewport.reset();
				
				/* Yank out a paint */
				viewport.repaint();
			}
		}
	}
	
	public final void onData(Object receiver, Object state, int status, byte[] data)
	{
		finish();
	}
	
	public final void onError(Object receiver, Object state, Throwable error)
	{
		finish();
	}
}
