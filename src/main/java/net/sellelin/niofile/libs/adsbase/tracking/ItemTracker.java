/*
 * Holds a timestamp and a lazily created list of TrackedItem entries. addItem replaces an earlier
 * entry that has the same id, so a re-added id moves to the end.
 */
package net.sellelin.niofile.libs.adsbase.tracking;

import java.util.ArrayList;
import java.util.List;

public class ItemTracker {
	private long timestamp = 0;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	private List items;

	public List getItems() {
		if (items == null) items = new ArrayList();
		return items;
	}

	/**
		Adds an item, replacing the last one that has the same id.
	*/
	public synchronized void addItem(TrackedItem item) {
		if (items == null) {
			items = new ArrayList();
		}

		try {
			if (item != null) {
				int index = -1;
				// The loop always runs to the end, so index lands on the last match. For example,
				// ids [3,5,3] plus a new 3 removes position 2 and then appends.
				for (int i = 0; i < items.size(); i++) {
					TrackedItem t = (TrackedItem)items.get(i);
					if (t.getId() == item.getId()) index = i;
				}

				if (index >= 0 && index < items.size()) {
					items.remove(index);
				}

				items.add(item);

			}
		} catch (Throwable t) {
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
