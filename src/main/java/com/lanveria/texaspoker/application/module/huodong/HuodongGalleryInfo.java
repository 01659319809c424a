/*
 * Holds one gallery image address and its sort value.
 */
package com.lanveria.texaspoker.application.module.huodong;

public class HuodongGalleryInfo {
	public String huodongImageURL;
	public int sort;
}
