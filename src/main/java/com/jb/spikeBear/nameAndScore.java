/*
 * Mutable pair of a name string and an integer score, both public.
 */
package com.jb.spikeBear;

public class nameAndScore {

	public String name;
	public int Score;

	public nameAndScore() {

	}
}
