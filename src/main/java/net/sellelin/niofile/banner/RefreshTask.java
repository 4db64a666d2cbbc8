package net.sellelin.niofile.banner;

import java.util.TimerTask;

/* Runs the initial load or a refresh, depending on the controller's state */
class RefreshTask extends TimerTask
{
	final BannerController owner;

	RefreshTask(BannerController owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// State 0 runs the first load and state 1 a refresh. Any other state makes this tick do
		// nothing.
		switch (owner.state)
		{
		case 0:
		{
			owner.loadBanner();
			break;
		}
		case 1:
		{
			owner.refreshBanner();
			break;
		}

		default:
		{
			break;
		}
		}
	}
}
