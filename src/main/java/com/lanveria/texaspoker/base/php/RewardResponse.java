package com.lanveria.texaspoker.base.php;

/**
 * Reply of an Act.getAward request, read by ManyHuoDongManager.explainhuodongRewardData.
 */
public class RewardResponse extends PhpResult {
}
