/*
 * Plain mutable holder for one home-list row. The adapter subtracts one from imageNumber to index
 * its icon table.
 */
package com.garbera.tigrigna;

/**
 * One category of the home list: its name and its 1-based image number.
 */
public class ItemDetail {
	private String name;
	private int imageNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageNumber() {
		return imageNumber;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}
}
