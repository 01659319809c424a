package com.lanveria.texaspoker.base.php;

/**
 * The PhpPost that the activity screens use for their reward-state requests.
 */
public class PhpPoster extends PhpPost {
}
