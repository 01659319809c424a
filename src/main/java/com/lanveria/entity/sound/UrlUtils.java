package com.lanveria.entity.sound;

/** File names of download links. */
class UrlUtils {

	/** The link's last path part, without its query: ".../packs/sound_v2.zip?x=1" gives "sound_v2.zip". */
	static String getFileName(String url) {
		String path = url.replaceAll("[?#].*$", "");
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
