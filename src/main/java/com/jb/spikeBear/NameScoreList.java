/*
 * Groups three name-and-score slots, initially null, with count and type integers.
 */
package com.jb.spikeBear;

public class NameScoreList {

	public final static int MAX_SCORES = 3;

	public nameAndScore nameScoreList[] = new nameAndScore[MAX_SCORES];
	public int count;
	public int type;
}
