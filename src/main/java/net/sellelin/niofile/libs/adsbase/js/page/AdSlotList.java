/*
 * Holds a title and an ordered, raw-typed list of AdSlot entries; getSlot casts each element on
 * read.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import java.io.Serializable;
import java.util.ArrayList;

public class AdSlotList implements Serializable {
	private String title;
	
	private ArrayList slots = new ArrayList();
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean addSlot(AdSlot slot) {
		return this.slots.add(slot);
	}
	
	public AdSlot getSlot(int index) {
		return (AdSlot)this.slots.get(index);
	}
}
